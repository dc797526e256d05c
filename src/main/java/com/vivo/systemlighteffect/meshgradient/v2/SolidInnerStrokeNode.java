package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.Paint;

/** The inner stroke in one solid colour all round, drawn with {@link SolidStrokeShader}. */
public class SolidInnerStrokeNode extends InnerStrokeBaseNode {

    public final SolidStrokeShader shader;

    public SolidInnerStrokeNode(Context context, float[] color) {
        super(new Paint(Paint.ANTI_ALIAS_FLAG));
        shader = new SolidStrokeShader(context);
        getPaint().setShader(shader);
        setColor(color);
    }

    @Override
    public String getName() {
        return "SolidInnerStrokeNode";
    }

    /** r, g, b and alpha (0..1). */
    public void setColor(float[] color) {
        if (color == null || color.length < 4) {
            return;
        }
        shader.setColor(color);
        shader.setAlpha(color[3]);
    }

    @Override
    public void setAlpha(float alpha) {
        shader.setAlpha(alpha);
    }
}
