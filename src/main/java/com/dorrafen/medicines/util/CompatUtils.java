/*
 * Sets an ImageView background on old and new Android versions alike.
 */
package com.dorrafen.medicines.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

public class CompatUtils{

    /**
     * 兼容低版本设置Background
     * @param _imageView 目标控件
     * @param _drawable 背景
     */
    public static void setBackground(ImageView _imageView,Drawable _drawable){
        // The unbraced if makes the whole version check its body, so a null drawable changes
        // nothing.
        if(_drawable!=null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            _imageView.setBackground(_drawable);
        } else {
            _imageView.setBackgroundDrawable(_drawable);
        }
    }
}
