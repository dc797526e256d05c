package com.vivo.playengine.engine.util.base;

import android.content.res.Resources;

/**
 * The status bar's size, read from the system's resources.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /** Height of the status bar in pixels, 0 when the system names none. */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
