package com.vivo.systemlighteffect.interfaces;

/** Told when a light effect's animation has ended. */
public interface IAnimationStateLightEffectListener {
    void onEnd();
}
