/*
 * Sets gradient type, size, and per-area bottom edges and bottom alphas on a shader that
 * BaseRuntimeShader builds from a raw resource.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseRuntimeShader;

public class GradientBoardMaskShader extends BaseRuntimeShader {

    public GradientBoardMaskShader(Context context) {
        super(context, R.raw.gradient_board_mask_light);
    }
    
    public void setGradientType(int type) {
        setIntUniform("uGradientType", type);
    }

    public void setSize(float width, float height) {
        setFloatUniform("uSize", width, height);
    }
    
    /**
     * Writes only areas 1 and 2; uArea3BottomAlpha keeps whatever value it had before.
     */
    public void setBottomAlphas2(float first, float second) {
        setFloatUniform("uArea1BottomAlpha", first);
        setFloatUniform("uArea2BottomAlpha", second);
    }

    public void setBottomAlphas3(float first, float second, float third) {
        setFloatUniform("uArea1BottomAlpha", first);
        setFloatUniform("uArea2BottomAlpha", second);
        setFloatUniform("uArea3BottomAlpha", third);
    }
    
    /**
     * start and step are fractions of size. For example, size 1000, start 0.2 and step 0.3 give
     * bottoms 200 and 500.
     */
    public void setAreaBottoms(float size, float start, float step) {
        float firstBottom = start * size;
        setFloatUniform("uArea1Bottom", firstBottom); 
        setFloatUniform("uArea2Bottom", firstBottom + step * size);
    }
}
