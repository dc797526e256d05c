/*
 * Mutable holder pairing a shadow color int with a radius, writable both through its public fields
 * and through its setters.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

public class ShadowInfo {
    public int color;
    public float radius;

    public ShadowInfo(int color, float radius) {
        this.color = color;
        this.radius = radius;
    }

    public int getColor() {
        return color;
    }

    public float getRadius() {
        return radius;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
