package com.vivo.pay.base.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An ease curve given its control points runs from 0 to 1, ahead of a straight line in the middle. */
@RunWith(RobolectricTestRunner.class)
public class EaseCubicInterpolatorTest {

    @Test
    public void anEaseCurveRunsFromStartToEnd() {
        EaseCubicInterpolator interpolator = new EaseCubicInterpolator(0.25f, 0.1f, 0.25f, 1.0f);

        float middle = interpolator.getInterpolation(0.5f);

        assertTrue(middle > 0.5f && middle < 1.0f);
        assertEquals(1.0f, interpolator.getInterpolation(1.0f), 0.0f);
    }
}
