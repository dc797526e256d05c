package unnamed;

import android.graphics.RuntimeShader;

/** Sets an int uniform of a runtime shader. */
public final class ShaderIntUniforms {

    private ShaderIntUniforms() {
    }

    public static void setIntUniform(RuntimeShader shader, String name, int value) {
        shader.setIntUniform(name, value);
    }
}
