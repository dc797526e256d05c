/*
 * Maps animation progress to eased output along a cubic Bezier curve from (0,0) to (1,1) with two
 * control points. It steps the curve parameter in 1/4096 increments until the x coordinate reaches
 * the input, then returns the y coordinate at that parameter.
 */
package com.vivo.video.vp.base;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class VpCubicBezierInterpolator implements Interpolator {

    private static final int MAX_INDEX = 4096;
    private static final float FLOAT_MAX_INDEX = MAX_INDEX;
    private static final float ONE_MILLS_TIME = 1.0f / FLOAT_MAX_INDEX;

    // Control points
    public final PointF mControlPoint1 = new PointF();
    public final PointF mControlPoint2 = new PointF();

    /**
     * Index where the next search starts, so successive calls are cheap while input only
     * increases. It is reset to 0 when input is 0 or 1.
     */
    public int mCachedIndex = 0;

    public VpCubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        mControlPoint1.x = x1;
        mControlPoint1.y = y1;

        mControlPoint2.x = x2;
        mControlPoint2.y = y2;
    }

    /**
     * Bezier coordinate at parameter t with the endpoints fixed at 0 and 1: 3(1-t)^2 t p1 + 3(1-t)
     * t^2 p2 + t^3.
     */
    public static double cubicEquation(double elapsedTime, double p1, double p2) {
        return Math.pow(1 - elapsedTime, 2) * elapsedTime * 3 * p1 +
            (1 - elapsedTime) * 3 * Math.pow(elapsedTime, 2) * p2 + Math.pow(elapsedTime, 3);
    }

    @Override
    public float getInterpolation(float input) {
        if (input == 0) {
            mCachedIndex = 0;
        }
        float startTime = 0;
        for (int i = mCachedIndex; i < MAX_INDEX; i++) {
            startTime = i * ONE_MILLS_TIME;
            if (cubicEquation(startTime, mControlPoint1.x, mControlPoint2.x) >= input) {
                mCachedIndex = i;
                break;
            }
        }
        double ret = cubicEquation(startTime, mControlPoint1.y, mControlPoint2.y);
        if (input == 1) {
            mCachedIndex = 0;
            ret = 1;
        }
        return (float) ret;
    }
}
