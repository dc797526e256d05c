/*
 * Builds a VTimePicker, sets its mode and then its time, and places it in an AlertDialog with OK
 * and cancel buttons; OK passes the picker's current hour and minute to the listener.
 */
package com.torviria.widget.timepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Dialog around a {@link VTimePicker}; the positive button reports the shown time. */
public class VTimePickerDialog extends AlertDialog {
    private final VTimePicker timePicker;
    private final OnTimeSetListener listener;

    public VTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute,
                             boolean is24HourView, int pickerStyle) {
        super(context);
        this.listener = listener;
        timePicker = new VTimePicker(context, null, 0, 0, pickerStyle);
        timePicker.setIs24HourView(is24HourView);
        timePicker.setHour(hourOfDay);
        timePicker.setMinute(minute);
        setView(timePicker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) (dialog, which) -> {
            if (this.listener != null) {
                // Clearing focus lets a wheel commit a value typed into its text field before the
                // time is read.
                timePicker.clearFocus();
                this.listener.onTimeSet(timePicker, timePicker.getHour(), timePicker.getMinute());
            }
        });
        // Cancel goes through cancel(), so a cancel listener set on the dialog runs.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) (dialog, which) -> cancel());
    }

    /** Shows the given time. */
    public void updateTime(int hourOfDay, int minute) {
        // Each setter notifies the picker's change listener, so one call gives two notifications.
        timePicker.setHour(hourOfDay);
        timePicker.setMinute(minute);
    }

    public VTimePicker getTimePicker() {
        return timePicker;
    }
}
