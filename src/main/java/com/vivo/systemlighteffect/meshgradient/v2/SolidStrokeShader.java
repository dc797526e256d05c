/*
 * Loads the solid_inner_stroke_effect runtime shader source and exposes setters for its uAlpha and
 * uColor uniforms, giving a single-color inner stroke.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.utils.FileUtils;
import com.vivo.systemlighteffect.R;

import unnamed.SolidStrokeUniform1f;
import unnamed.SolidStrokeUniform3f;

/**
 * @Description 纯色描边效果shader
 */
public class SolidStrokeShader extends RuntimeShader {
    public SolidStrokeShader(Context context) {
        super(FileUtils.readTextFileFromRawResource(context, R.raw.solid_inner_stroke_effect));
    }

    public void setAlpha(float alpha) {
        SolidStrokeUniform1f.set(this, "uAlpha", alpha);
    }

    public void setColor(float[] color) {
        // Needs at least three entries for the color; null or shorter input leaves uColor unset
        // and extra entries are ignored.
        if(color == null || color.length < 3){
            return;
        }
        SolidStrokeUniform3f.set(this, "uColor", color[0], color[1], color[2]);
    }
}
