package com.vivo.health.main.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * A line indicator whose colour follows the skin.
 */
public class LinePagerIndicatorColor extends LinePagerIndicator {
    public LinePagerIndicatorColor(Context context) {
        super(context);
    }

    /** Draws the line in color from now on. */
    public void setColorsAndRefresh(int color) {
        setColors(color);
        invalidate();
    }
}
