/*
 * Builds tabs in setValue, then routes every close through the popup's dismiss listener. A repeat
 * tap, a tap on another tab, an outside touch and onPressBack all dismiss the popup, and
 * closeSelected then deselects the tab and hides its view. mSelectedPosition is the shared state
 * that ties the tab list, the view list and the popup together.
 */
package com.dorrafen.medicines.components.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Horizontal bar of tabs. Tapping a tab opens its view in a popup below the bar; tapping it again,
 * touching outside or pressing back closes it. Views implementing BaseActionView get show() and
 * hide() calls.
 */
public class ExpandTabView extends LinearLayout {

    private ArrayList<TextView> mTabViews = new ArrayList<>();
    private ArrayList<View> mViews = new ArrayList<>();
    private FrameLayout mContainer;
    /**
     * Shown focusable so it receives back presses and outside touches. Its single FrameLayout
     * holds whichever tab view is open.
     */
    private PopupWindow mPopupWindow;
    /**
     * Tab whose view is open, or -1.
     */
    private int mSelectedPosition = -1;

    public ExpandTabView(Context context) {
        super(context);
        init(context);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        mContainer = new FrameLayout(context);
        mPopupWindow = new PopupWindow(mContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                closeSelected();
            }
        });
    }

    /**
     * One tab per title; views.get(i) is shown for tab i.
     */
    public void setValue(ArrayList<String> titles, ArrayList<View> views) {
        removeAllViews();
        mTabViews.clear();
        // The given list is kept by reference, not copied. It must have a view at every title's
        // index, or opening that tab throws.
        mViews = views;
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tabView = new TextView(getContext());
            tabView.setText(titles.get(i));
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // 10dp converted to pixels, for example 20 px at density 2. Tabs get weight 1 and zero
            // width below, so they share the bar's width equally.
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            tabView.setPadding(0, padding, 0, padding);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            addView(tabView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
            mTabViews.add(tabView);
        }
    }

    private void onTabClick(int position) {
        if (mSelectedPosition == position) {
            mPopupWindow.dismiss();
            return;
        }
        // Dismissing first lets closeSelected clear the previous tab before mSelectedPosition is
        // overwritten. In the other order, it would deselect and hide the new tab instead.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mSelectedPosition = position;
        mTabViews.get(position).setSelected(true);
        View view = mViews.get(position);
        // The container holds one view at a time. Removing first also detaches a view that is
        // being reopened, since adding a view that still has a parent throws.
        mContainer.removeAllViews();
        mContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        if (view instanceof BaseActionView) {
            ((BaseActionView) view).show();
        }
        mPopupWindow.showAsDropDown(this);
    }

    private void closeSelected() {
        // Guards against a dismiss when no tab is open.
        if (mSelectedPosition < 0) {
            return;
        }
        mTabViews.get(mSelectedPosition).setSelected(false);
        View view = mViews.get(mSelectedPosition);
        if (view instanceof BaseActionView) {
            ((BaseActionView) view).hide();
        }
        // Reset last, so the next tap on any tab, this one included, opens it.
        mSelectedPosition = -1;
    }

    /**
     * Reads the tab's current text, which setTitle may have replaced. An index outside the tab
     * list throws.
     */
    public String getTitle(int position) {
        return mTabViews.get(position).getText().toString();
    }

    public void setTitle(String title, int position) {
        mTabViews.get(position).setText(title);
    }

    /**
     * Closes the open tab view. Returns true if one was open.
     */
    public boolean onPressBack() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return true;
        }
        return false;
    }
}
