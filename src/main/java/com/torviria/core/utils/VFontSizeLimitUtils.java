package com.torviria.core.utils;

import android.content.Context;

/**
 * Font size limits by font level. The system font scale maps to a level (1 = smallest); a widget
 * that allows at most level n shows its text, above that level, at level n's scale.
 */
public final class VFontSizeLimitUtils {

    /** Font scales of levels 1 to 7. */
    public static final float[] LEVEL_SCALES = {0.8f, 0.9f, 1.0f, 1.1f, 1.25f, 1.4f, 1.6f};

    private VFontSizeLimitUtils() {
    }

    public static float getCurFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    /** The level whose scale is nearest to the current font scale. */
    public static int getCurFontLevel(Context context) {
        float scale = getCurFontScale(context);
        int level = 1;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < LEVEL_SCALES.length; i++) {
            float d = Math.abs(LEVEL_SCALES[i] - scale);
            if (d < best) {
                best = d;
                level = i + 1;
            }
        }
        return level;
    }

    public static float getCurrentLimitScale(Context context, int level) {
        return LEVEL_SCALES[Math.max(1, Math.min(LEVEL_SCALES.length, level)) - 1];
    }

    /**
     * A size (in px, as the current font scale made it) brought down to the level's scale when
     * the current level is above it; unchanged otherwise or for level 0 (no limit).
     */
    public static float resetFontsizeIfneeded(Context context, float size, int level) {
        if (level <= 0 || getCurFontLevel(context) <= level) {
            return size;
        }
        return size * getCurrentLimitScale(context, level) / getCurFontScale(context);
    }

    public static float getFontSizeIfNeeded(Context context, float size, int level) {
        return resetFontsizeIfneeded(context, size, level);
    }
}
