/*
 * Tests AnimationDispatcher on Robolectric's paused main looper, where idleFor moves the clock
 * forward and runs the frame work that falls due. Animations are added under integer ids and
 * started and stopped by id. The tests observe them through their progress callbacks and the
 * dispatcher's frame listeners.
 */
package com.vivo.fastrenderengine.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AnimationDispatcherTest {

    @Test
    public void choreographerFramesDriveStartedAnimationsAndTellListeners() {
        AnimationDispatcher dispatcher = new AnimationDispatcher();
        float[] progress = {-1f};
        int[] frames = {0};
        dispatcher.add(7, new Animation(0, 500, p -> progress[0] = p));
        dispatcher.addFrameListener(() -> frames[0]++);

        dispatcher.start(7);
        assertTrue(dispatcher.isRunning(7));
        // Idling for 1000 ms covers the 500 ms duration with room to spare. The last progress must
        // therefore be exactly 1, and the animation must no longer run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals(1f, progress[0], 1e-4f);
        assertFalse(dispatcher.isRunning(7));
        assertTrue(frames[0] > 1);
    }

    @Test
    public void stoppedAndRemovedAnimationsStayStill() {
        AnimationDispatcher dispatcher = new AnimationDispatcher();
        float[] progress = {-1f};
        Animation animation = new Animation(0, 500, p -> progress[0] = p);
        dispatcher.add(1, animation);
        dispatcher.start(1);
        dispatcher.stop(1);
        // The animation is stopped before any frame runs, so the -1 sentinel must survive 600 ms,
        // which is longer than the whole duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(-1f, progress[0], 0f);

        dispatcher.remove(1, animation);
        // Id 1 was removed, so starting it must not reach the Animation object that was added
        // under it.
        dispatcher.start(1);
        assertFalse(animation.isRunning());
    }

    @Test
    public void fpsLimitSkipsFramesCloserThanItsInterval() {
        AnimationDispatcher dispatcher = new AnimationDispatcher();
        dispatcher.setFps(10);
        int[] updates = {0};
        dispatcher.add(1, new Animation(0, 1000, p -> updates[0]++));
        dispatcher.start(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // At 10 fps frames are at least 100 ms apart, so 1100 ms allows about 11 updates. The
        // bound of 12 leaves one frame of slack, and the lower bound of 5 shows that frames still
        // arrive.
        assertTrue("at most one update per 100 ms, got " + updates[0], updates[0] <= 12);
        assertTrue(updates[0] >= 5);
    }
}
