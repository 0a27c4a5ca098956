/*
 * Application subclass that, on start, stores itself in a static field, initialises the JPush and
 * iFlytek speech SDKs, and reads the saved login account to decide between doctor and patient
 * mode. It owns one Volley request queue, created on first use and shared by every caller in the
 * process. The add methods give each request a 15-second timeout and a tag before queueing, and
 * the cancel methods remove requests either by tag or all at once. getInstance falls back to the
 * Application of a given or current activity when the static field is still null.
 */
package com.dorrafen.medicines;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechUtility;
import com.dorrafen.medicines.bean.AccountBean;
import com.dorrafen.medicines.global.GlobalConstant;
import com.dorrafen.medicines.util.SharedPrefrencesUtil;

public class MeApplication extends Application {
    private static final String DEFAULT_VOLLEY_REQUEST = "default_volley_request";
    private static final String TAG = "MeApplication";
    /**
     * Set in onCreate and returned by both getInstance overloads.
     */
    private static MeApplication singleInstance = null;
    /**
     * Read by the no-argument getInstance as a fallback; this class never assigns it.
     */
    public static Activity currentActivity = null;
    public static String accountId;//登陆账号的id
    private static final String JPUSH_TAG="JPush";
    /**
     * Computed once in onCreate from the saved account; GuideActivity overwrites it after a
     * successful login.
     */
    public boolean isDocotorClient =false;//true:医生端   false:患者端
    public static boolean isMainForeground = false;
    private static RequestQueue mVolleyRequestQueue;
    /**
     * Initial timeout in milliseconds, passed to every DefaultRetryPolicy built here.
     */
    private static final int REQUEST_TIME_OUT = 15000;
    /**
     * Drives both JPush debug mode and the speech SDK's log output.
     */
    public static boolean  isDebug = true;

    @Override
    public void onCreate() {
        super.onCreate();
        //程序创建的时候执行
        singleInstance = this;

        Log.d(JPUSH_TAG,"MeApplication JPush onCreate");
        JPushInterface.setDebugMode(isDebug);
        JPushInterface.init(this);
        // 将“12345678”替换成您申请的 APPID，申请地址：http://www.xfyun.cn
        // 请勿在“=”与 appid 之间添加任务空字符或者转义符
        SpeechUtility.createUtility(this, "appid=YOUR_XFYUN_APPID");
        // 以下语句用于设置日志开关（默认开启），设置成 false 时关闭语音云 SDK 日志打印
        Setting.setShowLog(isDebug);
        // With no saved account this is false, so a first launch starts in patient mode.
        isDocotorClient = isDocotorClient();
    }

    /**
     * 判断当前账号是患者端还是医生端
     * @return true :医生端     false:患者端
     */
    private boolean isDocotorClient(){
        AccountBean accountBean = SharedPrefrencesUtil.getSharedPrefrencesUtil().getLoginAccountInfo(getApplicationContext());
        // A missing account counts as a patient, the same as any non-doctor type.
        return (accountBean!=null && accountBean.getType()==GlobalConstant.SELECT_DOCTOR);
    }

    /**
     * Creates the queue at most once. The synchronized block keeps two threads from each building
     * a queue, and the outer check skips the lock once the queue exists.
     */
    private RequestQueue getVolleyRequestQueue() {
        if (mVolleyRequestQueue == null) {
            synchronized (MeApplication.class) {
                if (mVolleyRequestQueue == null) {
                    // This runs on the normal first creation, so the error-level log appears once
                    // per process even when nothing is wrong.
                    Log.e(TAG, "mVolleyRequestQueue singleInstance is null!");
                    mVolleyRequestQueue = Volley.newRequestQueue(getApplicationContext());
                }
            }
        }

        return mVolleyRequestQueue;
    }

    public void add2VolleyRequestQueue(Request _request) {
        // Volley's default retry count and backoff multiplier apply on top of the 15000 ms
        // timeout.
        _request.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIME_OUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Every request from this overload gets the same tag, so a cancel by that tag removes them
        // together.
        _request.setTag(DEFAULT_VOLLEY_REQUEST);
        VolleyLog.d("Adding to volley request queue: tag=%s --- url=%s", _request.getTag(), _request.getUrl());
        getVolleyRequestQueue().add(_request);
    }

    public void add2VolleyRequestQueue(Request _request, String _tag) {
        _request.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIME_OUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A null or empty tag falls back to the default tag, e.g. passing "" behaves like the
        // one-argument overload.
        _request.setTag(TextUtils.isEmpty(_tag) ? DEFAULT_VOLLEY_REQUEST : _tag);
        VolleyLog.d("Adding to volley request queue: tag=%s --- url=%s", _request.getTag(), _request.getUrl());
        getVolleyRequestQueue().add(_request);
    }

    public void cancelVolleyRequestQueue(Object _requestTag) {
        // Checks the field directly so that cancelling before any request was sent does not create
        // a queue just to empty it.
        if (mVolleyRequestQueue != null) {
            getVolleyRequestQueue().cancelAll(_requestTag);
        }
    }

    public void cancelVolleyRequestQueue() {
        if (mVolleyRequestQueue != null) {
            // Cancels every pending request, whatever its tag.
            getVolleyRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
    }

    /**
     * If the activity is null or its Application is not a MeApplication, the exception is caught
     * and printed and null is returned.
     */
    public static synchronized MeApplication getInstance(Activity _activity) {
        if (singleInstance == null) {
            Log.e(TAG, "MeApplication singleInstance is null!");

            try {
                singleInstance = (MeApplication) _activity.getApplication();
            } catch (Exception _e) {
                _e.printStackTrace();
            }
        }
        return singleInstance;
    }

    public static synchronized MeApplication getInstance() {
        if (singleInstance == null) {
            Log.e(TAG, "MeApplication singleInstance is null!");
            try {
                // When currentActivity is still null, the resulting NullPointerException is caught
                // and the method returns null.
                singleInstance = (MeApplication) currentActivity.getApplication();
            } catch (Exception _e) {
                _e.printStackTrace();
            }
        }
        return singleInstance;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

    }

}
