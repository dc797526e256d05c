package com.vivo.fastrenderengine.utils;

import android.content.Context;

/** Unit conversions by the display density. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Pixels, rounded, for dp at the display density. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
