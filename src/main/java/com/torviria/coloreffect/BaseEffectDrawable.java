/*
 * Holds what both effect kinds share: a weakly held owner view and the engine EffectDrawable, to
 * which bounds, alpha, colour filter and drawing are forwarded once a subclass has set it. The
 * static factory picks the subclass by flag, and that subclass's builder sets viewRef and then
 * creates its effect through withView. Calls made before that, or after the view is collected,
 * fall through the null checks. The other interface methods are null-returning defaults, and
 * AmbientLightDrawable overrides the ambient ones.
 */
package com.torviria.coloreffect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.View;

import com.vivo.fastrenderengine.canvaseffect.EffectDrawable;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

/**
 * Common part of the effect implementations behind {@link VEffectDrawable}: the owner view (held
 * weakly) and the engine drawable the effect draws through. A call that belongs to the other
 * family (ambient light on a border highlight and the reverse) does nothing and returns null.
 */
public abstract class BaseEffectDrawable implements IEffectDrawable {
    /** Flag of createEffectDrawable: ambient light. */
    public static final int FLAG_AMBIENT_LIGHT = 0;
    /** Flag of createEffectDrawable: border highlight. */
    public static final int FLAG_BORDER_HIGHLIGHT = 1;

    /**
     * Weak, so the drawable does not keep its view alive; withView turns a null or cleared
     * reference into a skipped action rather than an error.
     */
    public WeakReference<View> viewRef;
    /** Null until the concrete class creates its effect. */
    public EffectDrawable effectDrawable;

    /** Border highlight for FLAG_BORDER_HIGHLIGHT, ambient light for any other flag. */
    public static IEffectDrawable createEffectDrawable(int flag, View view) {
        // Only 1 selects the border highlight; 0 and any unknown value, such as 7, fall through to
        // the ambient light below.
        if (flag == FLAG_BORDER_HIGHLIGHT) {
            return BorderHighLightDrawable.builder(view);
        }
        return AmbientLightDrawable.builder(view);
    }

    /** Runs the action with the owner view while it is still alive. */
    public final void withView(Consumer<View> action) {
        // viewRef stays null until a builder sets it, so this check also covers a drawable made
        // without one.
        View view = viewRef == null ? null : viewRef.get();
        if (view != null) {
            action.accept(view);
        }
    }

    /**
     * This and the three forwarders below do nothing while effectDrawable is null, for example
     * when the builder's withView found no live view and no effect was created.
     */
    @Override
    public void onBoundsChange(Rect bounds) {
        if (effectDrawable != null) {
            effectDrawable.setBounds(bounds);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (effectDrawable != null) {
            effectDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (effectDrawable != null) {
            effectDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (effectDrawable != null) {
            effectDrawable.draw(canvas);
        }
    }

    /**
     * Reported as translucent in every state, whatever alpha has been set above.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Border-highlight defaults: each returns null and changes nothing, so on an ambient drawable
     * any further call chained onto the result would be made on null.
     */
    @Override
    public BorderHighLightDrawable initBorderHighLight() {
        return null;
    }

    @Override
    public BorderHighLightDrawable enableBorderHighLight() {
        return null;
    }

    @Override
    public BorderHighLightDrawable disableBorderHighLight() {
        return null;
    }

    @Override
    public BorderHighLightDrawable setBorderHighLightGradient(int[] colors, float[] positions) {
        return null;
    }

    @Override
    public BorderHighLightDrawable setBorderHighLightDistance(float minDistance, float lowDistance) {
        return null;
    }

    @Override
    public BorderHighLightDrawable setBorderHighLightCloseShadow(boolean closeShadow) {
        return null;
    }

    @Override
    public BorderHighLightDrawable setBorderHighLightPadding(int left, int top, int right, int bottom) {
        return null;
    }

    @Override
    public BorderHighLightDrawable setBorderHighLightRadius(float radius) {
        return null;
    }

    @Override
    public BorderHighLightDrawable setBorderHighLightSize(int width, int height) {
        return null;
    }

    /**
     * Ambient-light defaults, overridden by AmbientLightDrawable; on a border highlight they
     * return null and leave the effect untouched.
     */
    @Override
    public AmbientLightDrawable clearAmbientLight() {
        return null;
    }

    @Override
    public AmbientLightDrawable setAmbientVibrancy(boolean on, int flag) {
        return null;
    }

    @Override
    public AmbientLightDrawable setAmbientColor(int type) {
        return null;
    }

    @Override
    public AmbientLightDrawable setAmbientSize(int type, int value) {
        return null;
    }

    @Override
    public AmbientLightDrawable setAmbientIntensity(int type, float blurRadius) {
        return null;
    }

    /**
     * Adding a light also returns null here, so lights can only be added through the ambient
     * subclass.
     */
    @Override
    public AmbientLightDrawable addAmbientLight(int type, float width, float height, float radius, float x, float y) {
        return null;
    }

    @Override
    public AmbientLightDrawable addAmbientLightFull(int type, float width, float height, float x, float y,
                                                    float startWidth, float startHeight, float rx, float ry) {
        return null;
    }

    @Override
    public AmbientLightDrawable setAmbientOffset(int type, float rx, float ry) {
        return null;
    }

    @Override
    public AmbientLightDrawable setAmbientPadding(int type, float width, float height, float x, float y) {
        return null;
    }

    @Override
    public AmbientLightDrawable setAmbientLightParams(int type, float width, float height, float radius, float x, float y) {
        return null;
    }

    @Override
    public AmbientLightDrawable setAmbientGradientColors(int type, int[] colors, float[] starts, float[] weights) {
        return null;
    }

    @Override
    public AmbientLightDrawable setAmbientType(int type) {
        return null;
    }
}
