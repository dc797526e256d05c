/*
 * Keeps the time in two int fields and drives three NumberPicker wheels from them: applyMode
 * writes the fields into the wheels, and each wheel's change listener writes back into the fields
 * and notifies. Setters clamp, rewrite every wheel and notify; switching mode only rewrites. The
 * AM/PM wheel is added first, so it sits left of the hour and minute wheels.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;

/**
 * Hour and minute wheels, plus an AM/PM wheel in 12-hour mode. The hour is always kept as
 * 0..23; in 12-hour mode the hour wheel shows 1..12 and the AM/PM wheel the half of the day.
 */
public class VTimePicker extends LinearLayout {
    /** Told every change of the shown time. */
    public interface OnTimeChangedListener {
        void onTimeChanged(VTimePicker view, int hourOfDay, int minute);
    }

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker amPmPicker;
    /** Style flag given at construction; 0 is the default wheel style. */
    public final int pickerStyle;
    /**
     * Starts in 24-hour mode; the constructor ends with applyMode, so the wheels first show 00:00.
     */
    private boolean is24HourView = true;
    private int hour;
    private int minute;
    private OnTimeChangedListener listener;

    public VTimePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int pickerStyle) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.pickerStyle = pickerStyle;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hourPicker = new NumberPicker(context);
        minutePicker = new NumberPicker(context);
        amPmPicker = new NumberPicker(context);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        // Shows minutes as two digits, 5 as 05.
        minutePicker.setFormatter(value -> String.format(java.util.Locale.getDefault(), "%02d", value));
        // AM/PM labels of the default locale; index 0 is AM and 1 is PM, matching the two values
        // this wheel holds.
        String[] amPm = new DateFormatSymbols().getAmPmStrings();
        amPmPicker.setMinValue(0);
        amPmPicker.setMaxValue(1);
        amPmPicker.setDisplayedValues(amPm);
        addView(amPmPicker);
        addView(hourPicker);
        addView(minutePicker);
        hourPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // In 12-hour mode the half of the day comes from the current hour: wheel 12 gives 0
            // before noon and 12 after, wheel 3 at hour 15 gives 15.
            hour = is24HourView ? newVal : (newVal % 12) + (hour >= 12 ? 12 : 0);
            notifyChanged();
        });
        minutePicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            minute = newVal;
            notifyChanged();
        });
        amPmPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // Keeps the hour within its half and moves it to the chosen half, e.g. 9 becomes 21 on
            // PM and 21 becomes 9 on AM.
            hour = hour % 12 + (newVal == 1 ? 12 : 0);
            notifyChanged();
        });
        applyMode();
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onTimeChanged(this, hour, minute);
        }
    }

    /**
     * Each range is set before its value so setValue is not held to the old range; setValue does
     * not fire the wheels' listeners, which is why the setters notify for themselves.
     */
    private void applyMode() {
        if (is24HourView) {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setValue(hour);
            amPmPicker.setVisibility(GONE);
        } else {
            hourPicker.setMinValue(1);
            hourPicker.setMaxValue(12);
            // Hours 0 and 12 both show 12, and 13 shows 1.
            hourPicker.setValue(hour % 12 == 0 ? 12 : hour % 12);
            amPmPicker.setValue(hour >= 12 ? 1 : 0);
            amPmPicker.setVisibility(VISIBLE);
        }
        minutePicker.setValue(minute);
    }

    public void setIs24HourView(boolean is24HourView) {
        this.is24HourView = is24HourView;
        applyMode();
    }

    public boolean is24HourView() {
        return is24HourView;
    }

    /** Hour of day, 0..23 (clamped). */
    public void setHour(int hour) {
        // Out-of-range input is clamped, 25 to 23 and -1 to 0; the listener is told even when the
        // time did not change.
        this.hour = Math.max(0, Math.min(23, hour));
        applyMode();
        notifyChanged();
    }

    public int getHour() {
        return hour;
    }

    public void setMinute(int minute) {
        this.minute = Math.max(0, Math.min(59, minute));
        applyMode();
        notifyChanged();
    }

    public int getMinute() {
        return minute;
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }
}
