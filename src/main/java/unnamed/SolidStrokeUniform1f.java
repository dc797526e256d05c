/*
 * Forwards one float value to a named uniform of a SolidStrokeShader, holding no state of its own.
 */
package unnamed;

import com.vivo.systemlighteffect.meshgradient.v2.SolidStrokeShader;

/** Sets a uniform of the SolidStrokeShader. */
public final class SolidStrokeUniform1f {

    private SolidStrokeUniform1f() {
    }

    public static void set(SolidStrokeShader shader, String name, float v) {
        shader.setFloatUniform(name, v);
    }
}
