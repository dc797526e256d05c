/*
 * Builds a bottom navigation with two tabs as child views. A tapped tab becomes selected, and the
 * selection listener hears only the first tap on it. A click listener registered for tab 1 hears
 * every tap. Selecting from code with the flags given here moves the selection without telling the
 * selection listener.
 */
package com.torviria.widget.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VBottomNavigationViewTest {
    @Test
    public void tappingATabSelectsItOnceAndEveryTapReachesItsClickListener() {
        VBottomNavigationView nav = new VBottomNavigationView(RuntimeEnvironment.getApplication());
        nav.s("Health", 0, 0, null);
        nav.s("Mine", 0, 0, null);
        // Tab indexes in the order the listeners received them.
        List<Integer> selected = new ArrayList<>();
        List<Integer> clicked = new ArrayList<>();
        nav.setItemSelectedListener(selected::add);
        nav.V(1, clicked::add);

        nav.getChildAt(1).performClick();
        // A second tap on the tab already selected adds nothing to selected but a second entry to
        // clicked.
        nav.getChildAt(1).performClick();
        assertEquals(List.of(1), selected);
        assertEquals(List.of(1, 1), clicked);
        assertTrue(nav.getChildAt(1).isSelected());
        assertFalse(nav.getChildAt(0).isSelected());

        // Selecting in code without the callback moves the selection silently.
        nav.X(0, true, false, false);
        assertTrue(nav.getChildAt(0).isSelected());
        assertEquals(List.of(1), selected);
    }
}
