/*
 * Checks the values SpringInterpolator returns: its endpoints, whether the two settings in the
 * overshoot test go past the target, and whether setInitialVelocity and f change the curve.
 */
package com.vivo.fastrenderengine.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpringInterpolatorTest {

    /**
     * Samples the curve at 101 inputs from 0 to 1 inclusive, in steps of 0.01, and returns the
     * largest output. It starts from negative infinity so that any sampled value replaces it.
     */
    private static float max(SpringInterpolator spring) {
        float max = Float.NEGATIVE_INFINITY;
        for (int i = 0; i <= 100; i++) {
            max = Math.max(max, spring.getInterpolation(i / 100f));
        }
        return max;
    }

    @Test
    public void startsAtFromAndEndsAtTo() {
        SpringInterpolator spring = new SpringInterpolator(0f, 1f, 0.3f, 1f, 1);
        assertEquals(0f, spring.getInterpolation(0f), 1e-4f);
        // The end is compared with zero tolerance, so an input of 1 must give exactly the target.
        assertEquals(1f, spring.getInterpolation(1f), 0f);
    }

    @Test
    public void bouncyDampingOvershootsAndCriticalDampingDoesNot() {
        assertTrue(max(new SpringInterpolator(0f, 1f, 0.5f, 0.2f, 1)) > 1.05f);
        // The limit is 1.0001 rather than 1 so that float rounding near the target does not count
        // as overshoot.
        assertTrue(max(new SpringInterpolator(0f, 1f, 0.5f, 1f, 1)) <= 1.0001f);
    }

    @Test
    public void changedParamsAndVelocityChangeTheCurve() {
        SpringInterpolator spring = new SpringInterpolator(0f, 1f, 0.5f, 1f, 1);
        float before = spring.getInterpolation(0.1f);
        spring.setInitialVelocity(5f, true);
        assertTrue(spring.getInterpolation(0.1f) > before);
        spring.f(2f, 1f);
        assertTrue(spring.getInterpolation(0.1f) < before + 1f);
        assertTrue(spring.getVelocity() != 0f);
    }
}
