/*
 * Manages diffuse light effects keyed by integer effect id. Each effect is a DiffuseEffectNode
 * held in mEffectNodes and built with type 2 (the big variant) or type 1 (the small variant). A
 * caller first creates a node with an add method, and later calls for the same id can only resize
 * and move it; the update methods change its colors, corner radius or bounds. The show, hide and
 * sos methods drive the node's appear, hide and sos Animation objects through inherited base-class
 * calls keyed by the effect id, and AnimationListener callbacks chain one animation to the end of
 * another. Methods that take an effect id, other than the add methods, do nothing beyond logging
 * when that id has no node.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.annotation.Nullable;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.utils.AmbientLightUtils;
import com.vivo.systemlighteffect.utils.ColorUtils;

import java.util.HashMap;

/**
 * Node state lives in mEffectNodes; the base class is handed each node's canvas node through m and
 * f, and its animations through t, F and E, always with the node's effect id.
 */
public class DiffuseLightEffect extends BaseCanvasEffect {
    private static final String TAG = "DiffuseLightEffect";

    public Context mContext;
    /**
     * Alpha arguments for the five colors derived for a small (type 1) node, in the order
     * colorLeft, colorMiddle, colorRight, strokeColorBlur, strokeColorSharp; for example
     * colorMiddle gets 0.9f and strokeColorSharp 0.2f.
     */
    public static final float[] SMALL_ISLAND_ALPHAS = {0.4f, 0.3f, 0.9f, 0.7f, 0.2f};
    /**
     * Alpha arguments for a big (type 2) node, in the order ovalColor1, ovalColor2,
     * strokeColorLeftBottom, strokeColorRightBottom, shadowColor; so ovalColor2 gets only 0.08f
     * while shadowColor gets 0.4f.
     */
    public static final float[] BIG_ISLAND_ALPHAS = {0.2f, 0.08f, 0.2f, 0.2f, 0.4f};

    /**
     * Effect id to node; within this class only the add methods put entries, so an id must be
     * added before show, hide, update or sos calls have any effect on it.
     */
    public HashMap<Integer, DiffuseEffectNode> mEffectNodes = new HashMap<>(2);

    /**
     * The context is kept for constructing nodes and for the ambient light support checks in the
     * show and sos methods.
     */
    public DiffuseLightEffect(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Static helper that calls l on the given effect; the appear end listener reaches it through
     * DiffuseLightEffect.this.
     */
    public static void refreshRender(DiffuseLightEffect effect) {
        effect.l();
    }

    /**
     * Static wrapper over runHideAnimation, used by the sos end listener when auto stop is
     * requested, always with a null listener there.
     */
    public static void startHideAnimation(DiffuseLightEffect effect, DiffuseEffectNode node,
                                          DiffuseEffectNode.AnimationListener listener) {
        effect.runHideAnimation(node, listener);
    }

    /**
     * The first call for an id builds a type 2 node with these colors and the same radius for both
     * corner arguments; later calls for an existing big node ignore the colors and radius and only
     * apply the bounds, and an existing node of another type is left untouched.
     */
    public void addBigDiffuseEffect(int effectId, int ovalColor1, int ovalColor2,
                                    int strokeColorLeftBottom, int strokeColorRightBottom,
                                    int shadowColor, int cornerRadiusPx, @Nullable Bundle positionBounds) {
        LogUtils.d(TAG, "addBigDiffuseEffect, effectId: " + effectId + ", ovalColor1: " + ovalColor1
                + ", ovalColor2: " + ovalColor2 + ", strokeColorLeftBottom: " + strokeColorLeftBottom
                + ", stokeColorRightBottom: " + strokeColorRightBottom + ", shadowColor: " + shadowColor
                + ", cornerRadiusPx: " + cornerRadiusPx + ", positionBounds: " + positionBounds);
        // The Trace section must be closed on every exit, which is why the early return below ends
        // it before returning.
        Trace.beginSection("DiffuseLightEffectaddBigDiffuseEffect");
        DiffuseEffectNode effectNode = mEffectNodes.get(effectId);
        if (effectNode == null) {
            effectNode = new DiffuseEffectNode(2, mContext);
            effectNode.setEffectId(effectId);
            effectNode.setOvalColors(ovalColor1, ovalColor2, strokeColorLeftBottom, strokeColorRightBottom, shadowColor);
            effectNode.setCornerRadius(cornerRadiusPx, cornerRadiusPx);
            mEffectNodes.put(effectId, effectNode);
            // Without bounds the canvas node is marked not fixed size at creation, and the block
            // below leaves updates enabled instead of setting an explicit size and position.
            if (positionBounds == null) {
                effectNode.getCanvasNode().setFixedSize(false);
            }
            effectNode.initShader();
        } else {
            // An id that already holds a non-big node is neither converted nor changed; the call
            // only logs and returns.
            if (effectNode.getType() != 2) {
                LogUtils.d(TAG, "effectType is not big");
                Trace.endSection();
                return;
            }
        }

        // Missing keys read as 0.0f; for example a bundle holding only width 300 and height 80
        // gives size {300, 80} centered at (0, 0). Supplying bounds also turns updates off on the
        // node.
        if (positionBounds != null) {
            effectNode.setUpdatesEnabled(false);
            float width = positionBounds.getFloat("width", 0.0f);
            float height = positionBounds.getFloat("height", 0.0f);
            float centerX = positionBounds.getFloat("centerX", 0.0f);
            float centerY = positionBounds.getFloat("centerY", 0.0f);
            effectNode.setSize(new float[] {width, height});
            effectNode.setPosition(centerX, centerY);
        } else {
            effectNode.setUpdatesEnabled(true);
        }
        // Reached for both new and existing nodes, after size and position have been applied, so
        // the base class receives the canvas node in its final geometry.
        m(effectNode.getCanvasNode());
        Trace.endSection();
    }

    /**
     * Derives all five big-node colors from one color by pairing it with each BIG_ISLAND_ALPHAS
     * entry; since it delegates to addBigDiffuseEffect, an existing node keeps its colors and only
     * takes the new bounds.
     */
    public void addBigDiffuseEffectByColor(int effectId, int color, int cornerRadiusPx, @Nullable Bundle positionBounds) {
        addBigDiffuseEffect(effectId, ColorUtils.getColorWithAlpha(color, BIG_ISLAND_ALPHAS[0]),
                ColorUtils.getColorWithAlpha(color, BIG_ISLAND_ALPHAS[1]),
                ColorUtils.getColorWithAlpha(color, BIG_ISLAND_ALPHAS[2]),
                ColorUtils.getColorWithAlpha(color, BIG_ISLAND_ALPHAS[3]),
                ColorUtils.getColorWithAlpha(color, BIG_ISLAND_ALPHAS[4]),
                cornerRadiusPx, positionBounds);
    }

    /**
     * Small counterpart of addBigDiffuseEffect with type 1 and setIslandColors; the same rules
     * hold for existing ids, wrong types, bounds and the Trace section.
     */
    public void addSmallDiffuseEffect(int effectId, int colorLeft, int colorMiddle, int colorRight,
                                      int strokeColorBlur, int strokeColorSharp, int cornerRadiusPx,
                                      @Nullable Bundle positionBounds) {
        LogUtils.d(TAG, "addSmallDiffuseEffect, effectId: " + effectId + ", colorLeft: " + colorLeft
                + ", colorMiddle: " + colorMiddle + ", colorRight: " + colorRight
                + ", strokeColorBlur: " + strokeColorBlur
                + ", strokeColorSharp: " + strokeColorSharp + ", cornerRadiusPx: " + cornerRadiusPx
                + ", positionBounds: " + positionBounds);
        Trace.beginSection("DiffuseLightEffectaddSmallDiffuseEffect");
        DiffuseEffectNode effectNode = mEffectNodes.get(effectId);
        if (effectNode == null) {
            effectNode = new DiffuseEffectNode(1, mContext);
            effectNode.setEffectId(effectId);
            effectNode.setIslandColors(colorLeft, colorMiddle, colorRight, strokeColorBlur, strokeColorSharp);
            effectNode.setCornerRadius(cornerRadiusPx, cornerRadiusPx);

            if (positionBounds == null) {
                effectNode.getCanvasNode().setFixedSize(false);
            }
            effectNode.initShader();
            mEffectNodes.put(effectId, effectNode);
        } else {
            // Same guard as the big path: an existing big node under this id is left alone and the
            // Trace section is closed before returning.
            if (effectNode.getType() != 1) {
                LogUtils.d(TAG, "effectType is not small");
                Trace.endSection();
                return;
            }
        }
        // Identical bounds handling to the big path, including 0.0f defaults for missing keys.
        if (positionBounds != null) {
            effectNode.setUpdatesEnabled(false);
            float width = positionBounds.getFloat("width", 0.0f);
            float height = positionBounds.getFloat("height", 0.0f);
            float centerX = positionBounds.getFloat("centerX", 0.0f);
            float centerY = positionBounds.getFloat("centerY", 0.0f);
            effectNode.setSize(new float[] {width, height});
            effectNode.setPosition(centerX, centerY);
        } else {
            effectNode.setUpdatesEnabled(true);
        }
        m(effectNode.getCanvasNode());
        Trace.endSection();
    }

    /**
     * Pairs one color with each SMALL_ISLAND_ALPHAS entry, so colorLeft uses 0.4f and colorMiddle
     * 0.9f; on an existing node only the bounds take effect.
     */
    public void addSmallDiffuseEffectByColor(int effectId, int color, int cornerRadiusPx, @Nullable Bundle positionBounds) {
        addSmallDiffuseEffect(effectId, ColorUtils.getColorWithAlpha(color, SMALL_ISLAND_ALPHAS[0]),
                ColorUtils.getColorWithAlpha(color, SMALL_ISLAND_ALPHAS[1]),
                ColorUtils.getColorWithAlpha(color, SMALL_ISLAND_ALPHAS[2]),
                ColorUtils.getColorWithAlpha(color, SMALL_ISLAND_ALPHAS[3]),
                ColorUtils.getColorWithAlpha(color, SMALL_ISLAND_ALPHAS[4]),
                cornerRadiusPx, positionBounds);
    }

    /**
     * Switches a node from appearing to hiding: the appear animation has its i flag cleared and is
     * passed to F, then the hide animation has i set and is passed to t, and E runs only after the
     * end listener is installed.
     */
    public final void runHideAnimation(DiffuseEffectNode node, DiffuseEffectNode.AnimationListener listener){
        Animation hideAnimation = node.getHideAnimation();
        Animation appearAnimation = node.getAppearAnimation();
        LogUtils.d(TAG, "effectId:" + node.getEffectId() + " hideAnimation remove appearAnimation:" + appearAnimation.hashCode());
        appearAnimation.i = false;
        F(node.getEffectId(), appearAnimation);
        hideAnimation.i = true;
        t(node.getEffectId(), hideAnimation);
        // On hide end the caller's listener runs first (skipped when null), then the canvas node
        // goes to m and the hide animation to F, so the caller is told before that cleanup
        // happens.
        node.setHideListener(new DiffuseEffectNode.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
                m(node.getCanvasNode());
                LogUtils.d(TAG, "effectId:" + node.getEffectId() + " hideAnimation onAnimationEnd remove hideAnimation:" + hideAnimation.hashCode());
                F(node.getEffectId(), hideAnimation);
            }
        });
        E(node.getEffectId());
    }

    /**
     * With a zero duration the canvas node goes straight to m and l is called, and the listener is
     * not called on that path; otherwise the animations are configured with true before the hide
     * runs.
     */
    public void hideBigDiffuseEffectAtSwitch(int effectId, DiffuseEffectNode.AnimationListener listener) {
        LogUtils.d(TAG, "hideBigDiffuseEffectAtSwitch effectId = " + effectId);
        Trace.beginSection("DiffuseLightEffect.hideBigDiffuseEffectAtSwitch");
        DiffuseEffectNode node = mEffectNodes.get(effectId);
        if (node != null) {
            if (node.getDuration() == 0) {
                m(node.getCanvasNode());
                l();
            } else {
                node.configureAnimations(node.getType(), true);
                runHideAnimation(node, listener);
            }
        }
        Trace.endSection();
    }

    /**
     * Same body as the big variant; the type passed to configureAnimations comes from the node
     * itself, not from the method name.
     */
    public void hideSmallDiffuseEffectAtSwitch(int effectId, DiffuseEffectNode.AnimationListener listener) {
        LogUtils.d(TAG, "hideSmallDiffuseEffectAtSwitch effectId = " + effectId);
        Trace.beginSection("DiffuseLightEffect.hideSmallDiffuseEffectAtSwitch");
        DiffuseEffectNode node = mEffectNodes.get(effectId);
        if (node != null) {
            if (node.getDuration() == 0) {
                m(node.getCanvasNode());
                l();
            } else {
                node.configureAnimations(node.getType(), true);
                runHideAnimation(node, listener);
            }
        }
        Trace.endSection();
    }

    /**
     * Differs from the switch variants only by passing false to configureAnimations; zero duration
     * again skips the listener.
     */
    public void hideDiffuseEffect(int effectId, DiffuseEffectNode.AnimationListener listener) {
        LogUtils.d(TAG, "hideDiffuseEffect effectId = " + effectId);
        Trace.beginSection("DiffuseLightEffect.hideDiffuseEffect");
        DiffuseEffectNode node = mEffectNodes.get(effectId);
        if (node != null) {
            if (node.getDuration() == 0) {
                m(node.getCanvasNode());
                l();
            } else {
                node.configureAnimations(node.getType(), false);
                runHideAnimation(node, listener);
            }
        }
        Trace.endSection();
    }

    /**
     * Returns before opening the Trace section when ambient light is unsupported, so no section is
     * left open on that path.
     */
    public void playSosEffectAnimation(int effectId, int duration, boolean isAutoStop) {
        if (!AmbientLightUtils.isSupportAmbientLight(mContext)) {
            LogUtils.d(TAG, "playSosEffectAnimation effectId = " + effectId + " is not support ambient light");
            return;
        }
        LogUtils.d(TAG, "playSosEffectAnimation effectId = " + effectId);
        Trace.beginSection("DiffuseLightEffectplaySosEffectAnimation");
        DiffuseEffectNode node = mEffectNodes.get(effectId);
        if (node != null) {
            m(node.getCanvasNode());
            f(node.getCanvasNode());
            // The node's own startSosAnimation receives the duration first; this class's
            // startSosAnimation then sets up the listener and queues the animation.
            node.startSosAnimation(duration);
            int nodeAlpha = node.getAlpha();
            // A node whose alpha is 0 or below first runs the appear animation and starts the sos
            // animation from its end callback; any positive alpha starts sos immediately.
            if (nodeAlpha <= 0) {
                startAppearAnimation(node, () -> DiffuseLightEffect.this.startSosAnimation(node, isAutoStop));
            } else {
                startSosAnimation(node, isAutoStop);
            }
        }
        Trace.endSection();
    }

    /**
     * Like playSosEffectAnimation, does nothing when ambient light is unsupported or the id has no
     * node.
     */
    public void stopSosEffectAnimation(int effectId, boolean hideInstantly) {
        if (!AmbientLightUtils.isSupportAmbientLight(mContext)) {
            LogUtils.d(TAG, "stopSosEffectAnimation effectId = " + effectId + " is not support ambient light");
            return;
        }
        LogUtils.d(TAG, "stopSosEffectAnimation effectId = " + effectId);
        Trace.beginSection("DiffuseLightEffectstopSosEffectAnimation");
        DiffuseEffectNode node = mEffectNodes.get(effectId);
        // Only acts when the sos animation's i flag is true; startSosAnimation sets that flag and
        // the sos end listener clears it, and the call then passes 0 to the node's
        // startSosAnimation.
        if ((node != null) && node.getSosAnimation().i) {
            node.startSosAnimation(0);
        }
        Trace.endSection();
    }

    /**
     * Starts the sos animation and takes the appear and hide animations off, so after this call
     * only the sos animation has its i flag set.
     */
    public final void startSosAnimation(DiffuseEffectNode node, boolean isAutoStop){
        Animation animation = node.getSosAnimation();
        // At the end the sos flag is cleared and the animation passed to F; with isAutoStop the
        // hide animation follows through startHideAnimation with no listener.
        node.setSosListener(new DiffuseEffectNode.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                LogUtils.d(TAG, "startSosAnimation onAnimationEnd effectId:" + node.getEffectId());
                Animation animation = node.getSosAnimation();
                animation.i = false;
                F(node.getEffectId(), animation);
                if (isAutoStop) {
                    startHideAnimation(DiffuseLightEffect.this, node, null);
                }
            }
        });
        // The sos animation is queued with t before the appear and hide animations are cleared and
        // passed to F; E comes last.
        animation.i = true;
        t(node.getEffectId(), animation);
        LogUtils.d(TAG, "effectId:" + node.getEffectId() + " startSosAnimation");
        node.getHideAnimation().i = false;
        node.getAppearAnimation().i = false;
        F(node.getEffectId(), node.getAppearAnimation());
        F(node.getEffectId(), node.getHideAnimation());
        E(node.getEffectId());
    }

    /**
     * The stored duration is what the show and hide methods read back through getDuration; setting
     * 0 makes them skip animations and take the immediate path.
     */
    public void setAnimationDuration(int effectId, int duration){
        LogUtils.d(TAG, "setAnimationDuration effectId = " + effectId + ", duration = " + duration);
        DiffuseEffectNode node = mEffectNodes.get(effectId);
        if (node != null) {
            node.setDuration(duration);
        }
    }

    /**
     * Casts the canvas node to CanvasRender.RoundRectNode, so a node whose canvas node is another
     * type makes this throw ClassCastException.
     */
    public void setRoundRectEnabled(int effectId, boolean enabled) {
        DiffuseEffectNode node = mEffectNodes.get(effectId);
        if (node != null) {
            ((CanvasRender.RoundRectNode)(node.getCanvasNode())).setG2Corner(enabled);
        }
    }

    /**
     * The canvas node is passed to m and then f before the duration check; zero duration then only
     * calls l, otherwise animations are configured with true and the appear animation starts
     * without a listener.
     */
    public void showBigDiffuseEffectAtSwitch(int effectId) {
        if (!AmbientLightUtils.isSupportAmbientLight(mContext)) {
            LogUtils.d(TAG, "showBigDiffuseEffectAtSwitch effectId = " + effectId + " is not support ambient light");
            return;
        }
        LogUtils.d(TAG, "showBigDiffuseEffectAtSwitch effectId = " + effectId);
        Trace.beginSection("DiffuseLightEffectshowBigDiffuseEffectAtSwitch");
        DiffuseEffectNode node = mEffectNodes.get(effectId);
        if (node != null) {
            m(node.getCanvasNode());
            f(node.getCanvasNode());
            if (node.getDuration() == 0) {
                l();
            } else {
                node.configureAnimations(node.getType(), true);
                startAppearAnimation(node, null);
            }
        }
        Trace.endSection();
    }

    /**
     * Same as the big switch variant; the type given to configureAnimations is read from the node.
     */
    public void showSmallDiffuseEffectAtSwitch(int effectId) {
        if (!AmbientLightUtils.isSupportAmbientLight(mContext)) {
            LogUtils.d(TAG, "showSmallDiffuseEffectAtSwitch effectId = " + effectId + " is not support ambient light");
            return;
        }
        LogUtils.d(TAG, "showSmallDiffuseEffectAtSwitch effectId = " + effectId);
        Trace.beginSection("DiffuseLightEffectshowSmallDiffuseEffectAtSwitch");
        DiffuseEffectNode node = mEffectNodes.get(effectId);
        if (node != null) {
            m(node.getCanvasNode());
            f(node.getCanvasNode());
            if (node.getDuration() == 0) {
                l();
            } else {
                node.configureAnimations(node.getType(), true);
                startAppearAnimation(node, null);
            }
        }
        Trace.endSection();
    }

    /**
     * Differs from the switch variants only by passing false to configureAnimations.
     */
    public void showDiffuseEffect(int effectId) {
        if (!AmbientLightUtils.isSupportAmbientLight(mContext)) {
            LogUtils.d(TAG, "showDiffuseEffect effectId = " + effectId + " is not support ambient light");
            return;
        }
        LogUtils.d(TAG, "showDiffuseEffect effectId = " + effectId);
        Trace.beginSection("DiffuseLightEffectshowDiffuseEffect");
        DiffuseEffectNode node = mEffectNodes.get(effectId);
        if (node != null) {
            m(node.getCanvasNode());
            f(node.getCanvasNode());
            if (node.getDuration() == 0) {
                l();
            } else {
                node.configureAnimations(node.getType(), false);
                startAppearAnimation(node, null);
            }
        }
        Trace.endSection();
    }

    /**
     * resetAppearValue runs before the appear animation is queued, so each appear starts from the
     * node's reset value rather than where an earlier one stopped.
     */
    public final void startAppearAnimation(DiffuseEffectNode node, @Nullable DiffuseEffectNode.AnimationListener listener) {
        node.resetAppearValue();
        Animation animation = node.getAppearAnimation();
        // At the end the caller's listener runs first, which lets playSosEffectAnimation start
        // sos, and refreshRender follows.
        node.setAppearListener(new DiffuseEffectNode.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                LogUtils.d(TAG, "startAppearAnimation onAnimationEnd effectId:" + node.getEffectId());
                if (listener != null) {
                    listener.onAnimationEnd();
                }
                refreshRender(DiffuseLightEffect.this);
            }
        });
        // The appear animation is set and queued with t before the hide animation is cleared and
        // passed to F; E is called last.
        animation.i = true;
        t(node.getEffectId(), animation);
        LogUtils.d(TAG, "effectId:" + node.getEffectId() + " startAppearAnimation remove hideAnimation:" + node.getHideAnimation().hashCode());
        node.getHideAnimation().i = false;
        F(node.getEffectId(), node.getHideAnimation());
        E(node.getEffectId());
    }

    /**
     * Only changes an existing type 2 node; a node of another type logs an error and is left as
     * is, and an unknown id does nothing.
     */
    public void updateBigDiffuseColors(int effectId, int ovalColor1, int ovalColor2,
                                      int strokeColorLeftBottom, int strokeColorRightBottom,
                                      int shadowColor) {
        LogUtils.d(TAG, "updateBigDiffuseColors, effectId: " + effectId + ", ovalColor1: " + ovalColor1
                + ", ovalColor2: " + ovalColor2 + ", strokeColorLeftBottom: " + strokeColorLeftBottom
                + ", stokeColorRightBottom: " + strokeColorRightBottom + ", shadowColor: " + shadowColor);
        DiffuseEffectNode effectNode = mEffectNodes.get(effectId);
        if (effectNode != null) {
            int type = effectNode.getType();
            if (2 != type) {
                LogUtils.e(TAG, "updateBigDiffuseColors, type error: " + type);
                return;
            }
            effectNode.setOvalColors(ovalColor1, ovalColor2, strokeColorLeftBottom, strokeColorRightBottom, shadowColor);
            // Shader parameters are refreshed after the colors are stored, then l is called; the
            // two steps in the opposite order would feed the shader the old colors.
            effectNode.updateShaderParams(type);
            l();
        }
    }

    /**
     * Small counterpart of updateBigDiffuseColors, accepting only type 1 nodes.
     */
    public void updateSmallDiffuseColors(int effectId, int colorLeft, int colorMiddle, int colorRight,
                                      int strokeColorBlur, int strokeColorSharp) {
        LogUtils.d(TAG, "updateSmallDiffuseColors, colorLeft: " + colorLeft
                + ", colorMiddle: " + colorMiddle + ", colorRight: " + colorRight
                + ", strokeColorBlur: " + strokeColorBlur
                + ", strokeColorSharp: " + strokeColorSharp + ", effectId: " + effectId);
        DiffuseEffectNode effectNode = mEffectNodes.get(effectId);
        if (effectNode != null) {
            int type = effectNode.getType();
            if (1 != type) {
                LogUtils.e(TAG, "updateSmallDiffuseColors, type error: " + type);
                return;
            }
            effectNode.setIslandColors(colorLeft, colorMiddle, colorRight, strokeColorBlur, strokeColorSharp);
            effectNode.updateShaderParams(type);
            l();
        }
    }

    /**
     * Chooses the color set by the node's type: a type 1 node gets colorMiddle with alpha argument
     * 0.9f, a type 2 node gets shadowColor with 0.4f, and any other type is ignored.
     */
    public void updateMainColors(int effectId, int mainColor) {
        DiffuseEffectNode effectNode = mEffectNodes.get(effectId);
        if (effectNode == null) {
            return;
        }
        int effectType = effectNode.getType();
        LogUtils.d(TAG, "updateMainColors, effectId: " + effectId + ", mainColor: " + mainColor + ", effectType: " + effectType);
        if (1 == effectType) {
            updateSmallDiffuseColors(effectId, ColorUtils.getColorWithAlpha(mainColor, SMALL_ISLAND_ALPHAS[0]),
                    ColorUtils.getColorWithAlpha(mainColor, SMALL_ISLAND_ALPHAS[1]),
                    ColorUtils.getColorWithAlpha(mainColor, SMALL_ISLAND_ALPHAS[2]),
                    ColorUtils.getColorWithAlpha(mainColor, SMALL_ISLAND_ALPHAS[3]),
                    ColorUtils.getColorWithAlpha(mainColor, SMALL_ISLAND_ALPHAS[4]));
        } else if (2 == effectType) {
            updateBigDiffuseColors(effectId, ColorUtils.getColorWithAlpha(mainColor, BIG_ISLAND_ALPHAS[0]),
                    ColorUtils.getColorWithAlpha(mainColor, BIG_ISLAND_ALPHAS[1]),
                    ColorUtils.getColorWithAlpha(mainColor, BIG_ISLAND_ALPHAS[2]),
                    ColorUtils.getColorWithAlpha(mainColor, BIG_ISLAND_ALPHAS[3]),
                    ColorUtils.getColorWithAlpha(mainColor, BIG_ISLAND_ALPHAS[4]));
        }
    }

    /**
     * Applies the same radius to both corner arguments of an existing node; an unknown id does
     * nothing.
     */
    public void updateDiffuseCornerRadius(int effectId, int cornerRadiusPx) {
        LogUtils.d(TAG, "updateDiffuseCornerRadius, effectId: " + effectId + ", cornerRadiusPx: " + cornerRadiusPx);
        DiffuseEffectNode effectNode = mEffectNodes.get(effectId);
        if (effectNode != null) {
            effectNode.setCornerRadius(cornerRadiusPx, cornerRadiusPx);
        }
    }

    /**
     * A null bundle changes nothing, so it does not turn updates back on as the add methods do;
     * non-null bounds turn updates off, apply size and center with 0.0f defaults, then call l.
     */
    public void updateDiffusePositionBounds(int effectId, @Nullable Bundle positionBounds) {
        LogUtils.d(TAG, "updateDiffusePositionBounds, effectId: " + effectId + ", positionBounds: " + positionBounds);
        if (positionBounds != null) {
            DiffuseEffectNode effectNode = mEffectNodes.get(effectId);
            if (effectNode != null) {
                effectNode.setUpdatesEnabled(false);
                float width = positionBounds.getFloat("width", 0.0f);
                float height = positionBounds.getFloat("height", 0.0f);
                float centerX = positionBounds.getFloat("centerX", 0.0f);
                float centerY = positionBounds.getFloat("centerY", 0.0f);
                effectNode.setSize(new float[] {width, height});
                effectNode.setPosition(centerX, centerY);
                l();
            }
        }
    }

    /**
     * Passes the four values unchanged to the superclass implementation first, then logs them.
     */
    @Override
    public void k(int w, int h, int oldw, int oldh) {
        super.k(w, h, oldw, oldh);
        LogUtils.d(TAG, "onSizeChanged:" + w +" h" + h + "oldw " + oldw + " oldh" + oldh);
    }
}
