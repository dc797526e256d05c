/*
 * Passes three float values to one named uniform of a SolidStrokeShader in a single call; the
 * class holds no state.
 */
package unnamed;

import com.vivo.systemlighteffect.meshgradient.v2.SolidStrokeShader;

/** Sets a uniform of the SolidStrokeShader. */
public final class SolidStrokeUniform3f {

    private SolidStrokeUniform3f() {
    }

    public static void set(SolidStrokeShader shader, String name, float x, float y, float z) {
        shader.setFloatUniform(name, x, y, z);
    }
}
