package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Lets the index bar size itself at the device's stable density, whatever display size the user
 * picked: switch the context's metrics to it, build, then switch back.
 */
final class VConfigurationUtil {
    interface UpNewDensityCallback {
        void onUpNewDensity(float newDensity);
    }

    private VConfigurationUtil() {
    }

    /** Switches to the stable density and reports it; returns the previous densityDpi. */
    static int updateNewDensityDpi(Context context, UpNewDensityCallback callback) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int previous = metrics.densityDpi;
        int stable = DisplayMetrics.DENSITY_DEVICE_STABLE > 0 ? DisplayMetrics.DENSITY_DEVICE_STABLE : previous;
        applyDpi(metrics, stable);
        if (callback != null) {
            callback.onUpNewDensity(metrics.density);
        }
        return previous;
    }

    static void recoverDefaultDensityDpi(Context context, int densityDpi) {
        applyDpi(context.getResources().getDisplayMetrics(), densityDpi);
    }

    private static void applyDpi(DisplayMetrics metrics, int dpi) {
        float scale = metrics.density == 0 ? 1f : metrics.scaledDensity / metrics.density;
        metrics.densityDpi = dpi;
        metrics.density = dpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        metrics.scaledDensity = metrics.density * scale;
    }

    static int dp2Px(float dp, float density) {
        return (int) (dp * density + 0.5f);
    }
}
