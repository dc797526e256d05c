/*
 * Checks VGearSeekbar's tick snapping on a 400 px wide bar with 5 ticks. Touch drags, D-pad keys
 * and accessibility scroll actions all end on a tick, tick descriptions must match the tick count,
 * and a non-zero minimum shifts the tick values. setUp measures and lays out the bar before
 * setting the tick count, so touch x positions map onto a known width. It also records every
 * progress report in changes.
 */
package com.torviria.widget.vgearseekbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VGearSeekbarTest {
    private VGearSeekbar seekbar;
    /**
     * Collects each progress value passed to onProgressChanged, whether or not it came from the
     * user; a new list exists per test instance.
     */
    private final List<Integer> changes = new ArrayList<>();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        seekbar = new VGearSeekbar(context);
        seekbar.setOnSeekBarChangeListener(new OnInternalSeekbarChangeListener() {
            @Override
            public void onProgressChanged(VBaseSeekbar bar, int progress, boolean fromUser) {
                changes.add(progress);
            }

            @Override
            public void onStartTrackingTouch(VBaseSeekbar bar) {
            }

            @Override
            public void onStopTrackingTouch(VBaseSeekbar bar) {
            }
        });
        // An exact 400 px width with an unspecified height lets the bar choose its own height,
        // which the first test compares with seekbarMinHeight. layout then fixes the bounds that
        // touch x is measured against.
        seekbar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        seekbar.layout(0, 0, 400, seekbar.getMeasuredHeight());
        // Five ticks over the default 0..100 give tick values 0, 25, 50, 75 and 100 at levels 0 to
        // 4.
        seekbar.setTickCount(5);
    }

    /**
     * Builds a single-pointer event at the given x with y fixed at 10 and no meta state, using the
     * same down and event time.
     */
    private static MotionEvent event(int action, float x) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, 10, 0);
    }

    @Test
    public void measuresAtLeastTheMinimumHeightAndDragSnapsToTheNearestTick() {
        assertTrue(seekbar.getMeasuredHeight() >= seekbar.seekbarMinHeight);
        // Down at x 0, then move and up at 240, form a drag; progress is read only after up.
        seekbar.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0));
        seekbar.onTouchEvent(event(MotionEvent.ACTION_MOVE, 240));
        seekbar.onTouchEvent(event(MotionEvent.ACTION_UP, 240));
        // 240 of 400 px is 60 of 0..100; the nearest of 0, 25, 50, 75, 100 is 50.
        assertEquals(50, seekbar.getProgress());
        assertEquals(2, seekbar.getCurrentTickLevel());
        assertFalse(changes.isEmpty());
    }

    @Test
    public void keysAndAccessibilityStepOneTickAndStopAtTheEnds() {
        // Level 3 of 0..4 corresponds to 75.
        seekbar.setCurrentTickLevel(3);
        assertEquals(75, seekbar.getProgress());
        // Worked: from 75, a step of 1 gives 74, and the nearest tick to 74 is still 75.
        seekbar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        // A key moves by keyIncrement (1) and snaps, which stays on the same tick here.
        assertEquals(3, seekbar.getCurrentTickLevel());

        // Accessibility actions are tried only after setupAccessibility. A forward scroll from 75
        // moves one tick to 100. A second forward scroll at the top returns false and leaves
        // progress at 100.
        seekbar.setupAccessibility();
        assertTrue(seekbar.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD, null));
        assertEquals(100, seekbar.getProgress());
        assertFalse(seekbar.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD, null));
    }

    @Test(expected = IllegalArgumentException.class)
    public void tickDescriptionsMustCoverEveryTick() {
        List<String> two = new ArrayList<>();
        two.add("off");
        two.add("on");
        // Five ticks need five descriptions, so a list of two is expected to throw
        // IllegalArgumentException.
        seekbar.setTickContentDes(two);
    }

    @Test
    public void ticksStartAtANonZeroMinimumAndASingleTickIsAllowed() {
        // The tick count is set again after the minimum, and level 0 is then expected to be 20,
        // with ticks at 20, 40, 60, 80 and 100.
        seekbar.setMin(20);
        seekbar.setTickCount(5);
        seekbar.setCurrentTickLevel(0);
        assertEquals(20, seekbar.getProgress());
        seekbar.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0));
        seekbar.onTouchEvent(event(MotionEvent.ACTION_MOVE, 240));
        seekbar.onTouchEvent(event(MotionEvent.ACTION_UP, 240));
        // 240 of 400 px is 68 of 20..100; the nearest of 20, 40, 60, 80, 100 is 60.
        assertEquals(60, seekbar.getProgress());
        assertEquals(2, seekbar.getCurrentTickLevel());

        // A tick count of 1 must not throw; the test passes as long as this call returns normally.
        seekbar.setTickCount(1);
    }
}
