package com.torviria.animation.google;

/** Told when the springs of a target have ended, and whether they were cancelled. */
public abstract class DynamicAnimationListener {

    public abstract void onAnimationEnd(Object target, DynamicAnimationWrapper animation, boolean canceled);
}
