/*
 * Shows a bottom panel with a two-entry picker for sex and writes the chosen label into a caller's
 * TextView. The constructors store the context, the target view and an optional starting index,
 * then build the views, fill the picker, attach the Cancel and Confirm handlers and configure the
 * window. The order matters because each step uses views that the earlier one found. Confirm
 * copies the picker's current label into the TextView before dismissing. The background is dimmed
 * at construction and restored by the dismiss listener.
 */
package com.dorrafen.medicines.components.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.util.DialogUtils;

/**
 * 底部弹出性别选择PopupWindow
 */
public class SexSelectPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View mView;
    private LayoutInflater mLayoutInflater;
    private TextView tvCancelView;
    private TextView tvEnsureView;

    /**
     * Picker index 0 shows the first label and index 1 the second; both the sex field and the
     * value read on confirm are indexes into this array.
     */
    private String[] sexs = {"女", "男"};
    private NumberPicker sexNumberPicker;
    private TextView textView;

    /**
     * Starting picker index. The two-argument constructor leaves it at 0, so the first label is
     * preselected.
     */
    private int sex;

    public SexSelectPopupWindow(Context context, TextView textView) {
        super();
        this.context = context;
        this.textView = textView;
        initView();
        initPicker();
        setListener();
        setPopupWindow();
    }

    public SexSelectPopupWindow(Context context, TextView textView, int sex) {
        super();
        this.context = context;
        this.textView = textView;
        this.sex = sex;
        initView();
        initPicker();
        setListener();
        setPopupWindow();
    }

    private void initView() {
        mLayoutInflater = LayoutInflater.from(context);
        mView = mLayoutInflater.inflate(R.layout.sex_popup_window, null);
        tvCancelView = (TextView) mView.findViewById(R.id.tv_cancel);
        tvEnsureView = (TextView) mView.findViewById(R.id.tv_ensure);
        sexNumberPicker = (NumberPicker) mView.findViewById(R.id.sex_number_picker);

        // Blocks focus on the picker's inner edit field, so values can only be scrolled, not
        // typed.
        sexNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    private void initPicker() {
        // Displayed values are set before the range. The max is the array length minus one, so
        // values 0 and 1 each map to exactly one label.
        sexNumberPicker.setDisplayedValues(sexs);
        sexNumberPicker.setMinValue(0);
        sexNumberPicker.setMaxValue(sexs.length - 1);
        sexNumberPicker.setValue(sex);
    }

    private void setListener() {
        tvCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvEnsureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read at tap time, so it reflects the last scroll. Only the label
                // text is written to the TextView, not the index.
                int position = sexNumberPicker.getValue();
                String sex = sexs[position];
                textView.setText(sex);
                dismiss();
            }
        });
    }

    private void setPopupWindow() {
        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupWindowBottomAnimation);

        //设置背景颜色变暗
        DialogUtils.backgroundAlpha((Activity) context, 0.4f);
        //添加pop窗口关闭事件
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                DialogUtils.backgroundAlpha((Activity) context, 1f);
            }
        });

        //mainView触屏监听
        mView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // A release above the inner panel's top edge dismisses the window, and every touch
                // on the root is consumed by returning true.
                int height = mView.findViewById(R.id.sex_popup_window).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ensure:
                int position = sexNumberPicker.getValue();
                String sex = sexs[position];
                textView.setText(sex);
                dismiss();
                break;
            default:
                break;
        }
    }
}
