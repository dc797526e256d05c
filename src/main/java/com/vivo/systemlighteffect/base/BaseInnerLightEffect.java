package com.vivo.systemlighteffect.base;

import android.content.Context;

/**
 * A light that glows inside the shape, along its edge. The glow is clipped to the shape so it
 * never spills outside.
 */
public abstract class BaseInnerLightEffect extends BaseLightEffect {

    public final android.graphics.Path mInnerClipPath = new android.graphics.Path();

    public BaseInnerLightEffect(Context context) {
        super(context);
        setOnPreDrawListener(canvas -> canvas.clipPath(getInsetPath(mInnerClipPath, 0f)));
    }
}
