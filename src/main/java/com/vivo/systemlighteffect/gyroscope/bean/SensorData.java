package com.vivo.systemlighteffect.gyroscope.bean;

/** One reading turned into the angle (degrees, 0..360, clockwise from up) the device tilts toward. */
public class SensorData {
    public final float angle;
    public final float magnitude;

    public SensorData(float angle, float magnitude) {
        this.angle = angle;
        this.magnitude = magnitude;
    }

    public float getAngle() {
        return angle;
    }

    public float getMagnitude() {
        return magnitude;
    }
}
