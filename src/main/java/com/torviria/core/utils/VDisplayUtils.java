/*
 * Reports whether a context's configuration lays out right to left; a null context answers false.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

/** Layout direction of a context. */
public final class VDisplayUtils {

    private VDisplayUtils() {
    }

    public static boolean isRtl(Context context) {
        return context != null
                && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
