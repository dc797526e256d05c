/*
 * Paints a view's background as a solid rounded rectangle, with the color picked by level from a
 * five-entry table and the corner radius by style.
 */
package com.vivo.skin.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 等级标签的圆角纯色背景
 */
public final class RoundCorner {
    public static final int STYLE_ROUND = 1;
    /**
     * 等级 0..4 由低到高的颜色
     */
    private static final int[] LEVEL_COLORS = {
        Color.parseColor("#3CC68A"), Color.parseColor("#8BC34A"), Color.parseColor("#FFB300"),
        Color.parseColor("#FF7A1A"), Color.parseColor("#F2483A")
    };

    private RoundCorner() {
    }

    /**
     * @param view  标签
     * @param style {@link #STYLE_ROUND} 为两端半圆，其他为 4dp 圆角
     * @param level 等级，超出 0..4 时取边界
     */
    public static void shapeSolid(View view, int style, int level) {
        if (view == null) {
            return;
        }
        // Clamps the level to the table: -2 uses the first color and 7 the last.
        int index = Math.max(0, Math.min(level, LEVEL_COLORS.length - 1));
        float density = view.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(LEVEL_COLORS[index]);
        // The radius is scaled by density: at density 3, STYLE_ROUND gives 300px and every other
        // style gives 12px.
        drawable.setCornerRadius(style == STYLE_ROUND ? 100 * density : 4 * density);
        view.setBackground(drawable);
    }
}
