/*
 * Exercises VToolbar's text menu items end to end. The ids returned by addTextMenuItem key every
 * later lookup, click, enable and retitle call. A disabled item's view must not reach the click
 * listener. The test ends by switching on edit mode and checking that the container holding the
 * item views is hidden.
 */
package com.torviria.widget.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.view.MenuItem;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VToolbarTest {
    @Test
    public void menuItemsReportClicksOnlyWhileEnabledAndEditModeSwapsTheBars() {
        VToolbar toolbar = new VToolbar(RuntimeEnvironment.getApplication());
        List<Integer> clicked = new ArrayList<>();
        toolbar.setMenuItemClickListener(item -> {
            clicked.add(item.getItemId());
            return true;
        });
        int first = toolbar.addTextMenuItem("Edit");
        int second = toolbar.addTextMenuItem("Share");
        // The two ids must differ, since the rest of the test addresses items only by them.
        assertNotEquals(first, second);

        toolbar.getMenuItemView(second).performClick();
        toolbar.setMenuItemEnabled(second, false);
        toolbar.getMenuItemView(second).performClick();
        // Only the click made before disabling was reported; the second click on the disabled item
        // added nothing.
        assertEquals(List.of(second), clicked);

        toolbar.setMenuItemText(first, "Done");
        MenuItem item = toolbar.findMenuItem(first);
        assertEquals("Done", item.getTitle().toString());
        // An id never handed out, 99 here, yields null rather than a view.
        assertNull(toolbar.getMenuItemView(99));

        toolbar.setEditMode(true);
        // The parent of an item's view is the bar that edit mode is expected to set to GONE.
        assertEquals(View.GONE, ((View) toolbar.getMenuItemView(first).getParent()).getVisibility());
    }
}
