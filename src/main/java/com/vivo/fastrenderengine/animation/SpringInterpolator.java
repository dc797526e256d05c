package com.vivo.fastrenderengine.animation;

import android.view.animation.Interpolator;

/**
 * Damped spring from a start value to an end value. The spring is given by its response (the
 * period of the undamped oscillation, in seconds) and its damping ratio (1 = critically damped,
 * below 1 bounces). The input fraction is scaled to seconds by the response times the settle
 * factor, so a full animation lets the spring come to rest.
 */
public class SpringInterpolator implements Interpolator {

    public float from;
    public float to;
    public float response;
    public float damping;
    public float settleFactor;
    public float initialVelocity;
    public float velocity;

    public SpringInterpolator(float from, float to, float response, float damping) {
        this(from, to, response, damping, 1);
    }

    public SpringInterpolator(float from, float to, float response, float damping, int settleFactor) {
        this.from = from;
        this.to = to;
        this.response = Math.max(0.01f, response);
        this.damping = Math.max(0f, damping);
        this.settleFactor = Math.max(1, settleFactor);
    }

    /** Sets response (seconds) and damping ratio. */
    public void f(float response, float damping) {
        setSpringParams(response, damping);
    }

    public void setSpringParams(float response, float damping) {
        this.response = Math.max(0.01f, response);
        this.damping = Math.max(0f, damping);
    }

    public void setInitialVelocity(float velocity, boolean normalized) {
        this.initialVelocity = normalized ? velocity * (to - from) : velocity;
    }

    public void setVelocity(float velocity, boolean normalized) {
        setInitialVelocity(velocity, normalized);
    }

    public float getVelocity() {
        return velocity;
    }

    /** Time in seconds that a fraction of 1 stands for. */
    public float getTotalTime() {
        return response * settleFactor * (damping < 1f ? 2f : 1.5f);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1f) {
            velocity = 0f;
            return to;
        }
        double t = Math.max(0f, input) * getTotalTime();
        double omega = 2 * Math.PI / response;
        double x0 = from - to;
        double v0 = initialVelocity;
        double x;
        double v;
        if (damping < 1f) {
            double wd = omega * Math.sqrt(1 - damping * damping);
            double decay = Math.exp(-damping * omega * t);
            double a = x0;
            double b = (v0 + damping * omega * x0) / wd;
            x = decay * (a * Math.cos(wd * t) + b * Math.sin(wd * t));
            v = decay * ((b * wd - damping * omega * a) * Math.cos(wd * t) - (a * wd + damping * omega * b) * Math.sin(wd * t));
        } else {
            double decay = Math.exp(-omega * t);
            double b = v0 + omega * x0;
            x = decay * (x0 + b * t);
            v = decay * (b - omega * (x0 + b * t));
        }
        velocity = (float) v;
        return (float) (to + x);
    }
}
