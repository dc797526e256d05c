package com.vivo.fastrenderengine.animation;

import android.view.Choreographer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives the animations of one or more effects from the Choreographer, at most at the set frame
 * rate. Animations are grouped under an id; the effects start, stop and remove them by id. After
 * every frame that advanced an animation the frame listeners run (the effects redraw there).
 */
public class AnimationDispatcher implements Choreographer.FrameCallback {

    public interface FrameListener {
        void onFrame();

        /** The animations that reached their end on their own in this frame. */
        default void onAnimationsEnded(List<Animation> ended) {
        }
    }

    public final Map<Integer, List<Animation>> animations = new LinkedHashMap<>();
    public final List<FrameListener> frameListeners = new ArrayList<>();
    public int fps = 60;
    /** Duration given to the animations of the next start, then forgotten; -1 for none. */
    public int pendingDuration = -1;
    public boolean scheduled;
    public long lastFrameNanos = -1;

    public void setFps(int fps) {
        this.fps = Math.max(1, fps);
    }

    /** Same as {@link #setFps(int)}. */
    public void l(int fps) {
        setFps(fps);
    }

    public int getFps() {
        return fps;
    }

    public void addFrameListener(FrameListener listener) {
        if (!frameListeners.contains(listener)) {
            frameListeners.add(listener);
        }
    }

    public void removeFrameListener(FrameListener listener) {
        frameListeners.remove(listener);
    }

    public void add(int id, Animation animation) {
        List<Animation> list = animations.computeIfAbsent(id, k -> new ArrayList<>());
        if (!list.contains(animation)) {
            list.add(animation);
        }
    }

    public void remove(int id, Animation animation) {
        List<Animation> list = animations.get(id);
        if (list != null) {
            animation.cancel();
            list.remove(animation);
            if (list.isEmpty()) {
                animations.remove(id);
            }
        }
    }

    public List<Animation> get(int id) {
        List<Animation> list = animations.get(id);
        return list == null ? new ArrayList<>() : list;
    }

    /** Sets the duration (ms) of the animations started next. */
    public void setDuration(int durationMs) {
        this.pendingDuration = durationMs;
    }

    /** Starts every animation of the id from its beginning. */
    public void start(int id) {
        for (Animation animation : get(id)) {
            if (pendingDuration >= 0) {
                animation.b(pendingDuration);
            }
            animation.start();
        }
        pendingDuration = -1;
        schedule();
    }

    /** Starts the animations of the id that are not running yet. */
    public void resume(int id) {
        for (Animation animation : get(id)) {
            animation.resume();
        }
        schedule();
    }

    public void stop(int id) {
        for (Animation animation : get(id)) {
            animation.cancel();
        }
    }

    public void finish(int id) {
        for (Animation animation : new ArrayList<>(get(id))) {
            animation.finish();
        }
    }

    public boolean isRunning(int id) {
        for (Animation animation : get(id)) {
            if (animation.isRunning()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasRunning() {
        for (List<Animation> list : animations.values()) {
            for (Animation animation : list) {
                if (animation.isRunning()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void schedule() {
        if (!scheduled && hasRunning()) {
            scheduled = true;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    public void cancelAll() {
        for (List<Animation> list : animations.values()) {
            for (Animation animation : list) {
                animation.cancel();
            }
        }
        if (scheduled) {
            Choreographer.getInstance().removeFrameCallback(this);
            scheduled = false;
        }
        lastFrameNanos = -1;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        scheduled = false;
        if (lastFrameNanos < 0) {
            lastFrameNanos = frameTimeNanos;
            step(0);
        } else {
            long deltaMs = (frameTimeNanos - lastFrameNanos) / 1_000_000L;
            if (deltaMs >= 1000L / fps) {
                lastFrameNanos = frameTimeNanos;
                step(deltaMs);
            }
        }
        if (hasRunning()) {
            schedule();
        } else {
            lastFrameNanos = -1;
        }
    }

    /** Advances every running animation by deltaMs, then tells the frame listeners. */
    public void step(long deltaMs) {
        List<Animation> all = new ArrayList<>();
        for (List<Animation> list : animations.values()) {
            all.addAll(list);
        }
        boolean advanced = false;
        List<Animation> ended = new ArrayList<>();
        for (Animation animation : all) {
            if (animation.isRunning() && animation.i) {
                if (!animation.step(deltaMs)) {
                    ended.add(animation);
                }
                advanced = true;
            }
        }
        if (advanced) {
            for (FrameListener listener : new ArrayList<>(frameListeners)) {
                listener.onFrame();
                if (!ended.isEmpty()) {
                    listener.onAnimationsEnded(ended);
                }
            }
        }
    }
}
