package com.torviria.animation.base;

import com.torviria.animation.animation.CalculateAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * The property animation chains ({@link CalculateAnimation}) of one target. It is finished when
 * every chain has completed; cancelling drops the chains and tells the listener.
 */
public class ViewAnimation extends BaseVAnimation {

    public final List<CalculateAnimation> animations = new ArrayList<>();

    public ViewAnimation(Object target, BaseAnimListener listener) {
        super(target, listener);
    }

    @Override
    public boolean isFinished() {
        for (CalculateAnimation animation : animations) {
            if (!animation.isCompleted()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void cancel() {
        for (CalculateAnimation animation : animations) {
            animation.reset();
        }
        animations.clear();
        if (listener != null) {
            listener.onAnimationEnd(target);
        }
    }
}
