/*
 * Sets the uniforms of a shader that BaseRuntimeShader builds from a raw resource: size, alpha, a
 * base level, two gradient factors, and per-hump position, height and sigma arrays.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;

import androidx.annotation.Size;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseRuntimeShader;

public class WavesScanLightShader extends BaseRuntimeShader {

    public WavesScanLightShader(Context context) {
        super(context, R.raw.waves_scan_light_effect);
    }

    public void setSize(float width, float height) {
        setFloatUniform("uSize", width, height);
    }

    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }


    /**
     * Unlike the other uniforms here, this name has no u prefix and must match the shader exactly.
     */
    public void setDownGradientFactor(float factor) {
        setFloatUniform("downGradientFactor", factor);
    }

    public void setBaseLevel(float level) {
        setFloatUniform("uBaseLevel", level);
    }
    
    public void setGradientFactor(float factor) {
        setFloatUniform("uGradientFactor", factor);
    }

    /**
     * Each array is marked for five entries and is sent whole, so its length has to match the
     * uniform array the shader declares.
     */
    public void setHumps(@Size(5) float[] humpX, @Size(5) float[] humpHeight) {
        setFloatUniform("uHumpX", humpX);
        setFloatUniform("uHumpHeight", humpHeight);
    }
    
    public void setHumpSigma(@Size(5) float[] humpSigma) {
        setFloatUniform("uHumpSigma", humpSigma);
    }
}
