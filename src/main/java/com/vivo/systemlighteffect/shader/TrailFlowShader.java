/*
 * Pushes three pairs of curve points, a position, a length and an alpha to a runtime shader read
 * from a raw resource. Unlike the color variants, it sets no color.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.utils.FileUtils;
import com.vivo.systemlighteffect.R;

public class TrailFlowShader extends RuntimeShader {

    public TrailFlowShader(Context context) {
        super(FileUtils.readTextFileFromRawResource(context, R.raw.flow_trial2));
    }

    /**
     * Needs at least four values, otherwise ArrayIndexOutOfBoundsException is thrown. [0] and [1]
     * fill uHorCP1, and [2] and [3] fill uHorCP2; the vertical setters use the same layout.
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
}
