/*
 * Eases animation progress along a cubic Bézier curve from (0,0) to (1,1) with two control points
 * given by the caller. getInterpolation steps t in 4096 even steps until x reaches the input, then
 * returns y at that t.
 */
package com.vivo.pay.base.common.view;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class EaseCubicInterpolator implements Interpolator {
    private PointF controlPoint1, controlPoint2;
    private int searchIndex = 0;

    public EaseCubicInterpolator(float x1, float y1, float x2, float y2) {
        controlPoint1 = new PointF(x1, y1);
        controlPoint2 = new PointF(x2, y2);
    }

    @Override
    public float getInterpolation(float input) {
        double ly = input;
        // The scan resumes from the previous call's index, so rising inputs don't rescan from
        // zero.
        for (int i = searchIndex; i < 4096; i++) {
            double lt = 1.0f * i / 4096;
            ly = lt;
            double lx = cubicCurves(lt, 0, controlPoint1.x, controlPoint2.x, 1);
            if (lx >= input) {
                searchIndex = i;
                break;
            }
        }

        ly = cubicCurves(ly, 0, controlPoint1.y, controlPoint2.y, 1);
        if (ly > 0.999) {
            ly = 1;
            searchIndex = 0;
        }
        return (float) ly;
    }

    public static double cubicCurves(double t, double v0, double v1, double v2, double v3) {
        double x = 1.0 - t;
        double tt = t * t;
        double xx = x * x;

        // At t = 0.5 the four weights are 0.125, 0.375, 0.375 and 0.125.
        return xx * x * v0 + xx * 3.0 * t * v1 + x * 3.0 * tt * v2 + tt * t * v3;
    }
}
