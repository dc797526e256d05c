/*
 * Compiles AGSL source text into a new RuntimeShader on each call; createRuntimeShader only
 * delegates to create, so both behave the same.
 */
package unnamed;

import android.graphics.RuntimeShader;

/** Compiles AGSL sources into runtime shaders. */
public final class ShaderFactory {

    private ShaderFactory() {
    }

    public static RuntimeShader create(String source) {
        return new RuntimeShader(source);
    }

    public static RuntimeShader createRuntimeShader(String source) {
        return create(source);
    }
}
