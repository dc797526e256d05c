/*
 * Checks VButton's alpha when pressed and when disabled, and its optional second text line. The
 * expected alphas depend on the order of calls, since the press animation and the enabled state
 * change on the same instance.
 */
package com.torviria.widget.button;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VButtonTest {
    @Test
    public void pressingDimsOnlyWithTheAnimationOnAndTheSecondLineShowsOnlyWithText() {
        VButton button = new VButton(RuntimeEnvironment.getApplication());
        // With the animation on, as on a new button, pressing dims it to 0.7.
        button.setPressed(true);
        assertEquals(0.7f, button.getAlpha(), 0f);
        button.setPressed(false);
        // The press is released before the animation is turned off; with it off, a press leaves
        // alpha at 1.
        button.setEnableAnim(false);
        button.setPressed(true);
        assertEquals(1f, button.getAlpha(), 0f);
        // The disabled alpha is 0.3, even though the button is still pressed.
        button.setEnabled(false);
        assertEquals(0.3f, button.getAlpha(), 0f);

        // The first child is a column whose second child is the sub text view.
        ViewGroup column = (ViewGroup) button.getChildAt(0);
        TextView subText = (TextView) column.getChildAt(1);
        button.setSubText("12 MB");
        assertEquals(View.VISIBLE, subText.getVisibility());
        // Null text hides the second line with GONE.
        button.setSubText(null);
        assertEquals(View.GONE, subText.getVisibility());
        button.setText("Install");
        assertEquals("Install", button.getButtonTextView().getText().toString());
    }
}
