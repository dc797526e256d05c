/*
 * Drives Animation by hand through step, passing elapsed milliseconds, with no looper or
 * dispatcher. The tests cover the delay before progress starts, a single end callback, an
 * interpolator and a frame callback that receives the delta, and repeat behaviour after d is
 * called with REPEAT_REVERSE. They also check what happens once the public field i is cleared.
 */
package com.vivo.fastrenderengine.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AnimationTest {

    @Test
    public void runsThroughDelayAndDurationAndEndsOnce() {
        List<Float> progress = new ArrayList<>();
        int[] ends = {0};
        Animation animation = new Animation(100, 200, p -> progress.add(p), () -> ends[0]++);
        animation.start();

        animation.step(50);
        assertTrue("still in its delay", progress.isEmpty());
        // Steps add up: 50 + 100 = 150 ms have passed. That is 50 ms beyond the 100 ms delay, or
        // 50 / 200 = 0.25 of the duration.
        animation.step(100);
        assertEquals(0.25f, progress.get(0), 1e-4f);
        // Another 150 ms makes 300 ms, exactly the delay plus the duration (100 + 200), so
        // progress reaches 1 and the animation stops.
        animation.step(150);
        assertEquals(1f, progress.get(1), 1e-4f);
        assertFalse(animation.isRunning());
        // A step after the end must not report progress again or fire the end callback a second
        // time.
        animation.step(100);
        assertEquals(1, ends[0]);
        assertEquals(2, progress.size());
    }

    @Test
    public void frameCallbackGetsDeltaAndInterpolatedProgress() {
        float[] last = new float[2];
        // The interpolator squares progress. After 50 of 100 ms the raw value is 0.5 and is
        // reported as 0.25, and the frame callback also receives the raw 50 ms delta.
        Animation animation = new Animation(0, 100, x -> x * x, (p, delta) -> {
            last[0] = p;
            last[1] = delta;
        });
        animation.start();
        animation.step(50);
        assertEquals(0.25f, last[0], 1e-4f);
        assertEquals(50f, last[1], 0f);
    }

    @Test
    public void reverseRepeatRunsBackAndForeverRepeatKeepsRunning() {
        float[] last = new float[1];
        Animation animation = new Animation(0, 100, p -> last[0] = p);
        animation.d(Animation.REPEAT_REVERSE, -1);
        animation.start();
        // With a 100 ms duration, 125 ms lands 25 ms into the second run. Running backwards, that
        // gives 1 - 0.25 = 0.75.
        animation.step(125);
        assertEquals("second run goes backwards", 0.75f, last[0], 1e-4f);
        // After 1000 more ms, about ten durations, the animation must still be running with -1
        // passed to d.
        animation.step(1000);
        assertTrue(animation.isRunning());
    }

    @Test
    public void reverseRepeatWithOneRepeatEndsWhereItStarted() {
        float[] last = new float[1];
        Animation animation = new Animation(0, 100, p -> last[0] = p);
        animation.d(Animation.REPEAT_REVERSE, 1);
        animation.start();
        // 150 + 100 = 250 ms passes two full 100 ms runs, forward and then back. The animation
        // stops with progress back at 0.
        animation.step(150);
        animation.step(100);
        assertFalse(animation.isRunning());
        assertEquals(0f, last[0], 1e-4f);
    }

    @Test
    public void inactiveAnimationIsNotAdvanced() {
        float[] last = {-1f};
        Animation animation = new Animation(0, 100, p -> last[0] = p);
        animation.start();
        // With i cleared after start, step must not advance, so the -1 sentinel must remain.
        animation.i = false;
        animation.step(50);
        assertEquals(-1f, last[0], 0f);
    }
}
