package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.RuntimeShader;

/**
 * The soft shadow inside an inner stroke, over the stroke's band mesh (v from the outline inwards):
 * the shadow colour, strongest at the outline and fading inwards, scaled by intensity and alpha.
 */
public class ShadowShader extends RuntimeShader {

    public static final String SOURCE =
            "uniform half3 uShadowColor;\n"
            + "uniform float uShadowAlpha;\n"
            + "uniform float uIntensity;\n"
            + "half4 main(float2 uv) {\n"
            + "    float a = (1.0 - smoothstep(0.0, 1.0, uv.y)) * uShadowAlpha * uIntensity;\n"
            + "    return half4(uShadowColor * a, a);\n"
            + "}\n";

    public ShadowShader(Context context) {
        super(SOURCE);
        setShadowColor(new float[]{1f, 1f, 1f});
        setShadowAlpha(0f);
        setIntensity(1f);
    }

    public void setShadowColor(float[] color) {
        if (color == null || color.length < 3) {
            return;
        }
        setFloatUniform("uShadowColor", color[0], color[1], color[2]);
    }

    public void setShadowAlpha(float alpha) {
        setFloatUniform("uShadowAlpha", alpha);
    }

    public void setIntensity(float intensity) {
        setFloatUniform("uIntensity", intensity);
    }
}
