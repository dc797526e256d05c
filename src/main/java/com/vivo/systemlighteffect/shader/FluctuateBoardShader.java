package com.vivo.systemlighteffect.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

/**
 * The alpha mask of the keyboard board light (drawn with DST_IN): transparent over a blank band
 * of blankWidth next to the edge the gradient direction points from, then rising to full over
 * the gradient. Mode 0 uses a plain ramp scaled by the strength; mode 1 shapes it with spread and
 * falloff, and the expanded variant spans the whole height.
 */
public class FluctuateBoardShader extends RuntimeShader {

    public static final String SOURCE =
            "uniform float2 uSize;\n"
            + "uniform float4 uGradientDir;\n"
            + "uniform float uBlankWidth;\n"
            + "uniform float uGradientOffset;\n"
            + "uniform float uGradientWidth;\n"
            + "uniform float uStrength;\n"
            + "uniform float uSpread;\n"
            + "uniform float uFalloff;\n"
            + "uniform float uMode;\n"
            + "half4 main(float2 coord) {\n"
            + "    float2 dir = uGradientDir.xy;\n"
            + "    float extent = abs(dir.x) * uSize.x + abs(dir.y) * uSize.y;\n"
            + "    float along = dot(coord, abs(dir));\n"
            + "    if (dir.x < 0.0 || dir.y < 0.0) { along = extent - along; }\n"
            + "    float t = clamp((along - uBlankWidth - uGradientOffset) / max(uGradientWidth, 1.0), 0.0, 1.0);\n"
            + "    float a = uMode < 0.5 ? t * uStrength\n"
            + "        : uStrength * pow(smoothstep(0.0, max(uSpread, 0.001), t), max(uFalloff, 0.001) * 3.0);\n"
            + "    return half4(clamp(a, 0.0, 1.0));\n"
            + "}\n";

    public float width;
    public float height;

    public FluctuateBoardShader(Context context) {
        super(SOURCE);
        setGradientDir(new float[]{1f, 0f, 0f, 0f});
        setGradientParams(1f, 0.5f, 0.3f);
        setMode(0);
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        setFloatUniform("uSize", width, height);
    }

    /** x, y of the direction the gradient runs along (the sign picks the starting edge), then two unused values. */
    public void setGradientDir(float[] dir) {
        setFloatUniform("uGradientDir", dir[0], dir[1], dir.length > 2 ? dir[2] : 0f, dir.length > 3 ? dir[3] : 0f);
    }

    public void setBlankWidth(float blankWidth) {
        setFloatUniform("uBlankWidth", blankWidth);
    }

    public void setGradientOffset(float offset) {
        setFloatUniform("uGradientOffset", offset);
    }

    public void setGradientStrength(float strength) {
        setFloatUniform("uStrength", strength);
    }

    public void setGradientParams(float strength, float spread, float falloff) {
        setGradientStrength(strength);
        setFloatUniform("uSpread", spread);
        setFloatUniform("uFalloff", falloff);
    }

    public void setMode(int mode) {
        setFloatUniform("uMode", mode);
    }

    /** The ramp runs over the width left after the blank band and the offset. */
    public void setGradient(float blankWidth, float offset) {
        setBlankWidth(blankWidth);
        setGradientOffset(offset);
        setFloatUniform("uGradientWidth", Math.max(1f, width - blankWidth - offset));
    }

    /** The ramp runs over the given height instead. */
    public void setExpandedGradient(float height, float blankWidth, float offset) {
        setBlankWidth(blankWidth);
        setGradientOffset(offset);
        setFloatUniform("uGradientWidth", Math.max(1f, height - blankWidth - offset));
    }
}
