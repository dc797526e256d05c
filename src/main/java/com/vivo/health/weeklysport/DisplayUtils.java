package com.vivo.health.weeklysport;

import android.content.Context;

/**
 * Converts dp to pixels for the weekly summary and the route pages.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
