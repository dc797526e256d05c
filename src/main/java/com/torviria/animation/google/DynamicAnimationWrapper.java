package com.torviria.animation.google;

import android.util.Property;

import androidx.dynamicanimation.animation.DynamicAnimation;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The spring (dynamic) animations of one target, one per property. The listener is told once all
 * of them have ended; cancelling ends them and tells it so.
 */
public class DynamicAnimationWrapper {

    public final Object target;
    public final DynamicAnimationListener listener;
    public final Map<Property<?, ?>, DynamicAnimation<?>> animations = new LinkedHashMap<>();

    public DynamicAnimationWrapper(Object target, DynamicAnimationListener listener) {
        this.target = target;
        this.listener = listener;
    }

    public boolean isRunning() {
        for (DynamicAnimation<?> animation : animations.values()) {
            if (animation.isRunning()) {
                return true;
            }
        }
        return false;
    }

    public boolean isRunning(Property<?, ?> property) {
        DynamicAnimation<?> animation = animations.get(property);
        return animation != null && animation.isRunning();
    }

    public void cancel() {
        boolean wasRunning = isRunning();
        for (DynamicAnimation<?> animation : animations.values()) {
            animation.cancel();
        }
        animations.clear();
        if (listener != null && wasRunning) {
            listener.onAnimationEnd(target, this, true);
        }
    }
}
