/*
 * Two window helpers: one sets the alpha of the whole activity window, the other swaps
 * NumberPicker's private divider drawable through reflection.
 */
package com.dorrafen.medicines.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.dorrafen.medicines.R;

import java.lang.reflect.Field;

/**
 * 弹窗相关工具类
 */
public class DialogUtils {

    /**
     * 设置页面的透明度，弹窗显示时变暗，关闭时恢复
     *
     * @param _alpha 0.0-1.0
     */
    public static void backgroundAlpha(Activity _activity, float _alpha) {
        WindowManager.LayoutParams lp = _activity.getWindow().getAttributes();
        lp.alpha = _alpha;
        // The changed alpha takes effect only once the attributes are set back on the window; 1.0
        // restores full opacity.
        _activity.getWindow().setAttributes(lp);
    }

    /**
     * 设置NumberPicker分割线的颜色
     */
    public static void setNumberPickerDividerColor(Context _context, NumberPicker _numberPicker) {
        try {
            Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
            // setAccessible is needed because the field is private; the color is read from
            // R.color.gray_line on every call.
            field.setAccessible(true);
            field.set(_numberPicker, new ColorDrawable(_context.getResources().getColor(R.color.gray_line)));
        } catch (Exception _e) {
            // The field is private to the platform and may be missing; the default divider stays.
            _e.printStackTrace();
        }
    }
}
