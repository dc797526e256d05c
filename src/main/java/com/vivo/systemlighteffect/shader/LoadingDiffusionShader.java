/*
 * Sets the uniforms of a shader that BaseRuntimeShader builds from a raw resource: circle center,
 * initial and target radius and feather, a diffusion progress, alpha and color.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseRuntimeShader;

public class LoadingDiffusionShader extends BaseRuntimeShader {

    public LoadingDiffusionShader(Context context) {
        super(context, R.raw.loading_diffusion_shader);
    }

    public void setCircleCenter(float centerX, float centerY) {
        setFloatUniform("uCircleCenter", centerX, centerY);
    }

    public void setInitialRadius(float initialRadius) {
        setFloatUniform("uInitialRadius", initialRadius);
    }
    
    public void setInitialFeather(float initialFeather) {
        setFloatUniform("uInitialFeather", initialFeather);
    }

    public void setTargetRadius(float targetRadius) {
        setFloatUniform("uTargetRadius", targetRadius);
    }

    public void setTargetFeather(float targetFeather) {
        setFloatUniform("uTargetFeather", targetFeather);
    }

    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }

    /**
     * Splits an ARGB int into channels; masking with 0xFF after each shift keeps the alpha sign
     * bit out. For example, 0xFF3366CC gives r 51, g 102, b 204, a 255.
     */
    public void setColor(int value) {
        int r = (value >> 16) & 0xFF;
        int g = (value >> 8) & 0xFF;
        int b = value & 0xFF;
        int a = (value >> 24) & 0xFF;
        
        // Channels are sent in RGBA order and scaled to 0-1, so 51 becomes 0.2.
        setFloatUniform("uColor", r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);
    }

    public void setDiffusionProgress(float diffusionProgress) {
        setFloatUniform("uDiffusionProgress", diffusionProgress);
    }
}
