package com.vivo.systemlighteffect.utils;

import android.graphics.Path;
import android.graphics.PathMeasure;

import java.util.ArrayList;

/** Outline paths of the light effects. */
public final class PathUtils {

    /** Spacing in pixels of the points taken along a path. */
    public static final float POINT_STEP = 4f;
    /** How far a G2 corner reaches along each edge, in corner radii. */
    public static final float G2_EXTENT = 1.528665f;

    private PathUtils() {
    }

    /**
     * A rectangle with continuous-curvature (G2) corners, clockwise from the top left, into path
     * (reset first). Each corner is a cubic that starts G2_EXTENT × radius before the corner along
     * the edge; the radius is limited so that two corners fit on each side. A corner whose flag is
     * false stays square.
     */
    public static void getG2RoundConerPath(Path path, float left, float top, float right, float bottom, float radius,
                                           boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        path.reset();
        float width = right - left;
        float height = bottom - top;
        float r = Math.max(0f, Math.min(radius, Math.min(width, height) / 2f / G2_EXTENT));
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
    }

    /** Points (x, y, x, y, ...) every POINT_STEP pixels along the path's first contour. */
    public static void getPathPoints(Path path, ArrayList<Float> out) {
        out.clear();
        PathMeasure measure = new PathMeasure(path, false);
        float length = measure.getLength();
        if (length <= 0f) {
            return;
        }
        int count = Math.max(2, (int) Math.ceil(length / POINT_STEP));
        float[] pos = new float[2];
        for (int i = 0; i < count; i++) {
            measure.getPosTan(length * i / count, pos, null);
            out.add(pos[0]);
            out.add(pos[1]);
        }
    }
}
