/*
 * Lays out an hour column and a minute column side by side and reports their combined value. Both
 * columns report through notifyTimeChanged, so a scroll in either one delivers the current hour
 * and minute together. setIs24HourView only swaps the hour formatter; the stored value stays 0 to
 * 23 in both views.
 */
package com.vivo.healthview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * An hour and a minute column. The listener hears every change of either, by scrolling or by
 * setCurrentHour and setCurrentMinute; setting the value it already has is no change.
 */
public class BBKTimePicker extends LinearLayout {

    public interface OnTimeChangedListener {
        void onTimeChanged(BBKTimePicker view, int hourOfDay, int minute);
    }

    private final ScrollNumberPicker hourPicker;

    private final ScrollNumberPicker minutePicker;

    private OnTimeChangedListener onTimeChangedListener;

    public BBKTimePicker(Context context) {
        this(context, null);
    }

    public BBKTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hourPicker = new ScrollNumberPicker(context);
        minutePicker = new ScrollNumberPicker(context);
        setUp(hourPicker.getNumberPicker(), 23);
        setUp(minutePicker.getNumberPicker(), 59);
        addView(hourPicker);
        addView(minutePicker);
        // setUp has already given the hour column the two-digit formatter, and 24-hour view sets
        // the same one again, so the picker starts in 24-hour view.
        setIs24HourView(true);
    }

    private void setUp(NumberPicker picker, int maxValue) {
        picker.setMinValue(0);
        picker.setMaxValue(maxValue);
        picker.setFormatter(BBKTimePicker::twoDigits);
        // The old and new values passed in are ignored; both columns are read afresh, so the
        // listener always gets the full time.
        picker.setOnValueChangedListener((view, oldValue, newValue) -> notifyTimeChanged());
    }

    private static String twoDigits(int value) {
        // Formats with the default locale, so the digits follow it.
        return String.format(Locale.getDefault(), "%02d", value);
    }

    /**
     * The hour keeps its 0 to 23 value; in 12-hour view it is shown with its am/pm marker as 12
     * and 1 to 11.
     */
    public void setIs24HourView(boolean is24HourView) {
        String[] amPm = DateFormatSymbols.getInstance(Locale.getDefault()).getAmPmStrings();
        hourPicker.getNumberPicker().setFormatter(is24HourView ? BBKTimePicker::twoDigits
                : value -> amPm[value / 12] + " " + (value % 12 == 0 ? 12 : value % 12));
    }

    public void setTimePickerTopBackgroundResource(int resId) {
        setBackgroundResource(resId);
    }

    public ScrollNumberPicker getHourPicker() {
        return hourPicker;
    }

    public ScrollNumberPicker getMinutePicker() {
        return minutePicker;
    }

    /**
     * Unboxing a null hour for setValue(int) throws NullPointerException.
     */
    public void setCurrentHour(Integer hour) {
        setValue(hourPicker.getNumberPicker(), hour);
    }

    public void setCurrentMinute(Integer minute) {
        setValue(minutePicker.getNumberPicker(), minute);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        onTimeChangedListener = listener;
    }

    /**
     * NumberPicker.setValue does not call its value-changed listener, so the listener is told
     * here, and only when the value actually changes.
     */
    private void setValue(NumberPicker picker, int value) {
        if (picker.getValue() != value) {
            picker.setValue(value);
            notifyTimeChanged();
        }
    }

    private void notifyTimeChanged() {
        if (onTimeChangedListener != null) {
            onTimeChangedListener.onTimeChanged(this, hourPicker.getNumberPicker().getValue(),
                    minutePicker.getNumberPicker().getValue());
        }
    }
}
