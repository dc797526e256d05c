package com.vivo.systemlighteffect.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

/**
 * The ambient glow inside a bubble: a colour that is strongest at an inner ring and fades to the
 * edges. setGradient gives the ring (start, mid, end as fractions of the half size), the
 * brightness at the ring and at the edge, and the gradient direction (0 from the centre,
 * 1 top to bottom).
 */
public class BubbleAmbientLightShader extends RuntimeShader {

    public static final String SOURCE =
            "uniform float2 uSize;\n"
            + "uniform float uAlpha;\n"
            + "uniform half4 uColor;\n"
            + "uniform float uStart;\n"
            + "uniform float uMid;\n"
            + "uniform float uEnd;\n"
            + "uniform float uPeak;\n"
            + "uniform float uEdge;\n"
            + "uniform float uDirection;\n"
            + "half4 main(float2 coord) {\n"
            + "    float2 half_size = max(uSize * 0.5, float2(1.0));\n"
            + "    float2 p = abs(coord - half_size) / half_size;\n"
            + "    float t = uDirection > 0.5 ? coord.y / max(uSize.y, 1.0) : max(p.x, p.y);\n"
            + "    float rise = smoothstep(uStart, uMid, t);\n"
            + "    float fall = 1.0 - smoothstep(uMid, uEnd, t);\n"
            + "    float level = mix(uEdge, uPeak, rise * fall);\n"
            + "    return uColor * level * uAlpha;\n"
            + "}\n";

    public BubbleAmbientLightShader(Context context) {
        super(SOURCE);
        setSize(1, 1);
        setRgba(1f, 1f, 1f, 1f);
        setGradient(0f, 0.5f, 1f, 1f, 0f, 0);
        setAlpha(0f);
    }

    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }

    public void setRgba(float r, float g, float b, float a) {
        setFloatUniform("uColor", r * a, g * a, b * a, a);
    }

    public void setSize(int width, int height) {
        setFloatUniform("uSize", width, height);
    }

    public void setGradient(float start, float mid, float end, float peak, float edge, int direction) {
        setFloatUniform("uStart", start);
        setFloatUniform("uMid", mid);
        setFloatUniform("uEnd", end);
        setFloatUniform("uPeak", peak);
        setFloatUniform("uEdge", edge);
        setFloatUniform("uDirection", direction);
    }
}
