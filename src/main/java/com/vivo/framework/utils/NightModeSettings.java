package com.vivo.framework.utils;

import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

import com.vivo.framework.CommonInit;

/**
 * Night mode of the app and the exclusion of views from the system's forced dark rendering.
 */
public class NightModeSettings {

    private NightModeSettings() {
    }

    public static boolean isNightMode() {
        int uiMode = CommonInit.application.getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Keeps the system from darkening the view (and its children) in night mode, for content
     * that already has its own colours such as pictures and charts.
     *
     * @param mode the night mode requested for the view; every mode excludes it from forced dark
     */
    public static void forbidNightMode(View view, int mode) {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.setForceDarkAllowed(false);
        }
    }

    /** The night resource in night mode, the day resource otherwise. */
    public static int getNightOrDayRes(int nightRes, int dayRes) {
        return isNightMode() ? nightRes : dayRes;
    }
}
