/*
 * Builds the image ambient light effect and reads its colour matrix to check that cover colours
 * are first desaturated to 0.4 and then scaled by an exposure of 1.5.
 */
package com.vivo.systemlighteffect.ambientlight;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageAmbientLightEffectTest {

    @Test
    public void coverColoursAreDesaturatedAsWellAsBrightened() {
        ImageAmbientLightEffect effect = new ImageAmbientLightEffect(RuntimeEnvironment.getApplication());
        // ColorMatrix.getArray gives the 4×5 matrix row by row, so m[1] is the green input's
        // weight in the red output and m[6] is the green input's weight in the green output.
        float[] m = effect.colorMatrix.getArray();
        // Saturation 0.4, then exposure 1.5: pure green gives red 1.5 × 0.6 × 0.715 and green
        // 1.5 × (0.4 + 0.6 × 0.715).
        assertEquals(0.6435f, m[1], 1e-3f);
        assertEquals(1.2435f, m[6], 1e-3f);
    }
}
