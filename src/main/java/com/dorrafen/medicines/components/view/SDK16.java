/*
 * Wraps View.postOnAnimation, which runs r on the next animation frame, in a class marked for API
 * 16.
 */
package com.dorrafen.medicines.components.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
    public static void postOnAnimation(View v, Runnable r) {
        v.postOnAnimation(r);
    }
}
