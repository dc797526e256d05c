package com.vivo.systemlighteffect.base;

import android.content.Context;

/**
 * An outer glow that is revealed by diffusion from the shape's centre, without a colour plate:
 * subclasses draw the glow itself, this base brings the diffusion node along.
 */
public abstract class DiffusionOuterGrowLightEffect extends BaseOuterGrowEffect {

    public DiffusionOuterGrowLightEffect(Context context, int colorMode, float colorPlateScale, float glowExtension) {
        super(context, colorMode, colorPlateScale, glowExtension);
        initDiffusionNode();
    }
}
