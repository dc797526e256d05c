/*
 * Keeps two shared registries, keyed by any target object: one of ViewAnimation tweens and one of
 * DynamicAnimationWrapper springs. animationAt and springAt return the wrapper already stored for
 * a target, or create one with a shared end listener and store it. When an animation ends, that
 * listener removes its entry, so the next call builds a fresh wrapper. The getter and running
 * checks only look entries up and never create them. clean and wholeClean cancel wrappers and then
 * remove their entries.
 */
package com.torviria.animation;

import android.util.Property;
import android.view.View;

import com.torviria.animation.base.BaseAnimListener;
import com.torviria.animation.base.BaseVAnimation;
import com.torviria.animation.base.ViewAnimation;
import com.torviria.animation.google.DynamicAnimationListener;
import com.torviria.animation.google.DynamicAnimationWrapper;
import com.torviria.animation.utils.AnimatorUtils;
import com.torviria.animation.utils.LogKit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VAnimation {
    /**
     * Holds one tween wrapper per target key. An entry stays until animationListener sees its end
     * or a clean method removes it.
     */
    public static final ConcurrentHashMap<Object, BaseVAnimation> animationMap = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Object, DynamicAnimationWrapper> springMap = new ConcurrentHashMap<>();

    /**
     * Every wrapper made by animationAt shares this listener. Removing the finished target here is
     * what lets animationAt create a new wrapper next time.
     */
    public static final BaseAnimListener animationListener = new BaseAnimListener() {
        @Override
        public void onAnimationEnd(Object object) {
            if (getAnimationMap() != null && getAnimationMap().containsKey(object)) {
                getAnimationMap().remove(object);
            }
        }
    };


    public static final DynamicAnimationListener springListener = new DynamicAnimationListener() {

        @Override
        public void onAnimationEnd(Object target, DynamicAnimationWrapper animation, boolean canceled) {
            // contains is ConcurrentHashMap's legacy test for a value, not a key. The entry is
            // removed only while this wrapper is still stored, and the removal itself is by target
            // key.
            if (getSpringMap() != null && getSpringMap().contains(animation)) {
                getSpringMap().remove(target);
            }

        }
    };

    public static ConcurrentHashMap getAnimationMap() {
        return animationMap;
    }

    public static ConcurrentHashMap getSpringMap() {
        return springMap;
    }

    /**
     * Returns the stored wrapper for the target, or creates and stores one on first use. Repeated
     * calls therefore share one wrapper until its entry is removed.
     */
    public static ViewAnimation animationAt(Object object) {
        ConcurrentHashMap<Object, BaseVAnimation> map = animationMap;
        ViewAnimation animation = (ViewAnimation) map.get(object);
        if (animation == null) {
            animation = new ViewAnimation(object, animationListener);
            map.put(object, animation);
        }
        AnimatorUtils.getContext(object);
        return animation;
    }

    /**
     * Spring counterpart of animationAt: same lookup, and springListener is attached to any new
     * wrapper.
     */
    public static DynamicAnimationWrapper springAt(Object object) {
        ConcurrentHashMap<Object, DynamicAnimationWrapper> map = springMap;
        DynamicAnimationWrapper animation = map.get(object);
        if (animation == null) {
            animation = new DynamicAnimationWrapper(object, springListener);
            map.put(object, animation);
        }
        AnimatorUtils.getContext(object);
        return animation;
    }

    /**
     * Lookup only; returns null when the target has no entry, for example after its animation
     * ended and the listener removed it.
     */
    public static ViewAnimation getAnimationWrapper(Object object) {
        ConcurrentHashMap<Object, BaseVAnimation> map = animationMap;
        return (ViewAnimation) map.get(object);
    }

    public static DynamicAnimationWrapper getSpringWrapper(Object object) {
        ConcurrentHashMap<Object, DynamicAnimationWrapper> map = springMap;
        return map.get(object);
    }

    /**
     * Returns false both when no wrapper is stored and when the stored wrapper reports that it has
     * finished.
     */
    public static boolean isAnimationRunning(Object object) {
        ViewAnimation animator = (ViewAnimation) animationMap.get(object);
        if (animator == null) {
            return false;
        }
        return !animator.isFinished();
    }

    public static boolean isSpringRunning(Object object) {
        DynamicAnimationWrapper animator = springMap.get(object);

        if (animator == null) {
            return false;
        }
        return animator.isRunning();
    }

    /**
     * Same as the single-argument check, but asks the wrapper about one property only.
     */
    public static boolean isSpringRunning(Object object, Property property) {
        DynamicAnimationWrapper animator = springMap.get(object);

        if (animator == null) {
            return false;
        }
        return animator.isRunning(property);
    }

    /**
     * Removing keys while iterating is allowed here because ConcurrentHashMap iterators are weakly
     * consistent and never throw ConcurrentModificationException.
     */
    public static void wholeClean() {
        for (Map.Entry<Object, BaseVAnimation> entry : animationMap.entrySet()) {
            BaseVAnimation value = entry.getValue();
            if (value != null) {
                value.cancel();
            }
            Object key = entry.getKey();
            animationMap.remove(key);
        }

        for (Map.Entry<Object, DynamicAnimationWrapper> entry : springMap.entrySet()) {
            DynamicAnimationWrapper value = entry.getValue();
            if (value != null) {
                value.cancel();
            }
            Object key = entry.getKey();
            springMap.remove(key);
        }
        // These sizes are above zero only if entries were added while the loops ran.
        LogKit.d("CLEAN", "sVAnimationMap:" + animationMap.size());
        LogKit.d("CLEAN", "sDynamicAnimMap:" + springMap.size());
    }

    /**
     * Each wrapper is cancelled before its entry is removed. A target with no entry in either map
     * is left untouched.
     */
    public static void clean(Object object) {
        ViewAnimation anim;
        ConcurrentHashMap<Object, BaseVAnimation> vMap = animationMap;
        anim = (ViewAnimation) vMap.get(object);
        if (anim != null) {
            anim.cancel();
            vMap.remove(object);
        }

        DynamicAnimationWrapper dynamicAnim;
        ConcurrentHashMap<Object, DynamicAnimationWrapper> dMap = springMap;
        dynamicAnim = dMap.get(object);
        if (dynamicAnim != null) {
            dynamicAnim.cancel();
            dMap.remove(object);
        }

    }

    /**
     * Same steps as the Object overload. Java picks this overload at compile time when the
     * argument's static type is View.
     */
    public static void clean(View object) {
        ViewAnimation anim;
        ConcurrentHashMap<Object, BaseVAnimation> vMap = animationMap;
        anim = (ViewAnimation) vMap.get(object);
        if (anim != null) {
            anim.cancel();
            vMap.remove(object);
        }

        DynamicAnimationWrapper dynamicAnim;
        ConcurrentHashMap<Object, DynamicAnimationWrapper> dMap = springMap;
        dynamicAnim = dMap.get(object);
        if (dynamicAnim != null) {
            dynamicAnim.cancel();
            dMap.remove(object);
        }

    }
}
