/*
 * Checks ColorUtils.getColorWithAlpha, which scales a colour's own alpha by a factor clamped to
 * 0..1 and keeps its RGB, and RectUtils.mirrorX and mirrorY, which reflect a RectF in place across
 * a vertical or horizontal line.
 */
package utils;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorAndRectUtilsTest {

    @Test
    public void getColorWithAlpha_scalesTheColoursOwnAlpha() {
        // 255 * 0.5 rounds to 128
        assertEquals(0x80FF0000, ColorUtils.getColorWithAlpha(0.5f, 0xFFFF0000));
        // A factor of 0 clears the alpha but leaves the RGB bits.
        assertEquals(0x00123456, ColorUtils.getColorWithAlpha(0f, 0xFF123456));
        // the factor is clamped to 0..1
        assertEquals(0xFF123456, ColorUtils.getColorWithAlpha(2f, 0xFF123456));
    }

    @Test
    public void mirror_reflectsTheRectangleAcrossTheLine() {
        RectF rect = new RectF(10f, 20f, 30f, 60f);
        // Across x = 50, left 10 goes to 90 and right 30 to 70; the sides swap so left stays
        // smaller, giving 70..90.
        RectUtils.mirrorX(rect, 50f);
        assertEquals(new RectF(70f, 20f, 90f, 60f), rect);
        // Across y = 100, top 20 goes to 180 and bottom 60 to 140, giving 140..180.
        RectUtils.mirrorY(rect, 100f);
        assertEquals(new RectF(70f, 140f, 90f, 180f), rect);
    }
}
