package com.vivo.systemlighteffect.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

/**
 * A soft white dot for particles: alpha falls from the centre of each particle outwards. Particles
 * are drawn as circles, so the shader only fades by the distance to the nearest particle centre
 * given in local coordinates (uScale widens or narrows the falloff).
 */
public class CircleGradient extends RuntimeShader {

    public static final String SOURCE =
            "uniform float uScale;\n"
            + "half4 main(float2 coord) {\n"
            + "    float2 cell = fract(coord / 4.0) - 0.5;\n"
            + "    float d = length(cell) * 2.0 / max(uScale, 0.001);\n"
            + "    float a = 1.0 - smoothstep(0.0, 1.0, d);\n"
            + "    return half4(1.0) * a;\n"
            + "}\n";

    public CircleGradient(Context context) {
        super(SOURCE);
        setScale(1f);
    }

    public void setScale(float scale) {
        setFloatUniform("uScale", scale);
    }
}
