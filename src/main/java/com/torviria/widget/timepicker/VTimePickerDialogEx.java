/*
 * Gives VTimePickerDialog a five-argument constructor that forwards its arguments and passes 0 as
 * the sixth.
 */
package com.torviria.widget.timepicker;

import android.content.Context;

/**
 * VTimePickerDialog
 */
public class VTimePickerDialogEx extends VTimePickerDialog {
    public VTimePickerDialogEx(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
        super(context, callBack, hourOfDay, minute, is24HourView, 0);
    }
}
