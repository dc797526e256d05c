/*
 * Checks that the real screen size follows the current configuration, including after a rotation.
 */
package com.vivo.framework.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DensityUtilsTest {

    @Test
    @Config(qualifiers = "w320dp-h470dp-port-mdpi")
    public void theRealSizeFollowsARotation() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertEquals(new Point(320, 470), DensityUtils.getScreenRealSize(activity));

        // Switching to landscape swaps width and height, and the same activity then reports 470 by
        // 320.
        RuntimeEnvironment.setQualifiers("+land");

        assertEquals(new Point(470, 320), DensityUtils.getScreenRealSize(activity));
    }
}
