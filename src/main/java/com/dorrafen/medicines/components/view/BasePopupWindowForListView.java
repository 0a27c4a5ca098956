/*
 * Subclasses build a list popup by filling in the hook methods. The base keeps the content view,
 * its Context and the data for them, and forwards findViewById to the content view.
 */
package com.dorrafen.medicines.components.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * PopupWindow holding a list of T. The view constructor stores the data, makes the window dismiss
 * on an outside touch, then calls beforeInitWeNeedSomeParams, initViews, initEvents and init.
 */
public abstract class BasePopupWindowForListView<T> extends PopupWindow {

    protected View mContentView;
    protected Context mContext;
    protected List<T> mDatas;

    public BasePopupWindowForListView(View contentView, int width, int height, boolean focusable, List<T> datas) {
        super(contentView, width, height, focusable);
        this.mContentView = contentView;
        this.mContext = contentView.getContext();
        this.mDatas = datas;

        // A background is set so the outside-touch settings below take effect on older platform
        // versions. Transparent keeps the content view's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches are consumed so they do not reach the window underneath. Every
                // other touch returns false and is handled normally.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        // These hooks run inside the superclass constructor, before any subclass field
        // initializer. They may rely only on the constructor arguments and the fields set above.
        // beforeInitWeNeedSomeParams receives an empty params array.
        beforeInitWeNeedSomeParams();
        initViews(datas);
        initEvents();
        init();
    }

    /**
     * Sets only the Context. It runs none of the hooks and leaves mContentView and mDatas null.
     */
    public BasePopupWindowForListView(Context context) {
        super(context);
        this.mContext = context;
    }

    protected abstract void beforeInitWeNeedSomeParams(Object... params);

    public abstract void initViews(List<T> datas);

    public abstract void initEvents();

    public abstract void init();

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }
}
