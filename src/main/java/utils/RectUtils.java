package utils;

import android.graphics.RectF;

public class RectUtils {

    /** Mirrors the rectangle across the vertical line x = centerX. */
    public static void mirrorX(RectF rect, float centerX) {
        float left = 2 * centerX - rect.right;
        float right = 2 * centerX - rect.left;
        rect.left = left;
        rect.right = right;
    }

    /** Mirrors the rectangle across the horizontal line y = centerY. */
    public static void mirrorY(RectF rect, float centerY) {
        float top = 2 * centerY - rect.bottom;
        float bottom = 2 * centerY - rect.top;
        rect.top = top;
        rect.bottom = bottom;
    }
}
