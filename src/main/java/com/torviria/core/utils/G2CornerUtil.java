package com.torviria.core.utils;

import android.graphics.Outline;
import android.graphics.Path;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Continuous-curvature (G2) rounded corners: each corner is a cubic that starts G2_EXTENT radii
 * before the corner, so the curvature rises smoothly instead of jumping at a circular arc.
 */
public final class G2CornerUtil {

    public static final float G2_EXTENT = 1.528665f;

    private G2CornerUtil() {
    }

    /** Outlines given as any path can clip the view from Android 13 on. */
    public static boolean isSystemG2Support() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /** The G2 corners fit: two corners take at most each side. */
    public static boolean isAlgorithmG2Support(int width, int height, float radius) {
        return radius > 0f && radius * G2_EXTENT * 2f <= Math.min(width, height);
    }

    public static Path getG2RoundConerPath(float left, float top, float right, float bottom, float radius,
                                           boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        Path path = new Path();
        float w = right - left;
        float h = bottom - top;
        float r = Math.max(0f, Math.min(radius, Math.min(w, h) / 2f / G2_EXTENT));
        float e = r * G2_EXTENT;
        float c = r * 0.4f;
        path.moveTo(left + (topLeft ? e : 0f), top);
        path.lineTo(right - (topRight ? e : 0f), top);
        if (topRight) {
            path.cubicTo(right - c, top, right, top + c, right, top + e);
        }
        path.lineTo(right, bottom - (bottomRight ? e : 0f));
        if (bottomRight) {
            path.cubicTo(right, bottom - c, right - c, bottom, right - e, bottom);
        }
        path.lineTo(left + (bottomLeft ? e : 0f), bottom);
        if (bottomLeft) {
            path.cubicTo(left + c, bottom, left, bottom - c, left, bottom - e);
        }
        path.lineTo(left, top + (topLeft ? e : 0f));
        if (topLeft) {
            path.cubicTo(left, top + c, left + c, top, left + e, top);
        }
        path.close();
        return path;
    }

    /** Clips the view to a G2 rounded rectangle of its size (a plain rounded one where paths cannot be outlines). */
    public static void setViewOutLineG2RoundRect(View view, float radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                if (isSystemG2Support() && isAlgorithmG2Support(v.getWidth(), v.getHeight(), radius)) {
                    outline.setPath(getG2RoundConerPath(0, 0, v.getWidth(), v.getHeight(), radius, true, true, true, true));
                } else {
                    outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
                }
            }
        });
        view.setClipToOutline(radius > 0f);
        view.invalidateOutline();
    }

    public static void setViewG2Corner(View view, int radius) {
        setViewOutLineG2RoundRect(view, radius);
    }
}
