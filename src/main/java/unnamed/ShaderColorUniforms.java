package unnamed;

import android.graphics.RuntimeShader;

/** Sets a half4 / float4 (colour) uniform of a runtime shader. */
public final class ShaderColorUniforms {

    private ShaderColorUniforms() {
    }

    public static void setFloatUniform(RuntimeShader shader, String name, float r, float g, float b, float a) {
        shader.setFloatUniform(name, r, g, b, a);
    }
}
