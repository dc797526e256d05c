/*
 * Maps animation progress through a viscous-fluid curve: a fast start that eases into a slow
 * finish. The constructor scales the curve so that input 1 gives output 1, and getInterpolation
 * applies that scale plus a small offset.
 */
package com.vivo.health.sport.interpolator;

import android.view.animation.Interpolator;

public final class ViscousInterpolator implements Interpolator {
    private final float offset;
    private final float normalization;
    private float tension;

    public ViscousInterpolator() {
        this(4.5F);
    }

    public ViscousInterpolator(float tension) {
        this.tension = tension;
        // With the default tension 4.5, viscousFluid(4.5, 1) is about 0.981, so normalization is
        // about 1.019.
        normalization = 1.0F / viscousFluid(tension, 1.0F);
        // normalization times the same value is 1 up to float rounding, so offset only absorbs
        // that rounding and output lands on 1 at input 1.
        offset = 1.0F - normalization * viscousFluid(tension, 1.0F);
    }

    private float viscousFluid(float t, float x) {
        x *= t;
        // Scaled x below 1 uses the linear-minus-exponential branch; at 1 and above it uses the
        // branch that approaches its limit exponentially.
        return x < 1.0F ? x - (1.0F - (float) Math.exp(-x)) : 0.36787945F + (1.0F - (float) Math.exp(1.0F - x)) * 0.63212055F;
    }

    @Override
    public float getInterpolation(float input) {
        final float interpolated = normalization * viscousFluid(tension, input);
        // Input 0 gives 0 here, so the offset is skipped and the curve still starts exactly at 0.
        if (interpolated > 0) {
            return interpolated + offset;
        }
        return interpolated;
    }
}
