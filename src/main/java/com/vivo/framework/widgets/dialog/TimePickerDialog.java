/*
 * Shows a 24-hour hour and minute picker and reports the chosen time when a dialog button is
 * pressed. show stores the starting time, createContentView copies it into the picker, the
 * picker's change listener writes each change back into hour and minute, and onClick sends those
 * two fields to the listener.
 */
package com.vivo.framework.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.framework.R;
import com.vivo.healthview.widget.BBKTimePicker;
import com.vivo.healthview.widget.dialog.CommonBaseDialog;

public class TimePickerDialog extends CommonBaseDialog {

    /**
     * Current time held by the dialog: the starting values from show, then the picker's latest.
     */
    int hour;
    int minute;
    BBKTimePicker timePicker;

    public TimePickerDialog(DataInfoChange mCompleteListener, int titleResId) {
        super(mCompleteListener);
        this.titleResId = titleResId;
    }

    public void show(Context context, int hour, int minute) {
        this.hour = hour;
        this.minute =minute;
        this.show(context);
    }

    @Override
    public View createContentView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_time_picker, null);

        timePicker = (BBKTimePicker) view.findViewById(R.id.time_pick);
        timePicker.setIs24HourView(true);
        timePicker.setTimePickerTopBackgroundResource(R.drawable.dialog_alarm_time_edit);
        timePicker.getHourPicker().setPickText(ResourcesUtils.getString(R.string.alarm_time_hour));
        timePicker.getMinutePicker().setPickText(ResourcesUtils.getString(R.string.alarm_time_minute));
        timePicker.setOnTimeChangedListener((picker, hourOfDay, minute) -> onTimeChanged(picker, hourOfDay, minute));
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);

        return view;
    }

    private void onTimeChanged(BBKTimePicker picker, int hourOfDay, int minute) {
        this.hour = hourOfDay;
        this.minute = minute;
    }

    @Override
    public boolean shouldHideButtons() {
        return false;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dataChangeListener != null) {
            // which is not checked, so any button routed here reports the time; for example
            // show(context, 7, 30), scrolled to 8:05, sends [8, 5] as an Integer array.
            Integer [] numbers = {hour, minute};
            dataChangeListener.onChanged(numbers);
        }
    }
}
