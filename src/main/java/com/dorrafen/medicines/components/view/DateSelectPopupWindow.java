/*
 * Shows a bottom popup for picking a date range as two year, month and day picker sets: a "before"
 * date that starts at the first day of 2016 and a "later" date that starts at today. The year and
 * month listeners store the chosen values in fields and recompute the matching day picker's upper
 * limit through getDayMax, so the day range follows the selected month. The confirm button sets a
 * flag before dismissing, and getDate reads the six pickers only when that flag is set. Building
 * the window dims the host Activity's background, and dismissing it restores full opacity.
 */
package com.dorrafen.medicines.components.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrafen.medicines.R;
import com.dorrafen.medicines.util.DialogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The context passed in must be an Activity, because the background dimming casts it.
 */
public class DateSelectPopupWindow extends PopupWindow implements View.OnClickListener{

    private LayoutInflater mLayoutInflater;

    private View mView;

    private NumberPicker yearBeforePicker;
    private NumberPicker monthBeforePicker;
    private NumberPicker dayBeforePicker;
    private NumberPicker yearLaterPicker;
    private NumberPicker monthLaterPicker;
    private NumberPicker dayLaterPicker;

    private TextView tvCancelView;
    private TextView tvEnsureView;

    private Context context;

    /**
     * These mirror the year and month pickers of each set, so a listener on one picker can compute
     * the day count with the other's current value; the "later" pair is overwritten with today's
     * year and month in initPicker.
     */
    private int yearBefore = 2016;
    private int monthBefore = 1;
    private int yearLater = 2016;
    private int monthLater = 1;

    /**
     * Set only by the confirm button; it stays false after cancel or an outside tap, and then
     * getDate returns null.
     */
    private boolean isCheckSure = false;

    /**
     * The order matters: initView looks up the pickers before initPicker configures them, and
     * setPopupWindow installs the inflated view last.
     */
    public DateSelectPopupWindow(Context _context) {

        this.context = _context;

        initView();

        initPicker();

        setListener();

        setPopupWindow();

    }

    /**
     *  init Views
     */
    private void initView(){

        mLayoutInflater = LayoutInflater.from(context);
        mView = mLayoutInflater.inflate(R.layout.date_select_popup_window,null);

        tvCancelView = (TextView) mView.findViewById(R.id.tv_cancel);
        tvEnsureView = (TextView) mView.findViewById(R.id.tv_ensure);

        yearBeforePicker = (NumberPicker) mView.findViewById(R.id.year_number_picker_before);
        monthBeforePicker = (NumberPicker) mView.findViewById(R.id.month_number_picker_before);
        dayBeforePicker = (NumberPicker) mView.findViewById(R.id.day_number_picker_before);

        yearLaterPicker = (NumberPicker) mView.findViewById(R.id.year_number_picker_later);
        monthLaterPicker = (NumberPicker) mView.findViewById(R.id.month_number_picker_later);
        dayLaterPicker = (NumberPicker) mView.findViewById(R.id.day_number_picker_later);
    }

    /**
     *  init Numberpicker
     */
    private void initPicker(){

        // setup for before picker
        yearBeforePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        yearBeforePicker.setMaxValue(2020);
        yearBeforePicker.setMinValue(2016);
        yearBeforePicker.setValue(2016);

        yearBeforePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                yearBefore = newVal;

                String month = getMonthString(monthBefore);

                // Recomputes the day limit from the new year and the stored month, which matters
                // for February: 2016 with month 2 gives 29 days, 2017 gives 28; a selected day
                // above the new limit is lowered by setMaxValue.
                dayBeforePicker.setMaxValue(getDayMax(Integer.toString(yearBefore),month));
                dayBeforePicker.invalidate();

            }
        });

        // Like every picker here, blocking descendant focus stops the inner text field from being
        // edited, so values change only by scrolling.
        monthBeforePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthBeforePicker.setMaxValue(12);
        monthBeforePicker.setMinValue(1);
        monthBeforePicker.setValue(1);

        monthBeforePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                monthBefore = newVal;

                String month = getMonthString(monthBefore);

                // A month change runs the same recomputation; for example, switching to month 4
                // gives 30 days.
                dayBeforePicker.setMaxValue(getDayMax(Integer.toString(yearBefore),month));
                dayBeforePicker.invalidate();
            }
        });

        dayBeforePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // 31 fits the initial January; the listeners replace it once the year or month moves.
        dayBeforePicker.setMaxValue(31);
        dayBeforePicker.setMinValue(1);
        dayBeforePicker.setValue(1);

        // setup for later picker
        yearLaterPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        yearLaterPicker.setMaxValue(2020);
        yearLaterPicker.setMinValue(2016);
        // getNowDate is formatted yyyy-MM-dd HH:mm:ss, so characters 0 to 4 hold the year, 5 to 7
        // the month and 8 to 10 the day; Integer.valueOf drops a leading zero such as the one in
        // "07".
        yearLaterPicker.setValue(Integer.valueOf(getNowDate().substring(0,4)));
        // Read back from the picker rather than from the string, so the field matches the value
        // the picker actually holds.
        yearLater = yearLaterPicker.getValue();
        Log.v("yearLaterPicker","---yearLaterPicker---"+getNowDate().substring(0,4));

        yearLaterPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                yearLater = newVal;

                String month = getMonthString(monthLater);

                dayLaterPicker.setMaxValue(getDayMax(Integer.toString(yearLater),month));
                dayLaterPicker.invalidate();

            }
        });

        monthLaterPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthLaterPicker.setMaxValue(12);
        monthLaterPicker.setMinValue(1);
        monthLaterPicker.setValue(Integer.valueOf(getNowDate().substring(5,7)));
        monthLater = monthLaterPicker.getValue();

        monthLaterPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                monthLater = newVal;

                String month = getMonthString(monthLater);

                dayLaterPicker.setMaxValue(getDayMax(Integer.toString(yearLater),month));
                dayLaterPicker.invalidate();

            }
        });

        dayLaterPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The day range fits the month the "later" pickers start on.
        dayLaterPicker.setMaxValue(getDayMax(Integer.toString(yearLater), getMonthString(monthLater)));
        dayLaterPicker.setMinValue(1);
        // Assigned after the limit is in place, so a day such as 31 is not pushed outside the
        // picker's default range.
        dayLaterPicker.setValue(Integer.valueOf(getNowDate().substring(8,10)));
    }

    /**
     *  set PopupWindow
     */
    private void setPopupWindow(){

        this.setContentView(mView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupWindowAnimation);

        // Dims the Activity as soon as the window is built, not when it is shown; the dismiss
        // listener below sets full opacity back.
        DialogUtils.backgroundAlpha((Activity)context, 0.4f);

        this.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
                DialogUtils.backgroundAlpha((Activity)context, 1.0f);
            }
        });

        // Treats any release above the top edge of the inner date_popup_window panel as a tap
        // outside it and closes the window; returning true consumes every touch on the root view.
        mView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int height = mView.findViewById(R.id.date_popup_window).getTop();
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


    /**
     *  get Date data
     */
    public String getDate(){
        // Joins two year-month-day groups with a comma and leaves the numbers unpadded, so month 1
        // appears as 1, not 01; returns null unless the window was closed through the confirm
        // button.
        return isCheckSure ? (yearBeforePicker.getValue()) +
                "-" + (monthBeforePicker.getValue())+
                "-" + (dayBeforePicker.getValue()) +
                "," + (yearLaterPicker.getValue()) +
                  "-" + (monthLaterPicker.getValue()) +
                  "-" + (dayLaterPicker.getValue()): null;
    }


    private void setListener(){
        tvCancelView.setOnClickListener(this);
        tvEnsureView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ensure:
                // Set before dismissing, so getDate returns the range once the window has closed.
                isCheckSure = true;
                dismiss();
                break;
        }
    }

    /**
     *  get the number of days in the month
     */
    private int getDayMax(String year,String month){

        // Starts from the current time; if parsing fails, the exception is only printed and the
        // result is the length of the current month.
        Calendar date = Calendar.getInstance();

        // Parses text such as "2016/02" to the first of that month, and getActualMaximum then
        // gives the month's length.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/MM");

        try {
            date.setTime(simpleDate.parse(year + "/" + month));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     *  two-digit month string
     */
    private String getMonthString(int _month){

        // Pads single-digit months with a zero: 3 becomes "03", and 12 stays "12".
        String month = Integer.toString(_month);

        if(2 > month.length()) {
            month = "0" + month;
        }

        return month;
    }

    /**
     * Returns the current local time as text; callers slice fixed character positions from it.
     */
    private String getNowDate(){

        Date nowDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(nowDate);
    }

}
