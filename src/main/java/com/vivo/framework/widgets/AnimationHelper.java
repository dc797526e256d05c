package com.vivo.framework.widgets;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Starts animated drawables (empty state pictures and the like) on behalf of a page and stops
 * all of a page's animations when the page goes away.
 */
public class AnimationHelper {
    private static final AnimationHelper INSTANCE = new AnimationHelper();

    private final Map<Object, List<Animatable>> running = new WeakHashMap<>();

    private AnimationHelper() {
    }

    public static AnimationHelper getInstance() {
        return INSTANCE;
    }

    /** Starts the drawable if it is animated, on behalf of the owner. */
    public synchronized void startAnimation(Object owner, Drawable drawable) {
        if (!(drawable instanceof Animatable)) {
            return;
        }
        Animatable animatable = (Animatable) drawable;
        List<Animatable> list = running.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            running.put(owner, list);
        }
        if (!list.contains(animatable)) {
            list.add(animatable);
        }
        animatable.start();
    }

    /** Stops every animation started for the owner. */
    public synchronized void stopAnimation(Object owner) {
        List<Animatable> list = running.remove(owner);
        if (list == null) {
            return;
        }
        for (Animatable animatable : list) {
            animatable.stop();
        }
    }
}
