/*
 * Checks a list row with a switch. A tap on the row or on the switch flips the checked state, and
 * each flip reports the new state to the listener. After a custom widget view is set, the row
 * reads as unchecked and taps on the row no longer change it.
 */
package com.torviria.widget.listitem;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torviria.widget.components.switches.VMoveBoolButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VListContentTest {
    @Test
    public void aTapOnASwitchRowTogglesTheSwitchAndTellsTheListener() {
        VListContent row = new VListContent(RuntimeEnvironment.getApplication());
        // A new row starts unchecked.
        assertFalse(row.isChecked());
        List<Boolean> states = new ArrayList<>();
        row.setSwitcherStateUpdatedListener((VMoveBoolButton button, boolean checked) -> states.add(checked));
        // The row click flips the state to true, and the switch's own click flips it back to
        // false, each reported once.
        row.performClick();
        assertTrue(row.isChecked());
        row.getSwitcherBtn().performClick();
        assertFalse(row.isChecked());
        // List equality compares the elements in order, so the reports must come as true and then
        // false.
        assertTrue(states.equals(List.of(true, false)));

        // A custom widget replaces the switch; the row no longer reads as checked.
        row.setCustomWidgetView(new android.view.View(RuntimeEnvironment.getApplication()));
        assertFalse(row.isChecked());
        // A tap on the row then leaves the custom widget alone.
        row.performClick();
        assertFalse(row.isChecked());
    }
}
