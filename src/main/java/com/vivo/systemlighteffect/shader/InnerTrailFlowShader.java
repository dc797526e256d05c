/*
 * Pushes curve points, position, length, alpha and color to a shader that BaseRuntimeShader builds
 * from a raw resource; no state is kept on the Java side.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;

import androidx.annotation.ColorInt;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseRuntimeShader;

public class InnerTrailFlowShader extends BaseRuntimeShader {
    public InnerTrailFlowShader(Context context) {
        super(context, R.raw.flow_trial_color);
    }

    /**
     * Each setter of this kind needs at least four values: [0] and [1] fill the first uniform, and
     * [2] and [3] fill the second.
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
     * Unpacks an ARGB int, masking after each shift so the sign of the top byte does not leak in.
     * For example, 0x80FF0000 gives r 255, g 0, b 0, a 128.
     */
    public void setColor(@ColorInt int color) {
        setColorRgba((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF, (color >> 24) & 0xFF);
    }

    /**
     * Scales 0-255 channels to 0-1, so a = 128 becomes about 0.502.
     */
    public void setColorRgba(int r, int g, int b, int a) {
        setFloatUniform("uColor", r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);
    }
}
