package com.vivo.health.theme;

import androidx.annotation.ColorInt;

/**
 * A colour that the theme applies to one part of a view: its default colour and the colour it
 * currently has.
 */
public class HealthColorConfig {

    /** The view's background is tinted. */
    public static final int TARGET_BACKGROUND = 0;
    /** The text (and, for navigation bars, the item icons) is coloured. */
    public static final int TARGET_CONTENT = 1;

    private final int target;
    @ColorInt
    private final int defaultColor;
    @ColorInt
    private int currentColor;

    public HealthColorConfig(int target, @ColorInt int defaultColor, @ColorInt int currentColor) {
        this.target = target;
        this.defaultColor = defaultColor;
        this.currentColor = currentColor;
    }

    public int getTarget() {
        return target;
    }

    @ColorInt
    public int getDefaultColor() {
        return defaultColor;
    }

    @ColorInt
    public int getCurrentColor() {
        return currentColor;
    }

    public void setCurrentColor(@ColorInt int currentColor) {
        this.currentColor = currentColor;
    }
}
