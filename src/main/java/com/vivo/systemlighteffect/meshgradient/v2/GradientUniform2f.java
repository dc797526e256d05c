package com.vivo.systemlighteffect.meshgradient.v2;

/** Sets a uniform of the GradientShader. */
final class GradientUniform2f {

    private GradientUniform2f() {
    }

    static void set(GradientShader shader, String name, float x, float y) {
        shader.setFloatUniform(name, x, y);
    }
}
