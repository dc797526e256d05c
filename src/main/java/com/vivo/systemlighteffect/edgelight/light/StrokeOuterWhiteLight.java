/*
 * A segment light that returns null as the shader for every index.
 */
package com.vivo.systemlighteffect.edgelight.light;

import android.graphics.Shader;

import com.vivo.systemlighteffect.interfaces.IStrokeSegmentLight;

public class StrokeOuterWhiteLight implements IStrokeSegmentLight {

    @Override
    public Shader getStrokeShader(int index) {
        return null;
    }

}
