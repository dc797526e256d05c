/*
 * Builds the time picker dialog and the picker inside a live Activity. It checks that the positive
 * button reports the time set through updateTime. It also checks that in 12-hour mode the hour
 * wheel shows 1 to 12 while getHour keeps 0 to 23.
 */
package com.torviria.widget.timepicker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VTimePickerDialogTest {
    @Test
    public void okReportsTheShownTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] set = new int[2];
        // The listener writes hour and minute into a two-element array. The constructor's 8:05 is
        // replaced by updateTime before showing, so the callback must see 21:40.
        VTimePickerDialog dialog = new VTimePickerDialog(activity, (view, hour, minute) -> {
            set[0] = hour;
            set[1] = minute;
        }, 8, 5, true, 0);
        dialog.updateTime(21, 40);
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs anything the click posted to the main looper before the assertions.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(21, set[0]);
        assertEquals(40, set[1]);
    }

    @Test
    public void inTwelveHourModeTheHalfOfDayKeepsTheHourOfDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VTimePicker picker = new VTimePicker(activity, null, 0, 0, 0);
        picker.setIs24HourView(false);
        picker.setHour(15);
        // Child index 1 is read as the hour wheel. Hour 15 shows as 3, and hour 0 shows as 12
        // while getHour still returns 0.
        android.widget.NumberPicker hourWheel = (android.widget.NumberPicker) picker.getChildAt(1);
        assertEquals(3, hourWheel.getValue());
        picker.setHour(0);
        assertEquals(12, hourWheel.getValue());
        assertEquals(0, picker.getHour());
    }
}
