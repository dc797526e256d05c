/*
 * Drives AnimRelativeLayout with synthetic touches and reads its scaleX to check the press
 * animation: no shrink while no animation type is set, a shrink to 0.95 and back with type 4, and
 * none once animation is disabled.
 */
package com.vivo.widget.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnimRelativeLayoutTest {

    private static void touch(AnimRelativeLayout layout, int action) {
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        // Running the main looper 300 ms ahead lets the posted scale animation play out, so the
        // asserted scales assume it ends within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void pressShrinksOnlyWhenAnAnimationTypeIsSetAndEnabled() {
        AnimRelativeLayout layout = new AnimRelativeLayout(RuntimeEnvironment.getApplication(), null, 0, 0);
        touch(layout, MotionEvent.ACTION_DOWN);
        // With no animation type set, a press leaves the scale exactly 1.
        assertEquals(1f, layout.getScaleX(), 0f);

        layout.setAnimType(4);
        touch(layout, MotionEvent.ACTION_DOWN);
        assertEquals(0.95f, layout.getScaleX(), 0.001f);
        touch(layout, MotionEvent.ACTION_UP);
        assertEquals(1f, layout.getScaleX(), 0.001f);

        // The up event above has already brought the scale back to 1, so this press starts
        // unscaled.
        layout.setAnimEnable(false);
        touch(layout, MotionEvent.ACTION_DOWN);
        assertEquals(1f, layout.getScaleX(), 0f);
    }
}
