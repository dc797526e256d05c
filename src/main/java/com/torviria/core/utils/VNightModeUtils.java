/*
 * Checks a context for night mode; a null context counts as not night.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;

/** Whether a context shows in night mode. */
public final class VNightModeUtils {

    private VNightModeUtils() {
    }

    public static boolean isNightMode(Context context) {
        // The mask drops the device-type bits of uiMode, so only the night setting is compared.
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
