package com.vivo.systemlighteffect.meshgradient.v2;

/** Gets the two arc angles (degrees) on each side of the light direction. */
public interface ITailAngleChangedListener {
    void onAngleChanged(float rotatorL, float rotatorR);
}
