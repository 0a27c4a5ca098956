/*
 * Fills a fresh DisplayMetrics from the default display and returns its width or height in pixels;
 * each call queries the display again.
 */
package com.dorrafen.medicines.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具类
 */
public class DisplayUtils {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Activity _activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        _activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight(Activity _activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        _activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
