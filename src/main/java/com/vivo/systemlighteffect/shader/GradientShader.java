/*
 * Embeds its own shader source, in which every channel is pow(y, 3) * 0.25 * uAlpha. At y = 1 with
 * uAlpha 1, each channel is 0.25.
 */
package com.vivo.systemlighteffect.shader;

import android.graphics.RuntimeShader;

public class GradientShader extends RuntimeShader {
    private static final String SHADER =
            "uniform float uAlpha;\n" +
            "half4 main(float2 fragCoord) {\n" +
            "    return half4(1.) * pow(fragCoord.y, 3.) * 0.25 * uAlpha;\n" +
            "}\n";

    public GradientShader() {
        super(SHADER);
    }

    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }
}
