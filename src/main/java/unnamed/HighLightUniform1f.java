/*
 * Forwards one float value to a named uniform of a HighLightShader, holding no state of its own.
 */
package unnamed;

import com.vivo.systemlighteffect.meshgradient.v2.HighLightShader;

/** Sets a uniform of the HighLightShader. */
public final class HighLightUniform1f {

    private HighLightUniform1f() {
    }

    public static void set(HighLightShader shader, String name, float v) {
        shader.setFloatUniform(name, v);
    }
}
