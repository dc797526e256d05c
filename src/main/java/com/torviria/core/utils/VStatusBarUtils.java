package com.torviria.core.utils;

import android.content.Context;

/** Height of the status bar, from the framework dimension. */
public final class VStatusBarUtils {

    private VStatusBarUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
