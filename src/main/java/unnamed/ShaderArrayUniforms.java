package unnamed;

import android.graphics.RuntimeShader;

/** Sets a float array uniform of a runtime shader. */
public final class ShaderArrayUniforms {

    private ShaderArrayUniforms() {
    }

    public static void setFloatUniform(RuntimeShader shader, String name, float[] values) {
        shader.setFloatUniform(name, values);
    }
}
