/*
 * Loads the high_light_inner runtime shader source and forwards alpha, color, length, offset and
 * position to the uniforms uAlpha, uColor, uLength, uOffset and uPos. HighlightInnerNode owns one
 * instance and calls these setters whenever the flowing highlight changes.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.utils.FileUtils;
import com.vivo.systemlighteffect.R;

import unnamed.HighLightUniform1f;
import unnamed.HighLightUniform3f;

/**
 * @Description  高光流动效果shader
 */
public class HighLightShader extends RuntimeShader {
    public HighLightShader(Context context) {
        super(FileUtils.readTextFileFromRawResource(context, R.raw.high_light_inner));
    }

    public void setAlpha(float alpha) {
        HighLightUniform1f.set(this, "uAlpha", alpha);
    }

    public void setColor(float[] color) {
        // Needs at least three entries for the color; null or shorter input leaves uColor unset.
        if(color == null || color.length < 3){
            return;
        }
        HighLightUniform3f.set(this, "uColor", color[0], color[1], color[2]);
    }

    public void setLength(float length) {
        HighLightUniform1f.set(this, "uLength", length);
    }

    public void setOffset(float offset) {
        HighLightUniform1f.set(this, "uOffset", offset);
    }

    public void setPosition(float position) {
        HighLightUniform1f.set(this, "uPos", position);
    }


}
