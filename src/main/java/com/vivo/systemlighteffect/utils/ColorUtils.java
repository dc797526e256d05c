package com.vivo.systemlighteffect.utils;

import android.graphics.Color;

/** Colour arithmetic of the light effects. */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * Scales the colour's saturation and brightness (HSV S and V) by the given factors, keeping
     * its alpha; results are clamped to 0..1.
     */
    public static int adjustColor(int color, float saturation, float brightness) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = Math.max(0f, Math.min(1f, hsv[1] * saturation));
        hsv[2] = Math.max(0f, Math.min(1f, hsv[2] * brightness));
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** The colour with its alpha replaced by alpha (0..1). */
    public static int getColorWithAlpha(int color, float alpha) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255f);
        return (color & 0x00FFFFFF) | (a << 24);
    }

    /** r, g, b, a as 0..1 floats. */
    public static float[] intColorToFloatArray(int color) {
        return new float[]{Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f,
                Color.alpha(color) / 255f};
    }
}
