/*
 * Answers two questions about an activity's window, whether it is in multi-window mode and whether
 * it is in landscape, and answers false for a null activity.
 */
package com.vivo.playengine.engine.util.base;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * The window mode and orientation of an activity.
 */
public final class WindowUtils {
    private WindowUtils() {
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        // Activity.isInMultiWindowMode is available from API level 24.
        return activity != null && activity.isInMultiWindowMode();
    }

    public static boolean isLandScreen(Activity activity) {
        return activity != null
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
