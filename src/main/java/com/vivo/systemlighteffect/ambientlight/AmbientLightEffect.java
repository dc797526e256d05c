/*
 * Keeps at most one AmbientEffectNode per type, adds its canvas node to this effect and passes its
 * appear, hide and change animations to addAnimation under ids built from the type. The add
 * methods derive start and end sizes from dp or from the view width, and centre the light
 * bottomSize above the bottom edge. The per-type setters look up the node and ignore types that
 * have none. show and hide address the type's appear and hide animations. setCorner and setBounds
 * first snapshot the node's shape, then address its change animation.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.util.SparseArray;
import android.view.animation.Interpolator;

import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.fastrenderengine.utils.ScreenUtils;
import com.vivo.systemlighteffect.interfaces.IAmbientLightEffectCallback;

/**
 * Ambient lights around a view, one {@link AmbientEffectNode} per type: an oval (sized in dp)
 * or a rounded square (a share of the view's width), sitting bottomSize above the view's bottom
 * edge. show(type) grows a light in, hide(type) shrinks it out; the animations of a type run
 * under that type's id.
 */
public class AmbientLightEffect extends BaseCanvasEffect {

    private static final String TAG = "AmbientLightEffect";
    /** Animation ids of a type: type × 10 + 1 appear, + 2 hide, + 3 change. */
    public static final int ID_APPEAR = 1;
    public static final int ID_HIDE = 2;
    public static final int ID_CHANGE = 3;

    public final SparseArray<AmbientEffectNode> nodes = new SparseArray<>();
    public boolean supportVibrancy;
    public int vibrancyMode;
    public int vibrancyOverlay;
    /** Height above the bottom edge of the last light added. */
    public float bottomSize;

    public AmbientLightEffect(Context context) {
        super(context);
        // After a resize, each light still at (0, 0) gets its default spot; lights placed
        // elsewhere keep their coordinates.
        setOnSizeChangedListener((w, h, ow, oh) -> {
            for (int i = 0; i < nodes.size(); i++) {
                placeDefault(nodes.valueAt(i));
            }
        });
    }

    /**
     * Type 4 gives 41 appear, 42 hide and 43 change; with kinds 1 to 3, the ids of different
     * non-negative types never clash.
     */
    public static int animationId(int type, int kind) {
        return type * 10 + kind;
    }

    public AmbientEffectNode getNode(int type) {
        return nodes.get(type);
    }

    /**
     * A type that already has a light loses that light's drawn node first, so a type never has two
     * nodes drawing.
     */
    private AmbientEffectNode add(int type, int shape) {
        AmbientEffectNode old = nodes.get(type);
        if (old != null) {
            removeNode(old.getCanvasNode());
        }
        AmbientEffectNode node = new AmbientEffectNode(type, shape);
        nodes.put(type, node);
        addNode(node.getCanvasNode());
        addAnimation(animationId(type, ID_APPEAR), node.appearAnimation);
        addAnimation(animationId(type, ID_HIDE), node.hideAnimation);
        addAnimation(animationId(type, ID_CHANGE), node.changeAnimation);
        return node;
    }

    /** Until setParams places it, a light sits centred, bottomSize above the bottom edge. */
    private void placeDefault(AmbientEffectNode node) {
        // Does nothing before the view has a width; with height 2000 and bottomSize 100, the
        // centre lands at (width / 2, 1900).
        if (node.centerX == 0f && node.centerY == 0f && width > 0) {
            node.centerX = width / 2f;
            node.centerY = height - bottomSize;
            node.layout();
        }
    }

    public void addOvalAmbientEffect(int type, float lightEffect, float colorRgbEffect, float bottomSize,
                                     float widthInDip, float heightInDip) {
        AmbientEffectNode node = add(type, AmbientEffectNode.SHAPE_OVAL);
        float w = ScreenUtils.dp2px(mContext, widthInDip);
        float h = ScreenUtils.dp2px(mContext, heightInDip);
        // bottomSize is one field for all types, so the last add decides where later default
        // placements go.
        this.bottomSize = bottomSize;
        node.setLightEffect(lightEffect);
        // colorRgbEffect becomes the node's alpha, multiplied with lightEffect at layout.
        node.setAlpha(colorRgbEffect);
        // The oval grows from half to full size: at a density of 3, 100 × 60 dp becomes 300 × 180
        // px, starting at 150 × 90. Before the view is measured, its centre stays at (0, 0) until
        // the size listener places it.
        node.setParams(width / 2f, width > 0 ? height - bottomSize : 0f, w / 2f, h / 2f, w, h, w / 2f, h / 2f);
        placeDefault(node);
    }

    public void addRoundSquareAmbientEffect(int type, float lightEffect, float colorRgbEffect, float bottomSize,
                                            float widthScale) {
        AmbientEffectNode node = add(type, AmbientEffectNode.SHAPE_ROUND_SQUARE);
        // Sized from the width at call time: width 1080 and scale 0.5 give 540 × 270, starting at
        // 80% (432 × 216), with corners of 135.
        float w = width * widthScale;
        float h = w / 2f;
        this.bottomSize = bottomSize;
        node.setLightEffect(lightEffect);
        node.setAlpha(colorRgbEffect);
        node.setParams(width / 2f, width > 0 ? height - bottomSize : 0f, w * 0.8f, h * 0.8f, w, h, h / 2f, h / 2f);
        placeDefault(node);
    }

    /** Grows the light of the type in. */
    public void show(int type) {
        AmbientEffectNode node = nodes.get(type);
        if (node == null) {
            LogUtils.w(TAG, "show: no ambient light of type " + type);
            return;
        }
        N(animationId(type, ID_HIDE));
        D(animationId(type, ID_APPEAR));
    }

    /** Shrinks the light of the type out; the listener runs when it has gone. */
    public void hide(int type, AmbientEffectNode.AnimationListener listener) {
        AmbientEffectNode node = nodes.get(type);
        if (node == null) {
            // With no light of the type, the listener runs at once, so a caller waiting for the
            // end is not left waiting.
            if (listener != null) {
                listener.onAnimationEnd();
            }
            return;
        }
        // Stored before the animations are addressed; the hide animation's second callback takes
        // and clears it.
        node.hideListener = listener;
        N(animationId(type, ID_APPEAR));
        D(animationId(type, ID_HIDE));
    }

    /**
     * Runs the action only when the type has a light, and only then calls l().
     */
    private void each(int type, java.util.function.Consumer<AmbientEffectNode> action) {
        AmbientEffectNode node = nodes.get(type);
        if (node != null) {
            action.accept(node);
            l();
        }
    }

    public void setParams(int type, float x, float y, float startWidth, float startHeight, float endWidth,
                          float endHeight, float rx, float ry) {
        each(type, n -> n.setParams(x, y, startWidth, startHeight, endWidth, endHeight, rx, ry));
    }

    public void updateSizeAndPosition(int type, float endWidth, float endHeight, float transX, float transY) {
        each(type, n -> n.updateSizeAndPosition(endWidth, endHeight, transX, transY));
    }

    public void updateRadius(int type, float rx, float ry) {
        each(type, n -> n.updateRadius(rx, ry));
    }

    /** Moves the corners to (rx, ry) over duration ms. */
    public void setCorner(int type, float rx, float ry, float duration) {
        // Keeps the end size and centre and targets only the radii; the change starts from the
        // node's current values.
        each(type, n -> n.prepareChange(n.endWidth, n.endHeight, rx, ry, n.centerX, n.centerY, duration));
        D(animationId(type, ID_CHANGE));
    }

    /** Moves the light to fill the bounds over duration ms. */
    public void setBounds(int type, float left, float top, float right, float bottom, float duration) {
        // Left 100, top 200, right 500 and bottom 400 give a 400 × 200 target centred at (300,
        // 300), with the corners unchanged.
        each(type, n -> n.prepareChange(right - left, bottom - top, n.radiusX, n.radiusY,
                (left + right) / 2f, (top + bottom) / 2f, duration));
        D(animationId(type, ID_CHANGE));
    }

    public void setGradient(int type, int[] colors, float[] starts, float[] weights) {
        each(type, n -> n.setGradient(colors, starts));
    }

    public void setAlpha(int type, float alpha) {
        each(type, n -> n.setAlpha(alpha));
    }

    public void setRotationZ(int type, float value) {
        each(type, n -> n.setRotationZ(value));
    }

    public void setParam(int type, int value) {
        each(type, n -> n.setParam(value));
    }

    public void setAnimationStartRadius(int type, float radius) {
        each(type, n -> n.setAnimationStartRadius(radius));
    }

    public void setAppearInterpolation(int type, Interpolator interpolator) {
        each(type, n -> n.setAppearInterpolation(interpolator));
    }

    public void setHideInterpolation(int type, Interpolator interpolator) {
        each(type, n -> n.setHideInterpolation(interpolator));
    }

    public void setG2Style(int type, boolean g2) {
        each(type, n -> n.setG2Style(g2));
    }

    /** HDR brightness of the type's light; the callback learns the ratio and the current night mode. */
    public void setHdrRadio(int type, float ratio, IAmbientLightEffectCallback callback) {
        // The callback runs even when the type has no light, and it receives the night mode the
        // effect holds.
        each(type, n -> n.setHdrRatio(ratio));
        if (callback != null) {
            callback.onHdrRadioApplied(type, ratio, nightMode);
        }
    }

    public void enableVibrancy(boolean support, int mode) {
        // Only stored here and read back through the getters below.
        this.supportVibrancy = support;
        this.vibrancyMode = mode;
    }

    public void setVibrancyOverlay(int overlay) {
        this.vibrancyOverlay = overlay;
    }

    public boolean isSupportVibrancy() {
        return supportVibrancy;
    }

    public int getVibrancyMode() {
        return vibrancyMode;
    }

    public int getVibrancyOverlay() {
        return vibrancyOverlay;
    }
}
