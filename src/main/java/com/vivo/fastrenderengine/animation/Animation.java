package com.vivo.fastrenderengine.animation;

import android.animation.TimeInterpolator;

/**
 * One timed animation of an effect. It is driven by an {@link AnimationDispatcher}: each frame the
 * dispatcher hands it the frame time, and the animation turns that into a progress (0..1, through
 * its interpolator) and calls its update callback. Only animations whose {@link #i} flag is on
 * are driven.
 */
public class Animation {

    /** Update callback that takes the interpolated progress. */
    public interface ProgressCallback {
        void onUpdate(float progress);
    }

    /** Update callback that takes the interpolated progress and the milliseconds since the last frame. */
    public interface FrameCallback {
        void onFrame(float progress, long deltaMs);
    }

    public interface StartCallback {
        void onStart();
    }

    public interface EndCallback {
        void onEnd();
    }

    /** Repeat mode: start over from the beginning. */
    public static final int REPEAT_RESTART = 1;
    /** Repeat mode: run back and forth. */
    public static final int REPEAT_REVERSE = 2;

    public int startDelay;
    public int duration;
    public TimeInterpolator interpolator;
    /** Whether the animation is active; an inactive one is skipped by the dispatcher. */
    public boolean i = true;

    public StartCallback startCallback;
    public final FrameCallback frameCallback;
    public EndCallback endCallback;

    public int repeatMode = REPEAT_RESTART;
    /** Number of extra runs after the first; -1 repeats forever. */
    public int repeatCount;

    public boolean running;
    public boolean started;
    public long elapsed;
    public int repeated;
    public float progress;

    public Animation(int startDelay, int duration, ProgressCallback callback) {
        this(startDelay, duration, null, null, toFrame(callback), null);
    }

    public Animation(int startDelay, int duration, FrameCallback callback) {
        this(startDelay, duration, null, null, callback, null);
    }

    public Animation(int startDelay, int duration, ProgressCallback callback, EndCallback end) {
        this(startDelay, duration, null, null, toFrame(callback), end);
    }

    public Animation(int startDelay, int duration, FrameCallback callback, EndCallback end) {
        this(startDelay, duration, null, null, callback, end);
    }

    public Animation(int startDelay, int duration, TimeInterpolator interpolator, ProgressCallback callback) {
        this(startDelay, duration, interpolator, null, toFrame(callback), null);
    }

    public Animation(int startDelay, int duration, TimeInterpolator interpolator, FrameCallback callback) {
        this(startDelay, duration, interpolator, null, callback, null);
    }

    public Animation(int startDelay, int duration, TimeInterpolator interpolator, ProgressCallback callback, EndCallback end) {
        this(startDelay, duration, interpolator, null, toFrame(callback), end);
    }

    public Animation(int startDelay, int duration, TimeInterpolator interpolator, FrameCallback callback, EndCallback end) {
        this(startDelay, duration, interpolator, null, callback, end);
    }

    public Animation(int startDelay, int duration, StartCallback start, FrameCallback callback, EndCallback end) {
        this(startDelay, duration, null, start, callback, end);
    }

    public Animation(int startDelay, int duration, TimeInterpolator interpolator, StartCallback start,
                     ProgressCallback callback, EndCallback end) {
        this(startDelay, duration, interpolator, start, toFrame(callback), end);
    }

    public Animation(int startDelay, int duration, TimeInterpolator interpolator, StartCallback start,
                     FrameCallback callback, EndCallback end) {
        this.startDelay = startDelay;
        this.duration = duration;
        this.interpolator = interpolator;
        this.startCallback = start;
        this.frameCallback = callback;
        this.endCallback = end;
    }

    private static FrameCallback toFrame(ProgressCallback callback) {
        return callback == null ? null : (progress, deltaMs) -> callback.onUpdate(progress);
    }

    /** Duration in milliseconds, as a float for rate computations. */
    public float a() {
        return duration;
    }

    /** Sets the duration in milliseconds. */
    public void b(int durationMs) {
        this.duration = durationMs;
    }

    /** Sets the interpolator. */
    public void c(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** Sets repeat mode and count (-1 forever). */
    public void d(int mode, int count) {
        this.repeatMode = mode;
        this.repeatCount = count;
    }

    public void setRepeat(int mode, int count) {
        d(mode, count);
    }

    public void repeat(int mode, int count) {
        d(mode, count);
    }

    public boolean isRunning() {
        return running;
    }

    /** Starts from the beginning. */
    public void start() {
        running = true;
        started = false;
        elapsed = 0;
        repeated = 0;
        progress = 0f;
    }

    /** Starts only when not already running. */
    public void resume() {
        if (!running) {
            start();
        }
    }

    /** Stops without calling the end callback. */
    public void cancel() {
        running = false;
    }

    /** Jumps to the end: the last frame and the end callback. */
    public void finish() {
        if (!running) {
            return;
        }
        running = false;
        progress = interpolate(1f);
        if (frameCallback != null) {
            frameCallback.onFrame(progress, 0);
        }
        if (endCallback != null) {
            endCallback.onEnd();
        }
    }

    private float interpolate(float fraction) {
        return interpolator == null ? fraction : interpolator.getInterpolation(fraction);
    }

    /**
     * Advances by deltaMs. Returns whether the animation still runs afterwards.
     */
    public boolean step(long deltaMs) {
        if (!running || !i) {
            return running;
        }
        long before = elapsed;
        elapsed += deltaMs;
        if (elapsed < startDelay) {
            return true;
        }
        if (!started) {
            started = true;
            if (startCallback != null) {
                startCallback.onStart();
            }
        }
        long active = elapsed - startDelay;
        long frameDelta = Math.min(deltaMs, elapsed - Math.max(before, startDelay));
        boolean ended = false;
        float fraction;
        if (duration <= 0) {
            fraction = 1f;
            ended = true;
        } else if (active >= duration) {
            if (repeatCount < 0 || repeated < repeatCount) {
                repeated++;
                elapsed = startDelay + active % duration;
                active = elapsed - startDelay;
                fraction = (float) active / duration;
            } else {
                fraction = 1f;
                ended = true;
            }
        } else {
            fraction = (float) active / duration;
        }
        if (repeatMode == REPEAT_REVERSE && repeated % 2 == 1) {
            fraction = 1f - fraction;
        }
        progress = interpolate(fraction);
        if (frameCallback != null) {
            frameCallback.onFrame(progress, frameDelta);
        }
        if (ended) {
            running = false;
            if (endCallback != null) {
                endCallback.onEnd();
            }
        }
        return running;
    }
}
