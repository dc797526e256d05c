package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;

/**
 * Theme colours and corner sizes of the widgets: the app's main colour (set by the app), the
 * system's dynamic (wallpaper) palette on Android 12 and later, and the system fillet (corner)
 * level.
 */
public final class VThemeIconUtils {

    /** Palette group of the dynamic colours: the first accent. */
    public static final int PALETTE_ACCENT1 = 1;
    public static final int PALETTE_NEUTRAL1 = 4;
    /** Tones used for a dark background and the light text on it. */
    public static final int TONE_NIGHT_BACKGROUND = 800;
    public static final int TONE_NIGHT_TEXT = 100;
    /** Tones used for a light background and the dark text on it. */
    public static final int TONE_DAY_BACKGROUND = 100;
    public static final int TONE_DAY_TEXT = 700;
    /** Fillet levels 0..4 and the corner multiplier of each. */
    public static final float[] FILLET_MULTIPLIERS = {0f, 0.5f, 1f, 1.5f, 2f};

    public static int themeMainColor = -1;
    /** Whether the app has set a main colour. */
    public static boolean themeMainColorSet;
    public static boolean followSystemColor = true;

    private VThemeIconUtils() {
    }

    public static void setThemeMainColor(int color) {
        themeMainColor = color;
        themeMainColorSet = true;
    }

    /** The app's main colour, or -1 when it has none. */
    public static int getThemeMainColor(Context context) {
        return themeMainColorSet ? themeMainColor : -1;
    }

    /** The app colour resource named key (dots as underscores), or the default. */
    public static int getThemeColor(Context context, String key, int defaultColor) {
        int id = context.getResources().getIdentifier(key.replace('.', '_'), "color", context.getPackageName());
        return id != 0 ? context.getColor(id) : defaultColor;
    }

    public static boolean getFollowSystemColor() {
        return followSystemColor;
    }

    public static boolean isSystemColorModeEnable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    private static int systemColor(String name) {
        int id = Resources.getSystem().getIdentifier(name, "color", "android");
        return id != 0 ? Resources.getSystem().getColor(id, null) : 0;
    }

    /** Dynamic colour of a palette group (1..3 accent, then neutral) at a tone (0..1000). */
    public static int getMyDynamicColorByType(Context context, int palette, int tone) {
        if (!isSystemColorModeEnable()) {
            return 0;
        }
        String group = palette <= 3 ? "accent" + palette : "neutral" + (palette - 3);
        return systemColor("system_" + group + "_" + tone);
    }

    /** Primary, secondary and tertiary accent at tone 500. */
    public static int[] getSystemColorList() {
        if (!isSystemColorModeEnable()) {
            return null;
        }
        return new int[]{systemColor("system_accent1_500"), systemColor("system_accent2_500"),
                systemColor("system_accent3_500")};
    }

    public static boolean isSystemColorValid(int[] colors) {
        if (colors == null || colors.length < 3) {
            return false;
        }
        for (int color : colors) {
            if (color != 0) {
                return true;
            }
        }
        return false;
    }

    /** The first accent, or -1 without dynamic colours. */
    public static int getSystemPrimaryColor() {
        int[] colors = getSystemColorList();
        return isSystemColorValid(colors) ? colors[0] : -1;
    }

    /** The palette is black when its primary colour is (near) black. */
    public static boolean isBlackSystemColor(int[] colors) {
        if (!isSystemColorValid(colors)) {
            return false;
        }
        int c = colors[0];
        return Color.red(c) < 16 && Color.green(c) < 16 && Color.blue(c) < 16;
    }

    /** The colour with 90 % white laid over it. */
    public static int overlayColorWhite(int color) {
        return Color.rgb(Math.round(Color.red(color) * 0.1f + 229.5f),
                Math.round(Color.green(color) * 0.1f + 229.5f),
                Math.round(Color.blue(color) * 0.1f + 229.5f));
    }

    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The system fillet level (0 square .. 4 round), 2 when the system does not say. */
    public static int getSystemFilletLevel() {
        try {
            return Math.max(0, Math.min(4, Integer.parseInt(SystemProperty.get("persist.vivo.fillet.level", "2").trim())));
        } catch (NumberFormatException e) {
            return 2;
        }
    }

    /** Corner multiplier of a level; levels beyond the table are capped at maxLevel. */
    public static float getFilletMultiply(int level, int maxLevel) {
        int l = Math.max(0, Math.min(Math.min(maxLevel, FILLET_MULTIPLIERS.length - 1), level));
        return FILLET_MULTIPLIERS[l];
    }

    /**
     * Corner radius in px of a style (its base radius in 1/10 dp, e.g. 100 = 10 dp), scaled by
     * the system fillet level when following the system.
     */
    public static int getFilletByStyle(Context context, int style, boolean followSystem) {
        float baseDp = style / 10f;
        float multiplier = followSystem ? getFilletMultiply(getSystemFilletLevel(), 4) : 1f;
        return Math.round(baseDp * multiplier * context.getResources().getDisplayMetrics().density);
    }
}
