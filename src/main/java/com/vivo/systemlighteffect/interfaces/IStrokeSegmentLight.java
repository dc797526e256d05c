/*
 * Supplies a stroke Shader for a given integer id.
 */
package com.vivo.systemlighteffect.interfaces;

import android.graphics.Shader;

public interface IStrokeSegmentLight {

    Shader getStrokeShader(int id);

}
