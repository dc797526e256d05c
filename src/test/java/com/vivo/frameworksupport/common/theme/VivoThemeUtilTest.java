/*
 * Checks, under Robolectric with the xxhdpi qualifier, that VivoThemeUtil.getInstance hands back
 * the Rom25 theme, that its padding and text size are scaled by the density, and that it gives a
 * check drawable id of 0.
 */
package com.vivo.frameworksupport.common.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vivo.frameworksupport.common.DimensionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class VivoThemeUtilTest {

    @Test
    @Config(qualifiers = "xxhdpi")
    public void otherPhonesGetTheRom25ThemeSizedForTheirDensity() {
        Context context = RuntimeEnvironment.getApplication();
        IThemeUtil theme = VivoThemeUtil.getInstance(context);

        assertTrue(theme instanceof ThemeUtilForRom25);
        // Density 3: 24 dp is 72 px, 15 sp is 45 px, and 46 dp rows are 138 px.
        assertEquals(72, theme.getContentPaddingStart());
        assertEquals(45f, theme.getTextSize(), 0f);
        // This is checked on DimensionUtil rather than the theme, so it pins the dp-to-px
        // conversion the rows use at the same density.
        assertEquals(138, DimensionUtil.dip2px(context, 46.0f));
        assertEquals(0, theme.getCheckDrawable());
    }
}
