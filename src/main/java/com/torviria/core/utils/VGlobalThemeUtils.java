package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;

/**
 * The global theme: when the user applies one (Settings.System "vivo_global_theme" = 1), widgets
 * take their colours and drawables from the theme package's resources where it defines them.
 */
public final class VGlobalThemeUtils {

    public static final String SETTING_GLOBAL_THEME = "vivo_global_theme";

    private VGlobalThemeUtils() {
    }

    public static boolean isApplyGlobalTheme(Context context) {
        return context != null && Settings.System.getInt(context.getContentResolver(), SETTING_GLOBAL_THEME, 0) == 1;
    }

    /** The theme package's resource id of that name and type, 0 if it has none. */
    public static int getGlobalIdentifier(Context context, String name, String type, String packageName) {
        return Resources.getSystem().getIdentifier(name, type, packageName);
    }

    /** The theme's resource when applying the theme and it has one, else the default. */
    public static int getGlobalIdentifier(Context context, int defaultRes, boolean apply, String name, String type, String packageName) {
        if (!apply) {
            return defaultRes;
        }
        int id = getGlobalIdentifier(context, name, type, packageName);
        return id != 0 ? id : defaultRes;
    }

    /** A colour of the "vivo" theme package. */
    public static int getGlobalIdentifier(Context context, int defaultRes, boolean apply, String name) {
        return getGlobalIdentifier(context, defaultRes, apply, name, "color", "vivo");
    }
}
