package utils;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class ColorUtils {

    /** The colour with its alpha scaled by the given factor (0 to 1). */
    @ColorInt
    public static int getColorWithAlpha(float alpha, @ColorInt int color) {
        float factor = Math.max(0f, Math.min(1f, alpha));
        int newAlpha = Math.round(Color.alpha(color) * factor);
        return (color & 0x00FFFFFF) | (newAlpha << 24);
    }
}
