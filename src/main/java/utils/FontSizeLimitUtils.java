package utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Keeps text from growing past a given step of the system font size setting. The steps are the
 * font scales the settings offer, from the smallest (step 1) to the largest.
 */
public class FontSizeLimitUtils {

    /** Font scale of each step of the system font size setting, step 1 first. */
    private static final float[] FONT_SCALE_LEVELS = {0.8f, 0.9f, 1.0f, 1.1f, 1.25f, 1.4f, 1.6f};

    /** The font scale of the given step; steps outside the range are clamped. */
    public static float getLevelScale(int level) {
        int index = Math.max(1, Math.min(level, FONT_SCALE_LEVELS.length)) - 1;
        return FONT_SCALE_LEVELS[index];
    }

    /** The current font scale, limited to the scale of the given step. */
    public static float getLimitedScale(Context context, int maxLevel) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        return Math.min(fontScale, getLevelScale(maxLevel));
    }

    /** Pixels of a size in sp, scaled no further than the given step allows. */
    public static int getLimitSizeWithSP(Context context, int sizeSp, int maxLevel) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(sizeSp * getLimitedScale(context, maxLevel) * density);
    }

    /** Shrinks the text view's size to the limit of the given step when the system font is larger. */
    public static void resetFontsizeIfneeded(Context context, TextView textView, int maxLevel) {
        if (context == null || textView == null) {
            return;
        }
        float fontScale = context.getResources().getConfiguration().fontScale;
        float limit = getLevelScale(maxLevel);
        if (fontScale <= limit || fontScale <= 0f) {
            return;
        }
        float limitedSize = textView.getTextSize() / fontScale * limit;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, limitedSize);
    }
}
