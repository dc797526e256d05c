/*
 * Pushes curve points, position, length, alpha and color, plus a highlight width ratio and
 * highlight alpha, to a runtime shader read from a raw resource. Each setter only forwards its
 * values.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RuntimeShader;

import androidx.annotation.ColorInt;

import com.vivo.fastrenderengine.utils.FileUtils;
import com.vivo.systemlighteffect.R;

public class TrailFlowHighlightShader extends RuntimeShader {

    public TrailFlowHighlightShader(Context context) {
        super(FileUtils.readTextFileFromRawResource(context, R.raw.flow_trial_highlight));
    }

    /**
     * Needs at least four values: [0] and [1] set uHorCP1, and [2] and [3] set uHorCP2. The two
     * vertical setters use the same layout.
     */
    public void setHorizontalControlPoints(float[] horizontalControlPoint) {
        setFloatUniform("uHorCP1", horizontalControlPoint[0], horizontalControlPoint[1]);
        setFloatUniform("uHorCP2", horizontalControlPoint[2], horizontalControlPoint[3]);
    }

    public void setVerticalControlPoints(float[] verticalControlPoint) {
        setFloatUniform("uVerCP1", verticalControlPoint[0], verticalControlPoint[1]);
        setFloatUniform("uVerCP2", verticalControlPoint[2], verticalControlPoint[3]);
    }

    public void setVerticalIndentControlPoints(float[] verticalControlPoint) {
        setFloatUniform("uVerIndentCP1", verticalControlPoint[0], verticalControlPoint[1]);
        setFloatUniform("uVerIndentCP2", verticalControlPoint[2], verticalControlPoint[3]);
    }

    public void setHighlightWidthRatio(float v) {
        setFloatUniform("uHlWidthRatio", v);
    }

    public void setHighlightAlpha(float v) {
        setFloatUniform("uHlAlpha", v);
    }

    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }

    public void setPos(float pos) {
        setFloatUniform("uPos", pos);
    }

    public void setLength(float length) {
        setFloatUniform("uLength", length);
    }

    /**
     * Color.red, green, blue and alpha take the bytes of an ARGB int. For example, 0x80FF0000
     * gives 255, 0, 0, 128, which are passed on in RGBA order.
     */
    public void setColor(@ColorInt int color) {
        setColorRgba(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));
    }

    /**
     * Divides by 255 to send normalized RGBA, so 128 becomes about 0.502. Values outside 0-255 are
     * passed on unclamped.
     */
    public void setColorRgba(int r, int g, int b, int a) {
        setFloatUniform("uColor", r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);
    }

}
