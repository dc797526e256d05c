package com.torviria.coloreffect;

import android.view.View;

import com.vivo.fastrenderengine.canvaseffect.EffectDrawable;
import com.vivo.systemlighteffect.ambientlight.AmbientEffectNode;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.lang.ref.WeakReference;

/**
 * Ambient lights keyed by an int type, drawn by one {@link AmbientLightEffect}. Each light is a
 * blurred rounded box (x, y is its centre) with a gradient; setAmbientType grows it in and
 * setAmbientColor shrinks it out. Calls for a type without a light change nothing.
 */
public class AmbientLightDrawable extends BaseEffectDrawable {
    public AmbientLightEffect effect;

    public static AmbientLightDrawable builder(View owner) {
        AmbientLightDrawable drawable = new AmbientLightDrawable();
        drawable.viewRef = new WeakReference<>(owner);
        drawable.withView(view -> drawable.createEffect(view));
        return drawable;
    }

    private void createEffect(View view) {
        effect = new AmbientLightEffect(view.getContext());
        effectDrawable = new EffectDrawable();
        effectDrawable.addEffect(effect);
        effect.setOnInvalidateListener(() -> {
            View v = viewRef.get();
            if (v != null) {
                v.postInvalidate();
            }
        });
    }

    private AmbientEffectNode node(int type) {
        return effect == null ? null : effect.getNode(type);
    }

    /** Drops every light by starting over with a new effect. */
    @Override
    public AmbientLightDrawable clearAmbientLight() {
        if (effect != null) {
            effectDrawable.removeEffect(effect);
        }
        withView(this::createEffect);
        return this;
    }

    /** Adds (or replaces) a light of width by height with corner radius, centred at x, y, fully shown. */
    @Override
    public AmbientLightDrawable addAmbientLight(int type, float width, float height, float radius, float x, float y) {
        return addAmbientLightFull(type, width, height, x, y, width, height, radius, radius);
    }

    /** Adds a light that grows from startWidth by startHeight to width by height, fully shown. */
    @Override
    public AmbientLightDrawable addAmbientLightFull(int type, float width, float height, float x, float y,
                                                    float startWidth, float startHeight, float rx, float ry) {
        if (effect != null) {
            effect.addRoundSquareAmbientEffect(type, 1f, 1f, 0f, 1f);
            effect.setParams(type, x, y, startWidth, startHeight, width, height, rx, ry);
            node(type).setProgress(1f);
        }
        return this;
    }

    @Override
    public AmbientLightDrawable setAmbientVibrancy(boolean on, int flag) {
        if (effect != null) {
            effect.enableVibrancy(on, flag);
        }
        return this;
    }

    /** Grows the light of the type in. */
    @Override
    public AmbientLightDrawable setAmbientType(int type) {
        if (node(type) != null) {
            effect.show(type);
        }
        return this;
    }

    /** Shrinks the light of the type out. */
    @Override
    public AmbientLightDrawable setAmbientColor(int type) {
        if (node(type) != null) {
            effect.hide(type, null);
        }
        return this;
    }

    @Override
    public AmbientLightDrawable setAmbientSize(int type, int value) {
        if (node(type) != null) {
            effect.setParam(type, value);
        }
        return this;
    }

    /** Blur radius of the light. */
    @Override
    public AmbientLightDrawable setAmbientIntensity(int type, float blurRadius) {
        AmbientEffectNode node = node(type);
        if (node != null) {
            node.setBlurRadius(blurRadius);
            effect.l();
        }
        return this;
    }

    /** Corner radii of the light. */
    @Override
    public AmbientLightDrawable setAmbientOffset(int type, float rx, float ry) {
        if (node(type) != null) {
            effect.updateRadius(type, rx, ry);
        }
        return this;
    }

    /** Resizes the light to width by height around the centre x, y. */
    @Override
    public AmbientLightDrawable setAmbientPadding(int type, float width, float height, float x, float y) {
        AmbientEffectNode node = node(type);
        if (node != null) {
            effect.setParams(type, x, y, node.startWidth, node.startHeight, width, height, node.radiusX, node.radiusY);
        }
        return this;
    }

    /** Sets size, corner radius and centre at once. */
    @Override
    public AmbientLightDrawable setAmbientLightParams(int type, float width, float height, float radius, float x, float y) {
        if (node(type) != null) {
            effect.setParams(type, x, y, width, height, width, height, radius, radius);
        }
        return this;
    }

    @Override
    public AmbientLightDrawable setAmbientGradientColors(int type, int[] colors, float[] starts, float[] weights) {
        if (node(type) != null) {
            effect.setGradient(type, colors, starts, weights);
        }
        return this;
    }
}
