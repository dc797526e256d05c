/*
 * Builds a blank page through VBlankView.Builder with one button text. It checks the child views
 * the page lays out: the message text, a vertically stacked group of buttons at child index 3, and
 * that a button given no text is hidden. A click on the first button reaches the lambda passed to
 * the builder.
 */
package com.torviria.widget.blank;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VBlankViewTest {
    @Test
    public void builtPageShowsOnlyTheButtonsThatHaveTextAndStacksThem() {
        // A one-element array, so the lambda can count clicks.
        int[] clicks = new int[1];
        VBlankView blank = new VBlankView.Builder(RuntimeEnvironment.getApplication())
                .applyDefaultStyle()
                .setText("No cards")
                .o("Retry", null, v -> clicks[0]++, null)
                .build();
        // Child index 3 is the button group and index 1 is the message text, as the asserts below
        // rely on.
        ViewGroup operate = (ViewGroup) blank.getChildAt(3);
        assertEquals(View.VISIBLE, operate.getVisibility());
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) operate).getOrientation());
        assertEquals(View.VISIBLE, operate.getChildAt(0).getVisibility());
        // The second button, which was given no text, is GONE.
        assertEquals(View.GONE, operate.getChildAt(1).getVisibility());
        // The click goes through the visible button's listener once.
        operate.getChildAt(0).performClick();
        assertEquals(1, clicks[0]);
        assertEquals("No cards", ((TextView) blank.getChildAt(1)).getText().toString());

        blank.q();
        assertEquals(View.GONE, blank.getVisibility());
        blank.I();
        assertEquals(View.VISIBLE, blank.getVisibility());
    }
}
