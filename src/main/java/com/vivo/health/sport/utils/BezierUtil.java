/*
 * Builds a Path tracing a Bézier curve from (0,0) to (1,1). The given points are the inner control
 * points. sampleCurve evaluates the curve about a thousand times through recursive interpolation
 * of each coordinate, and buildPath joins the samples with line segments.
 */
package com.vivo.health.sport.utils;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

public class BezierUtil {

    /**
     * Recursive de Casteljau step: the degree-n point from control i blends the two degree n-1
     * points that start at i and i+1 by weight j.
     */
    private static float interpolateX(int n, int i, float j, ArrayList<PointF> ctrlPoints) {
        if (n == 1)
            return (1 - j) * ctrlPoints.get(i).x + j * ctrlPoints.get(i + 1).x;
        else
            return (1 - j) * interpolateX(n - 1, i, j, ctrlPoints) + j * interpolateX(n - 1, i + 1, j, ctrlPoints);
    }

    private static float interpolateY(int n, int i, float j, ArrayList<PointF> ctrlPoints) {
        if (n == 1)
            return (1 - j) * ctrlPoints.get(i).y + j * ctrlPoints.get(i + 1).y;
        else
            return (1 - j) * interpolateY(n - 1, i, j, ctrlPoints) + j * interpolateY(n - 1, i + 1, j, ctrlPoints);
    }

    // 贝塞尔曲线上的采样点
    private static ArrayList<PointF> sampleCurve(ArrayList<PointF> ctrlPoints) {
        // Degree is one less than the number of control points; with no caller points, n is 1 and
        // the curve is a straight line.
        int n = ctrlPoints.size() - 1;
        ArrayList<PointF> list = new ArrayList<>();
        // t grows by 0.001 in float, so rounding decides whether the last sample lands exactly on
        // 1.
        for (float t = 0; t <= 1; t += 0.001f) {
            PointF p = new PointF(
                    interpolateX(n, 0, t, ctrlPoints),
                    interpolateY(n, 0, t, ctrlPoints)
            );
            list.add(p);
        }
        return list;
    }

    /**
     * Example: buildPath(new PointF(0.5f, 0)) gives a quadratic curve with controls (0,0),
     * (0.5,0), (1,1).
     */
    public static Path buildPath(PointF... points) {
        ArrayList<PointF> ctrlPoints = new ArrayList<>();
        Path path = new Path();

        ctrlPoints.add(new PointF(0, 0));
        for (PointF point : points) {
            ctrlPoints.add(point);
        }
        ctrlPoints.add(new PointF(1, 1));
        ArrayList<PointF> pointList = BezierUtil.sampleCurve(ctrlPoints);

        path.reset();
        path.moveTo(0, 0);
        for (PointF point : pointList) {
            path.lineTo(point.x, point.y);
        }
        // Ends exactly at (1,1) even if float stepping stopped the last sample just short.
        path.lineTo(1, 1);
        return path;
    }
}
