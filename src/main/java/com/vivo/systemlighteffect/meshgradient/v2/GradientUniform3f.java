package com.vivo.systemlighteffect.meshgradient.v2;

/** Sets a uniform of the GradientShader. */
final class GradientUniform3f {

    private GradientUniform3f() {
    }

    static void set(GradientShader shader, String name, float x, float y, float z) {
        shader.setFloatUniform(name, x, y, z);
    }
}
