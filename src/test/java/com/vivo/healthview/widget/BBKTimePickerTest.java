/*
 * Checks that the time picker's change listener fires only when the hour or minute actually
 * changes.
 */
package com.vivo.healthview.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BBKTimePickerTest {

    @Test
    public void settingTheTimeTellsTheListenerOnlyOfChanges() {
        BBKTimePicker picker = new BBKTimePicker(RuntimeEnvironment.getApplication());
        picker.setIs24HourView(true);
        // The minute is set to 30 before the listener is attached, so setting 30 again later is
        // not reported; only the hour change (7:30) and the move to 45 are recorded.
        picker.setCurrentMinute(30);
        List<String> times = new ArrayList<>();
        picker.setOnTimeChangedListener((view, hourOfDay, minute) -> times.add(hourOfDay + ":" + minute));

        picker.setCurrentHour(7);
        picker.setCurrentMinute(30);
        picker.setCurrentMinute(45);

        assertEquals(List.of("7:30", "7:45"), times);
    }
}
