/*
 * Reads android:src and android:text from the layout attributes by hand, because a LinearLayout
 * does not apply them, and builds the icon and label children from them. The two setters later
 * swap the icon or recolour the label.
 */
package com.dorrafen.medicines.components.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom tab of the main screen: an icon over a label. The label comes from android:text and the
 * first icon from android:src in the layout.
 */
public class MainBottomTabView extends LinearLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private ImageView mIconView;
    private TextView mTextView;

    /**
     * This is the only constructor, so the view is created by layout inflation, and attrs must not
     * be null.
     */
    public MainBottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        mIconView = new ImageView(context);
        // The value is 0 when the attribute is absent or is not a resource reference, which leaves
        // the icon empty.
        int iconRes = attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        if (iconRes != 0) {
            mIconView.setImageResource(iconRes);
        }
        addView(mIconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // A resource reference is resolved through its id; otherwise the literal attribute text in
        // the Android namespace is used.
        int textRes = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
        if (textRes != 0) {
            mTextView.setText(textRes);
        } else {
            mTextView.setText(attrs.getAttributeValue(ANDROID_NS, "text"));
        }
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIconDrable(int drawableRes) {
        mIconView.setImageResource(drawableRes);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }
}
