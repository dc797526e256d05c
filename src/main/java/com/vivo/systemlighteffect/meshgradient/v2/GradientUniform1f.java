package com.vivo.systemlighteffect.meshgradient.v2;

/** Sets a uniform of the GradientShader. */
final class GradientUniform1f {

    private GradientUniform1f() {
    }

    static void set(GradientShader shader, String name, float v) {
        shader.setFloatUniform(name, v);
    }
}
