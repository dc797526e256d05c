package com.vivo.systemlighteffect.base.node;

/**
 * A part of a surface light effect that follows the effect's shape and animation events. The
 * effect calls {@link #updateBounds} whenever its shape changes.
 */
public interface IEffectNode {

    /** The effect's shape area, in view coordinates. */
    default void updateBounds(float left, float top, float width, float height) {
        onShapeChanged(left, top, width, height);
    }

    default void onShapeChanged(float left, float top, float width, float height) {
    }

    default void onAnimationEvent(int event) {
    }

    default void onVisibilityChanged(int visibility) {
    }

    /** A text effect learns its text's and source's size. */
    default void onSourceBoundsChanged(float textWidth, float textHeight, float sourceWidth, float sourceHeight) {
    }

    /** A bitmap-backed effect learns which of its bitmaps shows. */
    default void onBitmapIndexChanged(int bitmapIndex) {
    }
}
