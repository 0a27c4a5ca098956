/*
 * Abstract base for FragmentActivity screens. It records the activity in
 * MeApplication.currentActivity on create, restore and resume, and removes the title bar. It
 * provides a foreground check and one loading dialog that showLoadingDialog creates and
 * dismissLoadingDialog releases. Subclasses implement initView and setListener.
 */
package com.dorrafen.medicines.base;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.components.view.LoadingDialog;

import java.util.List;

/**
 * 继承自FragmentActivity基类，所有继承自FragmentActivity的Activity需要继承这基类。
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Non-null only while the dialog is open, so repeated show calls do not stack dialogs.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeApplication.currentActivity = this;
        // requestWindowFeature must run before content is added, so subclasses should call
        // super.onCreate before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Also recorded after a state restore, so a recreated activity becomes the current one.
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
        // True only if a process named like the package is at foreground importance and the screen
        // is on. A null process list gives false.
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
            .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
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
        // A call made while a dialog is open is ignored, message included.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createLoadingDialog(BaseFragmentActivity.this, _loadMsg);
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
            // Reset so the next show builds a new dialog instead of reusing a dismissed one.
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
