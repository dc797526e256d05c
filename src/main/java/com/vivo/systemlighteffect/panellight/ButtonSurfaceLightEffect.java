package com.vivo.systemlighteffect.panellight;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/**
 * Surface light of a button: a small, tight plate glow with the middle masked out.
 */
public class ButtonSurfaceLightEffect extends BaseSurfaceLightEffect {

    public ButtonSurfaceLightEffect(Context context) {
        super(context, 201, 1f);
        setupNodes();
        initAnimations();
        setBlurRadius(4f);
        enableMaskWithRadii(true, 30f, 10f);
    }
}
