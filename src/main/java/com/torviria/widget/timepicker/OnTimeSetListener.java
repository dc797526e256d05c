package com.torviria.widget.timepicker;

/** Told the time the user confirmed in a {@link VTimePickerDialog}. */
public interface OnTimeSetListener {
    void onTimeSet(VTimePicker view, int hourOfDay, int minute);
}
