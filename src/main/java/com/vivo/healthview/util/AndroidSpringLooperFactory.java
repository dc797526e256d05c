/*
 * Drives a spring system from the display's frame clock. start records the current time and posts
 * a frame callback. Each frame passes the milliseconds since the previous frame to
 * springSystem.loop and reposts itself. stop removes the callback, which ends the chain.
 */
package com.vivo.healthview.util;

import android.view.Choreographer;

/**
 * Makes the looper that runs a spring system on the display's frames.
 */
public class AndroidSpringLooperFactory {

    /**
     * Must be called on a thread with a Looper (the main thread), as Choreographer requires.
     */
    public static SpringLooper createSpringLooper() {
        return new ChoreographerSpringLooper(Choreographer.getInstance());
    }

    private static class ChoreographerSpringLooper extends SpringLooper {
        private final Choreographer choreographer;
        private boolean started;
        private long lastFrameNanos;

        private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                // Skips a frame that was already queued when stop ran; a null spring system also
                // ends the chain, because the callback is then not reposted.
                if (!started || springSystem == null) {
                    return;
                }
                // Converts the gap from nanoseconds to milliseconds: for example, a gap of
                // 16,666,667 ns between frames gives about 16.67 ms.
                springSystem.loop((frameTimeNanos - lastFrameNanos) / 1_000_000.0d);
                lastFrameNanos = frameTimeNanos;
                choreographer.postFrameCallback(this);
            }
        };

        ChoreographerSpringLooper(Choreographer choreographer) {
            this.choreographer = choreographer;
        }

        @Override
        public void start() {
            if (started) {
                return;
            }
            started = true;
            lastFrameNanos = System.nanoTime();
            // Removing first means the callback is never queued twice.
            choreographer.removeFrameCallback(frameCallback);
            choreographer.postFrameCallback(frameCallback);
        }

        @Override
        public void stop() {
            started = false;
            choreographer.removeFrameCallback(frameCallback);
        }
    }
}
