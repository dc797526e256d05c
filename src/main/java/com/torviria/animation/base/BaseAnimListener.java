package com.torviria.animation.base;

/** Told when the animations of a target have ended. */
public abstract class BaseAnimListener {

    public abstract void onAnimationEnd(Object target);
}
