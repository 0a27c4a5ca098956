/*
 * Queries the device: getDeviceId reads the Settings.Secure ANDROID_ID, and the two connectivity
 * checks inspect the active network from ConnectivityManager. Each method catches its own
 * exceptions and then returns the empty string or false.
 */
package com.dorrafen.medicines.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

public class NetWorkUtils {
    /**
     * 得到DeviceId
     *
     * @param _context 上下文
     */
    public static String getDeviceId(Context _context) {

        String _deviceId = "";
        try {
            _deviceId = Settings.Secure.getString(
                    _context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Log.d("Common", "cannot get DeviceId");
        }
        return _deviceId;
    }

    /**
     * 判断WiFi是否能连接
     */
    public static boolean isWifiActive(Context mContext) {
        try {
            ConnectivityManager _mConnectivity = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo _info = _mConnectivity.getActiveNetworkInfo();
            // True for any active Wi-Fi network, even one still connecting, since isConnected is
            // not checked here.
            if (_info != null && _info.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断网络是否连接（包括WIFI和数据）
     *
     * @param _context 上下文
     * @return 是否已连接
     */
    public static boolean isNetConnected(Context _context) {
        boolean _isNetConnected = false;
        try {
            ConnectivityManager _mConnectivity = (ConnectivityManager) _context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo _info = _mConnectivity.getActiveNetworkInfo();
            // No active network, a type other than Wi-Fi or mobile, or an exception such as a
            // missing network-state permission leaves the result false.
            if (_info != null) {
                int _netType = _info.getType();
                if (_netType == ConnectivityManager.TYPE_WIFI) { // WIFI
                    _isNetConnected = _info.isConnected();
                } else if (_netType == ConnectivityManager.TYPE_MOBILE
                        && _info.isConnected()) { // MOBILE
                    _isNetConnected = true;
                }
            }
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return _isNetConnected;
    }
}
