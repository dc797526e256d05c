package com.vivo.systemlighteffect.panellight;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/**
 * Surface light of a panel: a wide, soft plate glow with the middle masked out.
 */
public class PanelSurfaceLightEffect extends BaseSurfaceLightEffect {

    public PanelSurfaceLightEffect(Context context) {
        super(context, 202, 1f);
        setupNodes();
        initAnimations();
        setBlurRadius(12f);
        enableMaskWithRadii(true, 120f, 40f);
    }
}
