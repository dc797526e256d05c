/*
 * Wraps one border highlight effect and routes configuration calls to it. The builder keeps only a
 * weak reference to the owner view, and no effect exists yet at that point. initBorderHighLight
 * hands a callback to withView that creates the effect, adds it to a new EffectDrawable, and makes
 * both of the effect's listeners redraw the view. Every setter goes through withEffect, which
 * silently skips the call until init has run. It also skips the call if the effect has been
 * collected or the device reports no effect support.
 */
package com.torviria.coloreffect;

import android.view.View;

import com.vivo.fastrenderengine.utils.DeviceUtils;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public class BorderHighLightDrawable extends BaseEffectDrawable {

    /**
     * Stays null until initBorderHighLight creates the effect; withEffect treats null and a
     * cleared reference the same way, by skipping the call.
     */
    public WeakReference<BorderHighLightEffect> effectRef;

    /**
     * The effect is not created here, so call initBorderHighLight before any setter, or the
     * setters have no effect.
     */
    public static BorderHighLightDrawable builder(View owner) {
        BorderHighLightDrawable drawable = new BorderHighLightDrawable();
        drawable.viewRef = new WeakReference<>(owner);
        return drawable;
    }

    // Runs the consumer only when the effect exists and the device supports it
    public final void withEffect(Consumer<BorderHighLightEffect> consumer) {
        // Support is checked on every call, so on an unsupported device every setter does nothing,
        // even after init.
        if (effectRef != null && DeviceUtils.getInstance().isEffectSupported()) {
            BorderHighLightEffect effect = effectRef.get();
            if (effect != null) {
                consumer.accept(effect);
            }
        }
    }

    @Override
    public BorderHighLightDrawable initBorderHighLight() {
        final BorderHighLightDrawable self = this;
        withView(view -> {
            // This guard lets init be called more than once: later calls keep the first effect and
            // its listeners.
            if (self.effectRef == null) {
                BorderHighLightEffect effect = new BorderHighLightEffect(view.getContext());
                self.effectDrawable = new com.vivo.fastrenderengine.canvaseffect.EffectDrawable();
                self.effectDrawable.addEffect(effect);
                self.effectRef = new WeakReference<>(effect);
                // Both listeners read viewRef each time they fire and use postInvalidate, which
                // may be called off the UI thread. Once the view is collected, they do nothing.
                effect.setOnInvalidateListener(() -> {
                    View v = self.viewRef.get();
                    if (v != null) v.postInvalidate();
                });
                effect.setOnUpdateListener(alpha -> {
                    View v = self.viewRef.get();
                    if (v != null) v.postInvalidate();
                });
            }
        });
        return this;
    }

    @Override
    public BorderHighLightDrawable enableBorderHighLight() {
        withEffect(effect ->
                effect.setEffectEnabled(true));
        return this;
    }

    @Override
    public BorderHighLightDrawable disableBorderHighLight() {
        withEffect(effect ->
                effect.setEffectEnabled(false));
        return this;
    }

    @Override
    public BorderHighLightDrawable setBorderHighLightGradient(int[] withOpacityColors, float[] percentage) {
        withEffect(effect ->
                effect.setGradientConfig(withOpacityColors, percentage));
        return this;
    }

    @Override
    public BorderHighLightDrawable setBorderHighLightDistance(float minDistance, float lowDistance) {
        withEffect(effect ->
                effect.setDistance(minDistance, lowDistance));
        return this;
    }

    @Override
    public BorderHighLightDrawable setBorderHighLightCloseShadow(boolean closeShadow) {
        withEffect(effect ->
                effect.setCloseShadow(closeShadow));
        return this;
    }

    @Override
    public BorderHighLightDrawable setBorderHighLightPadding(int left, int top, int right, int bottom) {
        withEffect(effect ->
                effect.setPadding(left, top, right, bottom));
        return this;
    }

    @Override
    public BorderHighLightDrawable setBorderHighLightRadius(float radius) {
        withEffect(effect ->
                effect.setCornerRadius(radius));
        return this;
    }

    @Override
    public BorderHighLightDrawable setBorderHighLightSize(int width, int height) {
        // The offsets are always passed as 0, 0, so only the width and height change.
        withEffect(effect ->
                effect.invalidateBorderSizeAndOffset(width, height, 0, 0));
        return this;
    }
}
