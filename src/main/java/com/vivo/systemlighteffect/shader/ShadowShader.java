/*
 * Sets shadow intensity and size uniforms on a runtime shader read from a raw resource; it has no
 * other logic and keeps no state of its own.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.utils.FileUtils;
import com.vivo.systemlighteffect.R;

public class ShadowShader extends RuntimeShader {
    public ShadowShader(Context context) {
        super(FileUtils.readTextFileFromRawResource(context, R.raw.flow_full_random_shadow));
    }

    public void setShadowIntensity(float intensity) {
        setFloatUniform("uShadowIntensity", intensity);
    }

    public void setShadowSize(float size) {
        setFloatUniform("uShadowSize", size);
    }
}
