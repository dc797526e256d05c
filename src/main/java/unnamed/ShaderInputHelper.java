package unnamed;

import android.graphics.RuntimeShader;
import android.graphics.Shader;

/** Binds a child shader (such as a bitmap) to a shader input of a runtime shader. */
public final class ShaderInputHelper {

    private ShaderInputHelper() {
    }

    public static void setInputShader(RuntimeShader shader, String name, Shader input) {
        shader.setInputShader(name, input);
    }
}
