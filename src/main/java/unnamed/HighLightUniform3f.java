/*
 * Passes three float values to one named uniform of a HighLightShader in a single call; the class
 * holds no state.
 */
package unnamed;

import com.vivo.systemlighteffect.meshgradient.v2.HighLightShader;

/** Sets a uniform of the HighLightShader. */
public final class HighLightUniform3f {

    private HighLightUniform3f() {
    }

    public static void set(HighLightShader shader, String name, float x, float y, float z) {
        shader.setFloatUniform(name, x, y, z);
    }
}
