/*
 * Pushes uniforms to a runtime shader read from a raw resource: warp amounts, background color,
 * alpha, scale, canvas size and, for each numbered circle, angle, direction and color.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.utils.FileUtils;
import com.vivo.systemlighteffect.R;

public class GeneratingCtrlShader extends RuntimeShader {
    public GeneratingCtrlShader(Context context) {
        super(FileUtils.readTextFileFromRawResource(context, R.raw.generating_ctrl));
    }

    /**
     * Needs at least four values, in the order left, top, right, bottom.
     */
    public void setWarp(float[] warp) {
        setFloatUniform("uLeftWarp", warp[0]);
        setFloatUniform("uTopWarp", warp[1]);
        setFloatUniform("uRightWarp", warp[2]);
        setFloatUniform("uBottomWarp", warp[3]);
    }

    public void setBgColor(float[] bgColor) {
        setFloatUniform("uBgColor", bgColor);
    }

    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }

    public void setScale(float scale) {
        setFloatUniform("uScale", scale);
    }

    public void setCanvasSize(float width, float height) {
        setFloatUniform("uCanvasSize", width, height);
    }

    /**
     * The index is appended to the uniform name, so 0 names uCircleAngle0 and i must match a
     * circle the shader declares. setCircleDir and setCircleColor follow the same rule.
     */
    public void setCircleAngle(int i, float v) {
        setFloatUniform("uCircleAngle" + i, v);
    }

    public void setCircleDir(int i, float[] circleDir) {
        setFloatUniform("uCircleDir" + i, circleDir);
    }

    public void setCircleColor(int i, float[] circleColor) {
        setFloatUniform("uCircleColor" + i, circleColor);
    }
}
