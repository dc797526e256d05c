package com.vivo.systemlighteffect.shader;

import android.graphics.RuntimeShader;

/**
 * A stroke colour that runs along the stroke's band mesh (u along the outline): uStartColor at
 * the start, uEndColor at the end, over uLength of the outline from uPos.
 */
public class StrokeGradientShader extends RuntimeShader {

    public static final String SOURCE =
            "uniform half4 uStartColor;\n"
            + "uniform half4 uEndColor;\n"
            + "uniform float uPos;\n"
            + "uniform float uLength;\n"
            + "half4 main(float2 uv) {\n"
            + "    float t = fract(uv.x - uPos) / max(uLength, 0.0001);\n"
            + "    return t > 1.0 ? half4(0.0) : mix(uStartColor, uEndColor, t);\n"
            + "}\n";

    public StrokeGradientShader() {
        super(SOURCE);
        setColors(new float[]{1f, 1f, 1f, 1f}, new float[]{1f, 1f, 1f, 0f});
        setPos(0f);
        setLength(1f);
    }

    public void setColors(float[] start, float[] end) {
        setFloatUniform("uStartColor", start[0] * start[3], start[1] * start[3], start[2] * start[3], start[3]);
        setFloatUniform("uEndColor", end[0] * end[3], end[1] * end[3], end[2] * end[3], end[3]);
    }

    public void setPos(float pos) {
        setFloatUniform("uPos", pos);
    }

    public void setLength(float length) {
        setFloatUniform("uLength", length);
    }
}
