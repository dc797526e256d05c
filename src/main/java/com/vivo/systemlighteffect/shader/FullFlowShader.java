package com.vivo.systemlighteffect.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

/**
 * The outer glow band of the full-flow effect, drawn over a band mesh whose texture coordinates
 * run u along the outline and v from the shape (0) outwards (1): white fading outwards, at uAlpha.
 */
public class FullFlowShader extends RuntimeShader {

    public static final String SOURCE =
            "uniform float uAlpha;\n"
            + "half4 main(float2 uv) {\n"
            + "    float fade = 1.0 - smoothstep(0.0, 1.0, uv.y);\n"
            + "    return half4(1.0) * fade * uAlpha;\n"
            + "}\n";

    public FullFlowShader(Context context) {
        super(SOURCE);
        setAlpha(0f);
    }

    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }
}
