package com.dorrelix.trainsdk.business.utils;

import android.content.Context;

/**
 * Dimension conversion by the context's display density.
 */
public class DimenUtils {

    /**
     * Density-independent pixels to pixels, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
