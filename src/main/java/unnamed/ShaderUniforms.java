/*
 * Sets a single float uniform on a RuntimeShader from either a float or an int argument.
 */
package unnamed;

import android.graphics.RuntimeShader;

/** Sets a float uniform of a runtime shader. */
public final class ShaderUniforms {

    private ShaderUniforms() {
    }

    public static void setFloatUniform(RuntimeShader shader, String name, float value) {
        shader.setFloatUniform(name, value);
    }

    public static void setFloatUniform(RuntimeShader shader, String name, int value) {
        // The value always goes out as a float, e.g. 3 is sent as 3.0, so it fills a float
        // uniform.
        shader.setFloatUniform(name, (float) value);
    }
}
