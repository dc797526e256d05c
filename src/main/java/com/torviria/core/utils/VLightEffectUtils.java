package com.torviria.core.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Switches and geometry of the widgets' light effects. */
public final class VLightEffectUtils {

    public static final String SETTING_LIGHT_EFFECT = "vivo_light_effect_enabled";

    private VLightEffectUtils() {
    }

    /** Runtime-shader ambient light needs Android 13. */
    public static boolean isSupportNewAmbientLight() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /** The user's light effect switch (on unless turned off). */
    public static boolean getGlobalLightEffectEnabled(Context context) {
        return context != null && Settings.System.getInt(context.getContentResolver(), SETTING_LIGHT_EFFECT, 1) == 1;
    }

    /**
     * Nine gradient stops around a width × height outline, as fractions of its perimeter,
     * clockwise from the top-left corner: each corner and each side's middle, back to the start.
     */
    public static float[] calculatePositions(int width, int height) {
        float w = Math.max(0, width);
        float h = Math.max(0, height);
        float p = 2f * (w + h);
        if (p <= 0f) {
            return new float[]{0f, 0.125f, 0.25f, 0.375f, 0.5f, 0.625f, 0.75f, 0.875f, 1f};
        }
        return new float[]{0f, w / 2f / p, w / p, (w + h / 2f) / p, (w + h) / p,
                (w + h + w / 2f) / p, (2f * w + h) / p, (2f * w + 1.5f * h) / p, 1f};
    }
}
