package com.vivo.systemlighteffect.panellight;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/**
 * Surface light of a chat bubble: the outer-glow palette inside the bubble's G2 rounded shape,
 * without the middle mask.
 */
public class BubbleSurfaceLightEffect extends BaseSurfaceLightEffect {

    public BubbleSurfaceLightEffect(Context context) {
        super(context, 301, 1f);
        setupNodes();
        initAnimations();
        setBlurRadius(6f);
        setRoundCorner(true);
    }
}
