/*
 * Sets scale, alpha, canvas size and texture size uniforms on a runtime shader read from a raw
 * resource; each setter only pushes its values and keeps no state.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.utils.FileUtils;
import com.vivo.systemlighteffect.R;

public class GeneratingIconShader extends RuntimeShader {
    public GeneratingIconShader(Context context) {
        super(FileUtils.readTextFileFromRawResource(context, R.raw.generating_ctrl_icon));
    }

    public void setScale(float scale) {
        setFloatUniform("uScale", scale);
    }

    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }

    public void setCanvasSize(float width, float height) {
        setFloatUniform("uCanvasSize", width, height);
    }

    public void setTexSize(float width, float height) {
        setFloatUniform("uTexSize", width, height);
    }
}
