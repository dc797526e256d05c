/*
 * Loads the gradient_effect runtime shader source and exposes setters that hand gradient alpha
 * with a second white alpha, a rotation angle, an RGB color and the canvas resolution to its named
 * uniforms through the GradientUniform helpers.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.utils.FileUtils;
import com.vivo.systemlighteffect.R;

/**
 * @Description  渐变效果渲染Shader
 */
class GradientShader extends RuntimeShader {
    public GradientShader(Context context) {
        super(FileUtils.readTextFileFromRawResource(context, R.raw.gradient_effect));
    }

    public void setGradientAlpha(float gradientAlpha, float whiteAlpha) {
        GradientUniform2f.set(this, "u_gradientAlpha", gradientAlpha, whiteAlpha);
    }

    public void setRotateAngle(float angle) {
        GradientUniform1f.set(this, "u_rotateAngle", angle);
    }

    public void setGradientColor(float[] color) {
        // Needs at least three entries, read as the color components; null or shorter input leaves
        // the uniform unset, and extra entries are ignored.
        if(color == null || color.length < 3){
            return;
        }
        GradientUniform3f.set(this, "u_gradientColor", color[0], color[1], color[2]);
    }

    public void setResolution(float width, float height) {
        GradientUniform2f.set(this, "u_resolution", width, height);
    }
}
