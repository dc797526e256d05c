/*
 * Checks HealthSymbolHelper.Companion.parsePaletteColor, which turns a "palette/..." string into
 * an ARGB int taken from its first underscore-separated layer, with black for null or an unknown
 * colour name.
 */
package helper;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HealthSymbolHelperTest {

    @Test
    public void parsePaletteColor_readsTheFirstLayer() {
        assertEquals(0xFF3F92FF, HealthSymbolHelper.Companion.parsePaletteColor("palette/#ff3f92ff_#333f92ff_default#100%"));
        // A system colour name such as systemTeal gives the same value as
        // Color.parseColor("teal").
        assertEquals(Color.parseColor("teal"), HealthSymbolHelper.Companion.parsePaletteColor("palette/systemTeal#100%_systemTeal#20%_default#100%"));
        int halfRed = HealthSymbolHelper.Companion.parsePaletteColor("palette/systemRed#50%");
        // 50% of 255 is 127.5, and the result 127 shows the fraction is dropped, not rounded up.
        assertEquals(127, Color.alpha(halfRed));
        assertEquals(Color.BLACK, HealthSymbolHelper.Companion.parsePaletteColor(null));
        // An unknown name falls back to black rather than throwing.
        assertEquals(Color.BLACK, HealthSymbolHelper.Companion.parsePaletteColor("palette/notAColour#100%"));
    }
}
