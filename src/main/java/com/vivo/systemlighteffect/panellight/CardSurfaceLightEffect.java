package com.vivo.systemlighteffect.panellight;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/**
 * Surface light of a card: a medium plate glow with the middle masked out.
 */
public class CardSurfaceLightEffect extends BaseSurfaceLightEffect {

    public CardSurfaceLightEffect(Context context) {
        super(context, 203, 1f);
        setupNodes();
        initAnimations();
        setBlurRadius(8f);
        enableMaskWithRadii(true, 80f, 24f);
    }
}
