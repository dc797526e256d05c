/*
 * Extends VTimePicker with a four-argument constructor that forwards to the parent with a trailing
 * 0. It adds two state hooks: onSaveInstanceStateAlter returns null for any input, and
 * onRestoreInstanceStateAlter does nothing.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

/**
 * VTimePicker
 */
public class VTimePickerEx extends VTimePicker {

    /**
     * Constructs a new time picker.
     *
     * @param context The context.
     */
    public VTimePickerEx(Context context, AttributeSet attrs, int defStyleAttr, int deStyleRes) {
        super(context, attrs, defStyleAttr, deStyleRes, 0);
    }

    public Parcelable onSaveInstanceStateAlter(Parcelable parcelable) {
        return null;
    }

    public void onRestoreInstanceStateAlter(View.BaseSavedState savedState) {

    }
}
