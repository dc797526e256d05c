/*
 * Maps animation progress along a cubic Bezier easing curve from (0,0) to (1,1) with two inner
 * control points. getInterpolation searches for the curve parameter t whose x equals the input,
 * then returns the curve's y at that t. Inputs outside 0..1 are clamped to 0 or 1.
 */
package com.vivo.skin.ui.search.interpolator;

import android.view.animation.Interpolator;

/**
 * 三次贝塞尔曲线插值器，控制点为 (x1, y1)、(x2, y2)，起点 (0, 0)、终点 (1, 1)
 */
public class CubicInterpolator implements Interpolator {
    private final float x1;
    private final float y1;
    private final float x2;
    private final float y2;

    public CubicInterpolator(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    private static float bezier(float t, float p1, float p2) {
        float u = 1 - t;
        // Bernstein form with P0 = 0 and P3 = 1, so only the two inner control coordinates and the
        // t³ term remain; the same formula serves x and y.
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0f) {
            return 0f;
        }
        if (input >= 1f) {
            return 1f;
        }
        // The curve's x is increasing in t, so t for the given x is found by bisection.
        float low = 0f;
        float high = 1f;
        float t = input;
        // 32 halvings shrink the interval to 2^-32, below float precision; the loop stops earlier
        // once x is within 1e-5.
        for (int i = 0; i < 32; i++) {
            t = (low + high) / 2f;
            float x = bezier(t, x1, x2);
            if (Math.abs(x - input) < 1e-5f) {
                break;
            }
            if (x < input) {
                low = t;
            } else {
                high = t;
            }
        }
        return bezier(t, y1, y2);
    }
}
