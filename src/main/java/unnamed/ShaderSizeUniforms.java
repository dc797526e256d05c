package unnamed;

import android.graphics.RuntimeShader;

/** Sets a float2 (size) uniform of a runtime shader. */
public final class ShaderSizeUniforms {

    private ShaderSizeUniforms() {
    }

    public static void setFloatUniform(RuntimeShader shader, String name, float width, float height) {
        shader.setFloatUniform(name, width, height);
    }
}
