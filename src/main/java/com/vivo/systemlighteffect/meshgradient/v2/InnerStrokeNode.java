package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

/**
 * The lit part of the inner stroke: the stroke colour shows on two arcs of the outline, one
 * around the light direction and one around the opposite point, each reaching arcL before and
 * arcR after it (all in fractions of the outline), and fades out beyond.
 */
public class InnerStrokeNode extends InnerStrokeBaseNode {

    public static final String SOURCE =
            "uniform half3 uColor;\n"
            + "uniform float uAlpha;\n"
            + "uniform float uStart;\n"
            + "uniform float uOpposite;\n"
            + "uniform float uArcL;\n"
            + "uniform float uArcR;\n"
            + "float lit(float u, float center) {\n"
            + "    float d = fract(u - center + 0.5) - 0.5;\n"
            + "    float reach = d < 0.0 ? uArcL : uArcR;\n"
            + "    return 1.0 - smoothstep(reach * 0.6, reach, abs(d));\n"
            + "}\n"
            + "half4 main(float2 uv) {\n"
            + "    float a = max(lit(uv.x, uStart), lit(uv.x, uOpposite)) * uAlpha;\n"
            + "    return half4(uColor * a, a);\n"
            + "}\n";

    public final RuntimeShader shader = new RuntimeShader(SOURCE);
    public float arcL = 0.25f;
    public float arcR = 0.25f;
    public float start;
    public float opposite = 0.5f;

    public InnerStrokeNode(Context context, float[] color) {
        super(new Paint(Paint.ANTI_ALIAS_FLAG));
        getPaint().setShader(shader);
        setColor(color);
        setArcAngles(arcL, arcR);
        setRotation(start, opposite);
    }

    @Override
    public String getName() {
        return "InnerStrokeNode";
    }

    /** r, g, b and alpha (0..1). */
    public void setColor(float[] color) {
        if (color == null || color.length < 4) {
            return;
        }
        shader.setFloatUniform("uColor", color[0], color[1], color[2]);
        setAlpha(color[3]);
    }

    @Override
    public void setAlpha(float alpha) {
        shader.setFloatUniform("uAlpha", alpha);
    }

    public void setArcAngles(float arcL, float arcR) {
        this.arcL = arcL;
        this.arcR = arcR;
        shader.setFloatUniform("uArcL", arcL);
        shader.setFloatUniform("uArcR", arcR);
    }

    /** The light direction and its opposite point, as fractions of the outline. */
    public void setRotation(float start, float opposite) {
        this.start = start;
        this.opposite = opposite;
        shader.setFloatUniform("uStart", start);
        shader.setFloatUniform("uOpposite", opposite);
    }
}
