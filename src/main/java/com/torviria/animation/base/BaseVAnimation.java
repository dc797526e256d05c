package com.torviria.animation.base;

/** The animations of one target, registered with VAnimation. */
public abstract class BaseVAnimation {

    public final Object target;
    public final BaseAnimListener listener;

    protected BaseVAnimation(Object target, BaseAnimListener listener) {
        this.target = target;
        this.listener = listener;
    }

    public abstract void cancel();

    public abstract boolean isFinished();
}
