/*
 * Checks FontSizeLimitUtils under contexts that carry a chosen fontScale: getLimitSizeWithSP
 * applies the system scale to a size but no more than the level's maximum, and
 * resetFontsizeIfneeded rescales a TextView's size only when the system scale exceeds that
 * maximum.
 */
package utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FontSizeLimitUtilsTest {

    /**
     * Copying the configuration leaves the application's own untouched; createConfigurationContext
     * gives a context whose resources report this fontScale.
     */
    private Context contextWithFontScale(float fontScale) {
        Context base = RuntimeEnvironment.getApplication();
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.fontScale = fontScale;
        return base.createConfigurationContext(configuration);
    }

    /**
     * At mdpi the density is 1, so the result is just 100 times the applied scale: 2.0 capped to
     * 1.4 gives 140, while 1.1 stays and gives 110.
     */
    @Test
    @Config(qualifiers = "mdpi")
    public void getLimitSizeWithSP_capsTheScaleAtTheLevel() {
        // level 6 allows at most 1.4
        assertEquals(140, FontSizeLimitUtils.getLimitSizeWithSP(contextWithFontScale(2.0f), 100, 6));
        // a smaller system scale is kept
        assertEquals(110, FontSizeLimitUtils.getLimitSizeWithSP(contextWithFontScale(1.1f), 100, 6));
    }

    @Test
    public void resetFontsizeIfneeded_shrinksOnlyWhenTheSystemFontIsLarger() {
        // Scale 1.6 is above the level 5 maximum, so the text must shrink.
        Context context = contextWithFontScale(1.6f);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 160f);
        FontSizeLimitUtils.resetFontsizeIfneeded(context, textView, 5);
        // 160 / 1.6 * 1.25
        assertEquals(125f, textView.getTextSize(), 0.01f);

        Context small = contextWithFontScale(1.0f);
        TextView unchanged = new TextView(small);
        unchanged.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40f);
        // Scale 1.0 is under the maximum, so the 40 px size is left as set.
        FontSizeLimitUtils.resetFontsizeIfneeded(small, unchanged, 5);
        assertEquals(40f, unchanged.getTextSize(), 0.01f);
    }
}
