package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.utils.FileUtils;

/**
 * A runtime shader whose AGSL program is a raw resource. Without a context or resource it runs
 * the built-in program: a blur of the shader bound to "inputShader" over uSize with blurRadius.
 */
public class BaseRuntimeShader extends RuntimeShader {

    /** Nine-tap box blur of inputShader, blurRadius pixels wide in each direction. */
    public static final String DEFAULT_SOURCE =
            "uniform shader inputShader;\n"
            + "uniform float2 uSize;\n"
            + "uniform float blurRadius;\n"
            + "half4 main(float2 coord) {\n"
            + "    half4 sum = half4(0.0);\n"
            + "    for (int x = -1; x <= 1; x++) {\n"
            + "        for (int y = -1; y <= 1; y++) {\n"
            + "            float2 p = clamp(coord + float2(float(x), float(y)) * blurRadius, float2(0.0), uSize);\n"
            + "            sum += inputShader.eval(p);\n"
            + "        }\n"
            + "    }\n"
            + "    return sum / 9.0;\n"
            + "}\n";

    public BaseRuntimeShader(Context context, int rawId) {
        super(source(context, rawId));
    }

    public static String source(Context context, int rawId) {
        if (context == null || rawId == 0) {
            return DEFAULT_SOURCE;
        }
        return FileUtils.readTextFileFromRawResource(context, rawId);
    }
}
