/*
 * A stroke gradient shader that is also a segment light: every index returns this same instance,
 * so all segments share one shader.
 */
package com.vivo.systemlighteffect.edgelight.light;

import android.graphics.Shader;

import com.vivo.systemlighteffect.interfaces.IStrokeSegmentLight;
import com.vivo.systemlighteffect.shader.StrokeGradientShader;

public class StrokeGradientSegmentLight extends StrokeGradientShader implements IStrokeSegmentLight {
    @Override
    public Shader getStrokeShader(int index) {
        return this;
    }
}
