/*
 * A horizontal row of three number wheels for year, month and day. One Calendar holds the shown
 * date and two hold the range bounds. Every change, from a setter or a wheel, goes through
 * refreshWheels, which clamps the date into the range and resets each wheel's range and selected
 * position, so months and days outside the range cannot be picked. After a wheel change the
 * selected labels are read back into the calendar before the refresh, and the result is then
 * reported to the listener. Styling setters forward the same value to all three wheels.
 */
package com.vivo.health.widget.healthtimepicker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.vivo.health.widget.HealthScrollNumberPicker;

import java.util.Calendar;

/**
 * Picks a date with three wheels, year, month and day, kept within a date range. The listener
 * hears the month counted from 0, as in {@link Calendar}.
 */
public class PublicHealthDatePicker extends LinearLayout {
    private final HealthScrollNumberPicker yearPicker;
    private final HealthScrollNumberPicker monthPicker;
    private final HealthScrollNumberPicker dayPicker;
    /**
     * The range bounds and the shown date. The constructor narrows the range to 1900-01-01 through
     * 2100-12-31, and current starts at the present moment.
     */
    private final Calendar minDate = Calendar.getInstance();
    private final Calendar maxDate = Calendar.getInstance();
    private final Calendar current = Calendar.getInstance();
    private OnDateChangedListener listener;

    public PublicHealthDatePicker(Context context) {
        this(context, null);
    }

    public PublicHealthDatePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublicHealthDatePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearPicker = new HealthScrollNumberPicker(context);
        monthPicker = new HealthScrollNumberPicker(context);
        dayPicker = new HealthScrollNumberPicker(context);
        // The year wheel takes a 1.4 weight against 1 for the other two, so it gets a larger share
        // of the row's width.
        addView(yearPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.4f));
        addView(monthPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(dayPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        minDate.set(1900, Calendar.JANUARY, 1);
        maxDate.set(2100, Calendar.DECEMBER, 31);
        yearPicker.setOnSelectChangedListener((p, o, n) -> onWheelChanged());
        monthPicker.setOnSelectChangedListener((p, o, n) -> onWheelChanged());
        dayPicker.setOnSelectChangedListener((p, o, n) -> onWheelChanged());
        // The wheels are built once here, so they show a range before any setter is called.
        refreshWheels();
    }

    /**
     * Each range setter rebuilds the wheels, which also moves current back inside the new range.
     */
    public void setMinDate(long minDateMillis) {
        minDate.setTimeInMillis(minDateMillis);
        refreshWheels();
    }

    public void setMaxDate(long maxDateMillis) {
        maxDate.setTimeInMillis(maxDateMillis);
        refreshWheels();
    }

    public void setDateRange(long minDateMillis, long maxDateMillis) {
        minDate.setTimeInMillis(minDateMillis);
        maxDate.setTimeInMillis(maxDateMillis);
        refreshWheels();
    }

    /** Shows the date; month counts from 0. */
    public void updateDate(int year, int month, int dayOfMonth) {
        // The day is set to 1 first so that changing the month cannot roll over; with a lenient
        // Calendar, Feb 31 would become early March. The day is then clamped, so Jan 31 moved to
        // February gives Feb 28 or 29.
        current.set(year, month, 1);
        current.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        refreshWheels();
    }

    public int getYear() {
        return current.get(Calendar.YEAR);
    }

    public int getMonth() {
        return current.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return current.get(Calendar.DAY_OF_MONTH);
    }

    public void setItemTextColor(int color) {
        yearPicker.setItemTextColor(color);
        monthPicker.setItemTextColor(color);
        dayPicker.setItemTextColor(color);
    }

    public void setSelectedItemTextColor(int color) {
        yearPicker.setSelectedItemTextColor(color);
        monthPicker.setSelectedItemTextColor(color);
        dayPicker.setSelectedItemTextColor(color);
    }

    /** Pixel sizes of the other items, the selected item and the unit labels. */
    public void setTextSizes(int itemSize, int selectedSize, int pickTextSize) {
        yearPicker.setTextSizes(itemSize, selectedSize, pickTextSize);
        monthPicker.setTextSizes(itemSize, selectedSize, pickTextSize);
        dayPicker.setTextSizes(itemSize, selectedSize, pickTextSize);
    }

    /** Unit labels after the day, the month and the year. */
    public void setUnitTexts(Context context, @StringRes int dayRes, @StringRes int monthRes, @StringRes int yearRes) {
        dayPicker.setPickText(context.getString(dayRes));
        monthPicker.setPickText(context.getString(monthRes));
        yearPicker.setPickText(context.getString(yearRes));
    }

    public void setTypeFace(Typeface typeface) {
        yearPicker.setTypeface(typeface);
        monthPicker.setTypeface(typeface);
        dayPicker.setTypeface(typeface);
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }

    /** Clamps the date into the range and rebuilds the wheels around it. */
    private void refreshWheels() {
        // Clamping copies the bound's full instant, time of day included.
        if (current.before(minDate)) {
            current.setTimeInMillis(minDate.getTimeInMillis());
        } else if (current.after(maxDate)) {
            current.setTimeInMillis(maxDate.getTimeInMillis());
        }
        int year = current.get(Calendar.YEAR);
        int minYear = minDate.get(Calendar.YEAR);
        int maxYear = maxDate.get(Calendar.YEAR);
        // The year wheel lists every year in the range, and its position is the offset from
        // minYear; for example 2024 with a minimum of 1900 is position 124.
        yearPicker.setRange(minYear, maxYear, "%d");
        yearPicker.setSelectedPosition(year - minYear);

        // Months are cut short only in the first and last years of the range. Example: a minimum
        // of 2020-03-10 shows March to December while 2020 is selected.
        int firstMonth = year == minYear ? minDate.get(Calendar.MONTH) : 0;
        int lastMonth = year == maxYear ? maxDate.get(Calendar.MONTH) : 11;
        // Labels are 1-based while Calendar months are 0-based. The position is the offset from
        // the first shown month, so April (3) with firstMonth 2 is position 1.
        monthPicker.setRange(firstMonth + 1, lastMonth + 1, "%d");
        monthPicker.setSelectedPosition(current.get(Calendar.MONTH) - firstMonth);

        // Days are cut only in the boundary month of a boundary year; other months run from 1 to
        // the month's length. Example: a minimum of 2020-03-10 with March 2020 selected shows days
        // 10 to 31.
        boolean minMonth = year == minYear && current.get(Calendar.MONTH) == minDate.get(Calendar.MONTH);
        boolean maxMonth = year == maxYear && current.get(Calendar.MONTH) == maxDate.get(Calendar.MONTH);
        int firstDay = minMonth ? minDate.get(Calendar.DAY_OF_MONTH) : 1;
        int lastDay = maxMonth ? maxDate.get(Calendar.DAY_OF_MONTH) : current.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPicker.setRange(firstDay, lastDay, "%d");
        dayPicker.setSelectedPosition(current.get(Calendar.DAY_OF_MONTH) - firstDay);
    }

    private void onWheelChanged() {
        // The labels are read rather than the positions, because positions shift when the ranges
        // narrow. The month label is 1-based, so 1 is subtracted.
        int year = Integer.parseInt(yearPicker.getSelectedItem());
        int month = Integer.parseInt(monthPicker.getSelectedItem()) - 1;
        int day = Integer.parseInt(dayPicker.getSelectedItem());
        current.set(year, month, 1);
        // The day is clamped as in updateDate, so a day of 31 kept while scrolling to April
        // becomes 30.
        current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Rebuilds the ranges for the new year and month, and clamps the date into range, before
        // the listener hears the result.
        refreshWheels();
        if (listener != null) {
            // Reports the stored date after clamping, with the month counted from 0.
            listener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
        }
    }

    public interface OnDateChangedListener {
        void onDateChanged(PublicHealthDatePicker view, int year, int monthOfYear, int dayOfMonth);
    }
}
