/*
 * Declares the label, icon and typeface setters of a pull-to-refresh loading header or footer, so
 * callers can restyle it without knowing its concrete class. Each setter only changes appearance,
 * and no call order is required.
 */
package com.dorrafen.medicines.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface which defines the Loading Layout.
 *
 * Call any of the methods in here if you need to change the Loading Layout's
 * appearance.
 *
 */
public interface ILoadingLayout {

    public void setLastUpdatedLabel(CharSequence label);

    public void setLoadingDrawable(Drawable drawable);

    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setReleaseLabel(CharSequence releaseLabel);

    public void setTextTypeface(Typeface tf);

    public void setHeaderLabel(CharSequence headerLabel);

    public void setCompleteLabel(CharSequence compLabel);

}
