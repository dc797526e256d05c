package com.vivo.systemlighteffect.utils;

import android.graphics.PointF;

/** Geometry helpers of the light effects. */
public final class MathUtils {

    private MathUtils() {
    }

    /** Angle in degrees (0..360) of the direction from (x1,y1) to (x2,y2), 0 along +x, clockwise on screen. */
    public static float calculateAngle(float x1, float y1, float x2, float y2) {
        float degrees = (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
        return degrees < 0 ? degrees + 360f : degrees;
    }

    /** Angle in degrees (0..360) between the screen's upward y axis and the direction from `from` to `to`, clockwise. */
    public static float calculateAngleWithYAxis(PointF from, PointF to) {
        float degrees = (float) Math.toDegrees(Math.atan2(to.x - from.x, from.y - to.y));
        return degrees < 0 ? degrees + 360f : degrees;
    }

    public static float calculateDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /** The rows one after the other. */
    public static float[] flattenArray(float[][] rows) {
        int size = 0;
        for (float[] row : rows) {
            size += row.length;
        }
        float[] out = new float[size];
        int pos = 0;
        for (float[] row : rows) {
            System.arraycopy(row, 0, out, pos, row.length);
            pos += row.length;
        }
        return out;
    }
}
