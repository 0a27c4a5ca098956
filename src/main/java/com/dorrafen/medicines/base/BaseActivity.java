/*
 * Base for pages built on Activity. It records itself as MeApplication.currentActivity whenever it
 * is created, restored or resumed, hides the window title, and manages one loading dialog. It
 * declares initView and setListener for subclasses to call after setting their layout, and
 * isAppOnForeground checks the running processes and the screen state.
 */
package com.dorrafen.medicines.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.view.Window;

import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.components.view.LoadingDialog;

import java.util.List;

/**
 * 继承自Activity基类，所有继承自Activity的页面需要继承这基类。
 */
public abstract class BaseActivity extends Activity {

    /**
     * Null whenever no loading dialog is showing through this class; showLoadingDialog creates it
     * and dismissLoadingDialog clears it.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same as BaseFragmentActivity: register as the current activity, then drop the title
        // before the subclass calls setContentView.
        MeApplication.currentActivity = this;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Set again here and in onResume so that, after being recreated or coming back into view,
        // currentActivity points to this page again.
        MeApplication.currentActivity = this;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle _persistableBundle) {
        super.onSaveInstanceState(savedInstanceState, _persistableBundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MeApplication.currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isAppOnForeground()) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 判断当前应用程序处于前台还是后台
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
            .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // With no process list, the app is treated as being in the background.
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the process named after the package and at foreground importance counts; even
            // then the result is false if the screen is off.
            if (appProcess.processName.equals(packageName)
                && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                PowerManager pm = (PowerManager) getApplicationContext()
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
        // Only one dialog at a time; further calls are ignored while it shows.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createLoadingDialog(BaseActivity.this, _loadMsg);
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
            // Clearing the field lets the next showLoadingDialog build a new dialog with its own
            // message.
            loadingDialog = null;
        }
    }

    /**
     * 加载控件
     */
    protected abstract void initView();

    /**
     * 添加监听
     */
    protected abstract void setListener();
}
