/*
 * A horizontal row of number wheels for AM/PM, hour and minute, with the chosen time kept in two
 * int fields. Setters normalise the values, and showTime positions the wheels from them. applyMode
 * refills the hour wheel and shows or hides the AM/PM wheel whenever the 12/24-hour mode changes.
 * When any wheel moves, onWheelChanged rebuilds the hour of day from the wheel positions and
 * passes it, with the minute, to the listener. Styling setters forward to each wheel.
 */
package com.vivo.health.widget.healthtimepicker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.vivo.health.widget.HealthScrollNumberPicker;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks a time of day with wheels: hours and minutes, and in 12-hour mode a wheel for AM/PM before
 * them. The listener always hears the hour of day, 0 to 23.
 */
public class PublicHealthTimePicker extends LinearLayout {
    /**
     * The AM/PM wheel is visible only in 12-hour mode.
     */
    private final HealthScrollNumberPicker amPmPicker;
    private final HealthScrollNumberPicker hourPicker;
    private final HealthScrollNumberPicker minutePicker;
    private OnHealthTimeChangedListener listener;
    /**
     * The picker starts in 24-hour mode.
     */
    private boolean is24Hour = true;
    /**
     * The stored time, with hours 0 to 23 and minutes 0 to 59. The wheels display it, and the
     * getters return these fields.
     */
    private int hourOfDay;
    private int minute;

    public PublicHealthTimePicker(Context context) {
        this(context, null);
    }

    public PublicHealthTimePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublicHealthTimePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        amPmPicker = new HealthScrollNumberPicker(context);
        hourPicker = new HealthScrollNumberPicker(context);
        minutePicker = new HealthScrollNumberPicker(context);
        // The AM/PM labels come from the default locale. Index 0 is AM and index 1 is PM, which is
        // what showTime and onWheelChanged rely on.
        String[] amPm = DateFormatSymbols.getInstance().getAmPmStrings();
        amPmPicker.setItems(Arrays.asList(amPm[0], amPm[1]));
        minutePicker.setRange(0, 59, "%02d");
        minutePicker.setWrapWheel(true);
        hourPicker.setWrapWheel(true);
        // One template: each wheel gets its own copy of these params, so all three visible wheels
        // share the width equally.
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(amPmPicker, new LayoutParams(lp));
        addView(hourPicker, new LayoutParams(lp));
        addView(minutePicker, new LayoutParams(lp));
        amPmPicker.setOnSelectChangedListener((p, o, n) -> onWheelChanged());
        hourPicker.setOnSelectChangedListener((p, o, n) -> onWheelChanged());
        minutePicker.setOnSelectChangedListener((p, o, n) -> onWheelChanged());
        applyMode();
    }

    public void setIs24HourView(boolean is24Hour) {
        this.is24Hour = is24Hour;
        applyMode();
    }

    public boolean is24HourView() {
        return is24Hour;
    }

    /** hour is the hour of day, 0 to 23. */
    public void setCurrentHour(int hour) {
        // Folds any int into 0 to 23, so 25 gives 1 and -1 gives 23.
        hourOfDay = ((hour % 24) + 24) % 24;
        showTime();
    }

    public void setCurrentMinute(int minute) {
        // Folds any int into 0 to 59, so 61 gives 1 and -1 gives 59.
        this.minute = ((minute % 60) + 60) % 60;
        showTime();
    }

    public int getCurrentHour() {
        return hourOfDay;
    }

    public int getCurrentMinute() {
        return minute;
    }

    public HealthScrollNumberPicker getHourPicker() {
        return hourPicker;
    }

    public HealthScrollNumberPicker getMinutePicker() {
        return minutePicker;
    }

    public void setHourPickerText(String text) {
        hourPicker.setPickText(text);
    }

    public void setMinPickerText(String text) {
        minutePicker.setPickText(text);
    }

    public void setItemTextColor(int color) {
        amPmPicker.setItemTextColor(color);
        hourPicker.setItemTextColor(color);
        minutePicker.setItemTextColor(color);
    }

    public void setSelectedItemTextColor(int color) {
        amPmPicker.setSelectedItemTextColor(color);
        hourPicker.setSelectedItemTextColor(color);
        minutePicker.setSelectedItemTextColor(color);
    }

    /** Pixel sizes of the other items, the selected item and the unit labels. */
    public void setTextSizes(int itemSize, int selectedSize, int pickTextSize) {
        amPmPicker.setTextSizes(itemSize, selectedSize, pickTextSize);
        hourPicker.setTextSizes(itemSize, selectedSize, pickTextSize);
        minutePicker.setTextSizes(itemSize, selectedSize, pickTextSize);
    }

    public void setTypeFace(Typeface typeface) {
        amPmPicker.setTypeface(typeface);
        hourPicker.setTypeface(typeface);
        minutePicker.setTypeface(typeface);
    }

    /** The background behind the wheels. */
    public void setTimePickerTopBackgroundResource(@DrawableRes int resId) {
        setBackgroundResource(resId);
    }

    public void setOnHealthTimeChangedListener(OnHealthTimeChangedListener listener) {
        this.listener = listener;
    }

    private void applyMode() {
        // GONE removes the AM/PM wheel from the layout, so the hour and minute wheels split the
        // full width.
        amPmPicker.setVisibility(is24Hour ? GONE : VISIBLE);
        if (is24Hour) {
            // In 24-hour mode the position equals the hour, from 00 to 23.
            hourPicker.setRange(0, 23, "%02d");
        } else {
            List<String> hours = new ArrayList<>();
            // 12 comes first so that the position equals the hour mod 12: position 0 shows 12, and
            // positions 1 to 11 show 1 to 11.
            hours.add("12");
            for (int i = 1; i <= 11; i++) {
                hours.add(String.valueOf(i));
            }
            hourPicker.setItems(hours);
        }
        // Selects the stored time again on the freshly filled hour wheel.
        showTime();
    }

    private void showTime() {
        if (is24Hour) {
            hourPicker.setSelectedPosition(hourOfDay);
        } else {
            amPmPicker.setSelectedPosition(hourOfDay < 12 ? 0 : 1);
            // Example: hour 13 gives PM and position 1 (label 1), while hour 0 gives AM and
            // position 0 (label 12).
            hourPicker.setSelectedPosition(hourOfDay % 12);
        }
        // The minute wheel runs from 00 to 59, so its position equals the minute.
        minutePicker.setSelectedPosition(minute);
    }

    private void onWheelChanged() {
        // Positions are read, not labels. In 12-hour mode, position 0 (label 12) gives 12 with PM
        // and 0 with AM.
        int hour = hourPicker.getSelectedPosition();
        hourOfDay = is24Hour ? hour : hour + (amPmPicker.getSelectedPosition() == 1 ? 12 : 0);
        minute = minutePicker.getSelectedPosition();
        if (listener != null) {
            // Fires on a change of any wheel, including the AM/PM wheel, always with the hour of
            // day.
            listener.onTimeChanged(this, hourOfDay, minute);
        }
    }

    public interface OnHealthTimeChangedListener {
        void onTimeChanged(PublicHealthTimePicker view, int hourOfDay, int minute);
    }
}
