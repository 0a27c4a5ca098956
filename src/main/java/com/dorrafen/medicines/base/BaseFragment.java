/*
 * Abstract base for fragments. It records the hosting activity in MeApplication.currentActivity on
 * create and on resume. It offers a foreground check and a single loading dialog that
 * showLoadingDialog creates and dismissLoadingDialog releases. Subclasses supply initView and
 * setListener.
 */
package com.dorrafen.medicines.base;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.components.view.LoadingDialog;

import java.util.List;

/**
 * Fragment的基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Non-null only while a dialog made by showLoadingDialog is open, so at most one exists at a
     * time.
     */
    private Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeApplication.currentActivity = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on resume so that returning to this fragment makes its activity the current
        // one again.
        MeApplication.currentActivity = getActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!isAppOnForeground()) {
        }
    }

    /**
     * 判断当前应用程序处于前台还是后台
     */
    public boolean isAppOnForeground() {
        // Returns true only when a running process named like the package has foreground
        // importance and the screen is on. A null process list returns false. Needs the fragment
        // to be attached, since getActivity() is dereferenced.
        ActivityManager activityManager = (ActivityManager) (getActivity().getApplicationContext()
            .getSystemService(Context.ACTIVITY_SERVICE));
        String packageName = getActivity().getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                PowerManager pm = (PowerManager) getActivity().getApplicationContext()
                    .getSystemService(Context.POWER_SERVICE);
                return pm.isScreenOn();
            }
        }
        return false;
    }

    /**
     * 显示Loading_Dialog
     */
    public void showLoadingDialog(String _loadMsg) {
        // While a dialog is open, further calls are ignored, including a different message.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createLoadingDialog(getActivity(), _loadMsg);
            loadingDialog.show();
        }
    }

    /**
     * 显示Loading_Dialog
     */
    public void showLoadingDialog() {
        this.showLoadingDialog("正在处理中...");
    }

    /**
     * 关闭Loading_Dialog
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field lets the next showLoadingDialog create a fresh dialog.
            loadingDialog = null;
        }
    }

    /**
     * 加载控件
     */
    protected abstract void initView(View _view);

    /**
     * 添加监听
     */
    protected abstract void setListener();
}
