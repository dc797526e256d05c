/*
 * Checks the switch button's listener rules: a tap flips the button and reports the new state,
 * setting the state from code reports nothing, and a touch listener that returns true leaves it
 * unchanged. Each test shows a fresh button in its own activity, and reported states collect in
 * the shared changes list.
 */
package com.vivo.healthview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BbkMoveBoolButtonTest {

    private final List<Boolean> changes = new ArrayList<>();

    private BbkMoveBoolButton shownButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BbkMoveBoolButton button = new BbkMoveBoolButton(activity);
        button.setOnBBKCheckedChangeListener((view, checked) -> changes.add(checked));
        activity.setContentView(button);
        // Runs pending main-thread work, such as layout, so the button has a size before touches
        // arrive at point 5,5.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return button;
    }

    private static void tap(BbkMoveBoolButton button) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap with no movement.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs any posted work so the state and listener calls are settled before the assertions.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapFlipsTheSwitchAndTellsTheListener() {
        BbkMoveBoolButton button = shownButton();

        tap(button);

        assertTrue(button.isChecked());
        assertEquals(List.of(true), changes);
    }

    @Test
    public void settingTheStateFromCodeCallsNoListener() {
        BbkMoveBoolButton button = shownButton();

        button.setChecked(true);

        assertTrue(button.isChecked());
        assertEquals(List.of(), changes);
    }

    @Test
    public void touchListenerThatConsumesTheTouchKeepsTheSwitch() {
        BbkMoveBoolButton button = shownButton();
        // Returning true consumes each touch event before the button's own touch handling sees it.
        button.setOnTouchListener((view, event) -> true);

        tap(button);

        assertFalse(button.isChecked());
        assertEquals(List.of(), changes);
    }
}
