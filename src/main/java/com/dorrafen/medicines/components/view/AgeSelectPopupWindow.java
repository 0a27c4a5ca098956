/*
 * Popup that lets the user pick an age from three digit wheels (hundreds 0–1, tens 0–9, units 0–9)
 * and writes the chosen number into the TextView given to the constructor. Each constructor
 * inflates the layout, sets up the wheels from the digit fields, wires the two buttons and then
 * configures the window. Configuring the window dims the host Activity at once, and dismissal
 * restores full opacity. The optional starting age is split into digits before the wheels are
 * built, so the wheels open on it.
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

public class AgeSelectPopupWindow extends PopupWindow implements View.OnClickListener{

    private Context context;
    private TextView textView;

    private int age;
    private View mView;
    private LayoutInflater mLayoutInflater;

    private NumberPicker hundredsAgeNumberPicker;
    private NumberPicker tensAgeNumberPicker;
    private NumberPicker unitsAgeNumberPicker;

    private TextView tvCancelView;
    private TextView tvEnsureView;

    /**
     * The digit fields default to 0, so the constructor without an age opens the wheels at 000.
     */
    private int hundredsValue = 0;
    private int tensValue = 0;
    private int unitsValue = 0;

    public AgeSelectPopupWindow(Context context, TextView textView) {
        super();
        this.context = context;
        this.textView = textView;
        initView();
        initPicker();
        setListener();
        setPopupWindow();
    }

    public AgeSelectPopupWindow(Context context, TextView textView, int age) {
        super();
        this.context = context;
        this.textView = textView;
        this.age = age;
        // Must run before initPicker, which reads the three digit fields to set the wheels'
        // starting values.
        setValue();
        initView();
        initPicker();
        setListener();
        setPopupWindow();
    }

    /**
     * Splits age into decimal digits, e.g. 57 gives 0, 5, 7 and 123 gives 1, 2, 3.
     */
    private void setValue() {
        hundredsValue = age / 100;
        tensValue = (age % 100) / 10;
        unitsValue = age % 10;
    }

    private void initView(){
        mLayoutInflater = LayoutInflater.from(context);
        mView = mLayoutInflater.inflate(R.layout.age_popup_window, null);
        tvCancelView = (TextView)mView.findViewById(R.id.tv_cancel);
        tvEnsureView = (TextView)mView.findViewById(R.id.tv_ensure);
    }

    private void initPicker(){

        hundredsAgeNumberPicker = (NumberPicker)mView.findViewById(R.id.hundreds_age_number_picker);
        DialogUtils.setNumberPickerDividerColor(context, hundredsAgeNumberPicker);
        hundredsAgeNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // With the hundreds wheel capped at 1, the ages that can be picked run from 0 to 199.
        hundredsAgeNumberPicker.setMaxValue(1);
        hundredsAgeNumberPicker.setMinValue(0);
        hundredsAgeNumberPicker.setValue(hundredsValue);

        tensAgeNumberPicker = (NumberPicker)mView.findViewById(R.id.tens_age_number_picker);
        tensAgeNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        DialogUtils.setNumberPickerDividerColor(context, tensAgeNumberPicker);
        tensAgeNumberPicker.setMaxValue(9);
        tensAgeNumberPicker.setMinValue(0);
        tensAgeNumberPicker.setValue(tensValue);

        unitsAgeNumberPicker = (NumberPicker)mView.findViewById(R.id.units_age_number_picker);
        unitsAgeNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        unitsAgeNumberPicker.setMaxValue(9);
        unitsAgeNumberPicker.setMinValue(0);
        unitsAgeNumberPicker.setValue(unitsValue);
        DialogUtils.setNumberPickerDividerColor(context, unitsAgeNumberPicker);
    }

    private void setPopupWindow(){
        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupWindowAnimation);
        // The context must be an Activity, since both this call and the dismiss listener cast it;
        // the dimming starts while the window is being built, not when it is shown.
        DialogUtils.backgroundAlpha((Activity) context, 0.4f);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                DialogUtils.backgroundAlpha((Activity) context, 1f);
            }
        });

        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch released above the top of the inner panel counts as a tap on the dimmed
                // area and dismisses the popup; returning true consumes every touch on the root
                // view.
                int height = mView.findViewById(R.id.age_popup_window).getTop();
                int y = (int)event.getY();
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(y < height){
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    private void setListener(){
        tvCancelView.setOnClickListener(this);
        tvEnsureView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Cancel closes the popup without changing the target TextView.
            case R.id.tv_cancel:
                this.dismiss();
                break;
            case R.id.tv_ensure:
                int hundreds = hundredsAgeNumberPicker.getValue();
                int tens = tensAgeNumberPicker.getValue();
                int units = unitsAgeNumberPicker.getValue();

                // Rebuilds the integer from the wheels, e.g. 0, 4, 2 gives "42", so the text never
                // carries leading zeros.
                String age = String.valueOf(hundreds * 100 + tens * 10 + units);

                textView.setText(age);
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
