/*
 * Sets the blur size and radius uniforms and binds a shader to sample as "inputShader". The
 * constructor is protected, so only subclasses and this package can create one.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;
import android.graphics.Shader;

import com.vivo.systemlighteffect.base.BaseRuntimeShader;

public class LightBlurShader extends BaseRuntimeShader {
    public void setSize(float width, float height) {
        setFloatUniform("uSize", width, height);
    }

    public void setInputShader(Shader inputShader) {
        setInputShader("inputShader", inputShader);
    }

    public void setBlurRadius(float blurRadius) {
        setFloatUniform("blurRadius", blurRadius);
    }

    protected LightBlurShader() {
        super((Context) null, 0);
    }
}
