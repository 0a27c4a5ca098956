/*
 * Shows a bottom popup with a number picker limited to 2 through 4, and writes the confirmed
 * number into the TextView passed to the constructor. Cancel or a release above the panel closes
 * the window without touching that TextView. Building the window dims the host Activity's
 * background, and dismissing it restores full opacity.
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

public class PeopleSelectPopupWindow extends PopupWindow implements  View.OnClickListener{

    private LayoutInflater mLayoutInflater;
    private View mView;
    private Context context;

    private NumberPicker peopleNumberPicker;
    private TextView tvCancelView;

    private TextView tvEnsureView;
    private TextView textView;

    /**
     * The context must be an Activity, because the dimming casts it; _textView receives the result
     * and is kept in a field for the life of the window.
     */
    public PeopleSelectPopupWindow(Context _context,TextView _textView){

        this.context = _context;
        this.textView = _textView;
        initView();
        initPicker();
        setListener();
        setPopupWindow();
    }

    /**
     *  initview
     */
    private void initView(){

        mLayoutInflater = LayoutInflater.from(context);
        mView = mLayoutInflater.inflate(R.layout.people_number_popup_window,null);

        tvCancelView = (TextView) mView.findViewById(R.id.tv_cancel);
        tvEnsureView = (TextView) mView.findViewById(R.id.tv_ensure);
        peopleNumberPicker = (NumberPicker) mView.findViewById(R.id.people_number_picker);
        // Blocking descendant focus stops the picker's inner text field from being edited, so the
        // value changes only by scrolling.
        peopleNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     *  numberpicker init
     */
    private void initPicker(){

        peopleNumberPicker.setMaxValue(4);
        peopleNumberPicker.setMinValue(2);
        peopleNumberPicker.setValue(0);
    }

    private void setListener(){
        tvCancelView.setOnClickListener(this);
        tvEnsureView.setOnClickListener(this);
    }

    private void setPopupWindow(){

        this.setContentView(mView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupWindowBottomAnimation);
        this.setAnimationStyle(R.style.PopupWindowBottomAnimation);

        DialogUtils.backgroundAlpha((Activity) context, 0.4f);

        this.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
                DialogUtils.backgroundAlpha((Activity) context, 1.0f);
            }
        });

        mView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only a release above the top of the people_number_popup_window panel closes the
                // window; returning true consumes every touch on the root view.
                int height = mView.findViewById(R.id.people_number_popup_window).getTop();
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

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ensure:
                // getValue lies within the 2 to 4 range, so the text is a single digit such as
                // "3".
                int position = peopleNumberPicker.getValue();
                String people = String.valueOf(position);
                // Written only on confirm; the popup passes nothing else back to whoever created
                // it.
                textView.setText(people);
                dismiss();
                break;

        }
    }
}
