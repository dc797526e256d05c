/*
 * Wraps one Android View and the light effects attached to it behind chainable calls. builder
 * creates the facade. Each add method creates one kind of effect, fills one slot and registers the
 * effect on the view through EffectUtils. The remaining setters and the play, show, hide and
 * remove calls forward to whatever effect fills the matching slot. The view and every slot are
 * held through WeakReference fields, and almost every forward goes through an applyTo helper. That
 * helper does nothing when the slot is empty, the referent was collected, or DeviceUtils reports
 * no system-effect support. Bound effects share one AnimationDispatcher, and draw orders are read
 * only when an effect is created.
 */
package com.vivo.systemlighteffect.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.MaskFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.RenderNode;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.animation.AnimationDispatcher;
import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;
import com.vivo.fastrenderengine.canvaseffect.EffectUtils;
import com.vivo.fastrenderengine.utils.DeviceUtils;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.fastrenderengine.utils.ReflectUtils;
import com.vivo.fastrenderengine.utils.ScreenUtils;
import com.vivo.fastrenderengine.utils.TraceUtils;
import com.vivo.fastrenderengine.utils.ViewHdrUtils;
import com.vivo.systemlighteffect.ambientlight.AmbientEffectNode;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.ambientlight.DiffuseLightEffect;
import com.vivo.systemlighteffect.ambientlight.ImageAmbientLightEffect;
import com.vivo.systemlighteffect.ambientlight.MusicRhythmCardAmbientEffect;
import com.vivo.systemlighteffect.base.BaseInnerLightEffect;
import com.vivo.systemlighteffect.base.BaseOuterGrowEffect;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.blendshape.BlendShapeFullFlowOuterGrowEffect;
import com.vivo.systemlighteffect.blendshape.BlendShapeFullFlowOuterGrowNoVibrancyEffect;
import com.vivo.systemlighteffect.blendshape.BlendShapeGradientEffect;
import com.vivo.systemlighteffect.blendshape.BlendShapeGradientParentEffect;
import com.vivo.systemlighteffect.blendshape.BlendShapeTrailFlowOuterGrowEffect;
import com.vivo.systemlighteffect.edgelight.TrailFlowInnerGlowEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.ExpandedImageFullFlowOuterGrowEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowGradientEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowVibrancyEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullRandomFlowOuterGrowEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.TrailFlowOuterGrowEffect;
import com.vivo.systemlighteffect.image.GeneratingCtrlEffect;
import com.vivo.systemlighteffect.image.SpriteFrameEffect;
import com.vivo.systemlighteffect.interfaces.IAmbientLightEffectCallback;
import com.vivo.systemlighteffect.interfaces.IAnimationStateLightEffectListener;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;
import com.vivo.systemlighteffect.panellight.ArcScanLightEffect;
import com.vivo.systemlighteffect.panellight.BubbleSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.ButtonSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.CardSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.GlobalSurfaceMaskLightEffect;
import com.vivo.systemlighteffect.panellight.IconSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.InnerBubbleSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.KeyboardSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.LoadingDiffusionNode;
import com.vivo.systemlighteffect.panellight.LoadingLightEffect;
import com.vivo.systemlighteffect.panellight.PanelSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.TextSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.WavesNoBoundScanLightEffect;
import com.vivo.systemlighteffect.utils.AmbientLightUtils;
import com.vivo.systemlighteffect.utils.DebugUtils;
import com.vivo.systemlighteffect.utils.VibrancyUtils;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

/**
 * Facade：提供对外API
 */
public class ViewEffect {
    private static final String TAG = "ViewEffect";

    /**
     * Held weakly so the facade never keeps the view alive. Once the view is collected,
     * applyToView skips its consumer, so every add method and every method that wraps its work in
     * applyToView becomes a no-op.
     */
    public WeakReference<View> viewRef;

    /**
     * Taken from the first effect passed to bindEffectAnimation and then handed to each later
     * bound effect, so one setFps call on the dispatcher drives them together. It stays null until
     * the first effect is bound, and a cleared reference is not replaced.
     */
    public WeakReference<AnimationDispatcher> animationDispatcherRef = null;


    /**
     * Last rate given to setFps. bindEffectAnimation copies it into each newly bound effect, so a
     * rate set before an add call still reaches the effect created by that call.
     */
    public int fps = 0;
    /**
     * One slot per effect family. Each add method checks its slot for null first, so a slot is
     * filled at most once per instance. The remove methods release the effect and detach its node
     * but leave the reference set, so calling the same add method again creates nothing.
     */
    public WeakReference<BaseSurfaceLightEffect> surfaceLightRef;
    public WeakReference<BaseInnerLightEffect> innerLightRef;
    public WeakReference<BaseOuterGrowEffect> outerGrowRef;
    public WeakReference<AmbientLightEffect> ambientLightRef;
    public WeakReference<MusicRhythmCardAmbientEffect> musicRhythmRef;
    public WeakReference<DiffuseLightEffect> diffuseLightRef;
    public WeakReference<ImageAmbientLightEffect> imageAmbientLightRef;
    public WeakReference<BorderHighLightEffect> borderHighLightRef;
    public WeakReference<TrailInnerStrokeEffect> trailInnerStrokeRef;

    /**
     * Draw-order values passed to EffectUtils when an effect is created. Changing one later only
     * changes the field; effects that already exist keep the order they were added with. The
     * card-group builders overwrite some of these through setEffectDrawOrder.
     */
    public int surfaceDrawOrder = 0;
    public int innerGlowDrawOrder = 2;
    public int outerGlowDrawOrder = 3;
    public int borderDrawOrder = 2;
    public int ambientDrawOrder = 1;
    public int diffuseDrawOrder = 1;
    public int imageAmbientDrawOrder = 1;

    /**
     * Built once by bindPositionListener. A non-null value means a listener object exists, even
     * when it could not be attached to a render node.
     */
    public WeakReference<RenderNode.PositionUpdateListener> positionListenerRef = null;
    /**
     * Reused buffer that View.getLocationOnScreen fills on each position change: x at index 0, y
     * at index 1.
     */
    public final int[] locationOnScreen = new int[2];
    /**
     * Prefix for log lines and effect names. Each effect name is this id, a '#' and the effect's
     * simple class name, e.g. "[LightEffect]Button0#ButtonSurfaceLightEffect".
     */
    public String id = null;
    /**
     * Selects the border implementation used by addGradientBorderEffect. 1 creates a
     * BorderHighLightEffect, 2 creates a TrailInnerStrokeEffect, and any other value creates
     * nothing.
     */
    public int version = 1;

    /**
     * Counter shared by all instances. Its value is appended to each new id and then incremented.
     */
    public static int instanceCount;

    /**
     * Runs the HDR support check for the view's context, then creates the facade with a weak view
     * reference and a numbered id. Example: if instanceCount is 0 and the view is a TextView, the
     * id becomes "[LightEffect]TextView0" and the count becomes 1.
     */
    public static ViewEffect builder(@NonNull View view) {
        ViewHdrUtils.checkIsSupportHDR(view.getContext());
        ViewEffect viewEffect = new ViewEffect();
        viewEffect.viewRef = new WeakReference<>(view);
        viewEffect.id = "[LightEffect]" + view.getClass().getSimpleName() + (instanceCount++);
        LogUtils.d(TAG, "builder id:" + viewEffect.id);
        // No dispatcher or effect exists yet, so this only stores 60. bindEffectAnimation later
        // hands that rate to the first effect and its dispatcher.
        viewEffect.setFps(60);
        return viewEffect;
    }

    /**
     * Runs the consumer only when the ambient slot was filled, the device supports system effects
     * and the effect has not been collected. Unlike the other helpers it logs a skip: an error
     * when the referent is gone, and a debug line when the slot is empty or the device is
     * unsupported.
     */
    public final void applyToAmbientLight(Consumer<AmbientLightEffect> consumer) {
        if (ambientLightRef != null && DeviceUtils.getInstance().isSupportSystemEffect()) {
            AmbientLightEffect ellipseLightEffect = ambientLightRef.get();
            if (ellipseLightEffect != null) {
                consumer.accept(ellipseLightEffect);
            } else {
                LogUtils.e(TAG, "ifAmbientLightEffectNotNUll: ambient light effect is null");
            }
        } else {
            LogUtils.d(TAG, "ifAmbientLightEffectNotNUll: is not support system effect");
        }
    }

    /**
     * Same gate as the ambient helper, but without logging. A null slot, an unsupported device or
     * a collected effect makes the call a silent no-op, so callers need no null checks of their
     * own.
     */
    public final void applyToBorderHighLight(Consumer<BorderHighLightEffect> consumer) {
        if (borderHighLightRef != null && DeviceUtils.getInstance().isSupportSystemEffect()) {
            BorderHighLightEffect ifBorderHighLight = borderHighLightRef.get();
            if (ifBorderHighLight != null) {
                consumer.accept(ifBorderHighLight);
            }
        }
    }

    public final void applyToInnerLight(Consumer<BaseInnerLightEffect> consumer) {
        if (innerLightRef != null && DeviceUtils.getInstance().isSupportSystemEffect()) {
            BaseInnerLightEffect ifInnerLightEffect = innerLightRef.get();
            if (ifInnerLightEffect != null) {
                consumer.accept(ifInnerLightEffect);
            }
        }
    }

    public final void applyToTrailInnerStroke(Consumer<TrailInnerStrokeEffect> consumer) {
        if (trailInnerStrokeRef != null && DeviceUtils.getInstance().isSupportSystemEffect()) {
            TrailInnerStrokeEffect trailEffect = trailInnerStrokeRef.get();
            if (trailEffect != null) {
                consumer.accept(trailEffect);
            }
        }
    }

    public final void applyToOuterGrow(Consumer<BaseOuterGrowEffect> consumer) {
        if (outerGrowRef != null && DeviceUtils.getInstance().isSupportSystemEffect()) {
            BaseOuterGrowEffect ifOuterGrowEffect = outerGrowRef.get();
            if (ifOuterGrowEffect != null) {
                consumer.accept(ifOuterGrowEffect);
            }
        }
    }

    public final void applyToSurfaceLight(Consumer<BaseSurfaceLightEffect> consumer) {
        if (surfaceLightRef != null && DeviceUtils.getInstance().isSupportSystemEffect()) {
            BaseSurfaceLightEffect ifSurfaceLightEffect = surfaceLightRef.get();
            if (ifSurfaceLightEffect != null) {
                consumer.accept(ifSurfaceLightEffect);
            }
        }
    }

    /**
     * Gate for every add method. Besides a live view it requires DeviceUtils system-effect
     * support, so on an unsupported device no effect is ever created and every slot stays null.
     */
    public final void applyToView(Consumer<View> consumer) {
        if (viewRef != null && DeviceUtils.getInstance().isSupportSystemEffect()) {
            View view = viewRef.get();
            if (view != null) {
                consumer.accept(view);
            }
        }
    }

    /**
     * Private. The diffuse, image-ambient and music-rhythm slots are reached only through this
     * class's own methods, with the same null and support checks as the public helpers.
     */
    private void applyToDiffuseLight(Consumer<DiffuseLightEffect> consumer) {
        if (diffuseLightRef != null && DeviceUtils.getInstance().isSupportSystemEffect()) {
            DiffuseLightEffect diffuseLightEffect = diffuseLightRef.get();
            if (diffuseLightEffect != null) {
                consumer.accept(diffuseLightEffect);
            }
        }
    }

    private void applyToImageAmbientLight(Consumer<ImageAmbientLightEffect> consumer) {
        if (imageAmbientLightRef != null && DeviceUtils.getInstance().isSupportSystemEffect()) {
            ImageAmbientLightEffect imageAmbientLightEffect = imageAmbientLightRef.get();
            if (imageAmbientLightEffect != null) {
                consumer.accept(imageAmbientLightEffect);
            }
        }
    }

    private void applyToMusicRhythmCardAmbientEffect(Consumer<MusicRhythmCardAmbientEffect> consumer) {
        if (musicRhythmRef != null && DeviceUtils.getInstance().isSupportSystemEffect()) {
            MusicRhythmCardAmbientEffect musicRhythmCardAmbientEffect = musicRhythmRef.get();
            if (musicRhythmCardAmbientEffect != null) {
                consumer.accept(musicRhythmCardAmbientEffect);
            }
        }
    }

    // effectType：0表面光 1外发光 2内发光 3边框光 4环境光 5图片环境光 6弥散光
    public ViewEffect setEffectDrawOrder(int effectType, int drawOrder) {
        // The assignment runs inside applyToView, so nothing is stored when the view is gone or
        // the device is unsupported. Only effects created afterwards read the new value. Example:
        // setEffectDrawOrder(1, 5) before addOuterGlow makes that glow use order 5. Types outside
        // 0 to 6 fall to the default branch and are ignored.
        LogUtils.d(TAG, "setEffectDrawOrder effectType:" + effectType + " drawOrder:" + drawOrder + " id:" + id);
        applyToView(view -> {
            switch (effectType) {
                case 0:
                    surfaceDrawOrder = drawOrder;
                    break;
                case 1:
                    outerGlowDrawOrder = drawOrder;
                    break;
                case 2:
                    innerGlowDrawOrder = drawOrder;
                    break;
                case 3:
                    borderDrawOrder = drawOrder;
                    break;
                case 4:
                    ambientDrawOrder = drawOrder;
                    break;
                case 5:
                    imageAmbientDrawOrder = drawOrder;
                    break;
                case 6:
                    diffuseDrawOrder = drawOrder;
                    break;
                default:
                    break;
            }
        });
        return this;
    }

    /**
     * The shared dispatcher is updated first, then the rate is stored for effects bound later,
     * then it is pushed directly to the surface, inner, border and outer effects. The trail stroke
     * gets the rate only through the shared dispatcher it was bound to. Ambient, diffuse, image
     * and music effects are never bound, so this method does not reach them.
     */
    public ViewEffect setFps(int fps) {
        LogUtils.d(TAG, "setFPS fps:" + fps + " id:" + id);
        if (animationDispatcherRef != null) {
            AnimationDispatcher animationDispatcher = animationDispatcherRef.get();
            if (animationDispatcher != null) {
                animationDispatcher.setFps(fps);
            }
        }
        this.fps = fps;
        applyToSurfaceLight(ifSurfaceLightEffect -> ifSurfaceLightEffect.setFps(fps));
        applyToInnerLight(ifInnerLightEffect -> ifInnerLightEffect.setFps(fps));
        applyToBorderHighLight(ifBorderHighLight -> ifBorderHighLight.setFps(fps));
        applyToOuterGrow(ifOuterGrowEffect -> ifOuterGrowEffect.setFps(fps));
        return this;
    }

    // =========================表面光=======================================

    public ViewEffect setSurfaceLightPadding(int leftPx, int topPx, int rightPx, int bottomPx) {
        // Pixel insets go to the surface effect's setInsets in left, top, right, bottom order. The
        // outer, inner and border effects have their own padding setters further down.
        applyToSurfaceLight(ifSurfaceLightEffect ->
                ifSurfaceLightEffect.setInsets(leftPx, topPx, rightPx, bottomPx));
        return this;
    }

    public ViewEffect setSurfaceLightRadius(float radius) {
        applyToSurfaceLight(ifSurfaceLightEffect -> {
            ifSurfaceLightEffect.setCornerRadius(radius);
        });
        return this;
    }

    /**
     * Applies one scale to the inner, outer and surface effects. Border and trail effects are not
     * changed by this call.
     */
    public ViewEffect setColorPlateScale(float colorPlateScale) {
        applyToInnerLight(ifInnerLightEffect -> {
            ifInnerLightEffect.setColorPlateScale(colorPlateScale);
        });
        applyToOuterGrow(ifOuterGrowEffect -> {
            ifOuterGrowEffect.setColorPlateScale(colorPlateScale);
        });
        applyToSurfaceLight(ifSurfaceLightEffect -> {
            ifSurfaceLightEffect.setColorPlateScale(colorPlateScale);
        });
        return this;
    }

    public ViewEffect setSurfaceLightAlpha(float alpha) {
        applyToSurfaceLight(ifSurfaceLightEffect ->
                ifSurfaceLightEffect.setCurrentAlpha(alpha));
        return this;
    }

    /**
     * Only the inner, outer and surface effects take the level here. setEffectEnv also carries a
     * level and reaches the border and trail effects as well.
     */
    public ViewEffect setEffectLevel(int effectLevel) {
        applyToInnerLight(ifInnerLightEffect ->
                ifInnerLightEffect.setEffectLevel(effectLevel));
        applyToOuterGrow(ifOuterGrowEffect ->
                ifOuterGrowEffect.setEffectLevel(effectLevel));
        applyToSurfaceLight(ifSurfaceLightEffect ->
                ifSurfaceLightEffect.setEffectLevel(effectLevel));
        return this;
    }

    /**
     * Forwards the flag as setRoundCorner. The card-group builders reach this through the call
     * chain right after filling the surface slot, which is why they set the slot first.
     */
    public ViewEffect setSurfaceLightG2Style(boolean isG2Style) {
        applyToSurfaceLight(ifSurfaceLightEffect -> {
            ifSurfaceLightEffect.setRoundCorner(isG2Style);
        });
        return this;
    }

    /**
     * The two screen flags are folded into one value, which is true only when the screen is off
     * and the view is hung up. Example: isScreenOff true with isInHangUp false sends false. The
     * outer, surface, inner, border and trail slots all get the same three values; the
     * ambient-type effects are not reached.
     */
    public ViewEffect setEffectEnv(boolean isNightMode, boolean isScreenOff, boolean isInHangUp, int effectLevel) {
        applyToOuterGrow(ifOuterGrowEffect -> {
            ifOuterGrowEffect.setEffectEnv(isNightMode, isScreenOff && isInHangUp, effectLevel);
        });
        applyToSurfaceLight(ifSurfaceLightEffect -> {
            ifSurfaceLightEffect.setEffectEnv(isNightMode, isScreenOff && isInHangUp, effectLevel);
        });
        applyToInnerLight(ifInnerLightEffect -> {
            ifInnerLightEffect.setEffectEnv(isNightMode, isScreenOff && isInHangUp, effectLevel);
        });
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setEffectEnv(isNightMode, isScreenOff && isInHangUp, effectLevel);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setEffectEnv(isNightMode, isScreenOff && isInHangUp, effectLevel);
        });
        return this;
    }

    /**
     * Creates a surface effect matching viewType, but only while the slot is empty. Types with no
     * case, such as 14, 15 or 19, create nothing and leave the slot empty, so a later call with a
     * listed type still works.
     */
    public ViewEffect addSurfaceLight(int viewType) {
        applyToView(view -> {
            if (surfaceLightRef == null) {
                BaseSurfaceLightEffect addSurfaceLightEffect = null;
                switch (viewType) {
                    case 0:
                        addSurfaceLightEffect = EffectUtils.addEffect(view, new ButtonSurfaceLightEffect(view.getContext()), surfaceDrawOrder);
                        break;
                    case 1:
                    case 5:
                    case 7:
                        addSurfaceLightEffect = EffectUtils.addEffect(view, new PanelSurfaceLightEffect(view.getContext()), surfaceDrawOrder);
                        break;
                    case 2:
                    case 3:
                        addSurfaceLightEffect = EffectUtils.addEffect(view, new CardSurfaceLightEffect(view.getContext()), surfaceDrawOrder);
                        break;
                    case 4:
                        addSurfaceLightEffect = EffectUtils.addEffect(view, new KeyboardSurfaceLightEffect(view.getContext(), true, true, true), surfaceDrawOrder);
                        break;
                    case 6:
                        // Types 6 and 23 switch the view to a hardware layer before adding the
                        // effect. They also use the fixed order 2 and ignore surfaceDrawOrder.
                        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        addSurfaceLightEffect = EffectUtils.addEffect(view, new IconSurfaceLightEffect(view.getContext()), 2);
                        // setFps runs before the slot is filled, so it stores 30 and updates any
                        // dispatcher that already exists. If another effect already shares that
                        // dispatcher, it drops to 30 as well. bindEffectAnimation below then gives
                        // the new effect 30.
                        setFps(30);
                        break;
                    case 8:
                        addSurfaceLightEffect = EffectUtils.addEffect(view, new ArcScanLightEffect(view.getContext()), surfaceDrawOrder);
                        break;
                    case 9:
                        addSurfaceLightEffect = EffectUtils.addEffect(view, new WavesNoBoundScanLightEffect(view.getContext()), surfaceDrawOrder);
                        break;
                    case 10:
                    case 11:
                        addSurfaceLightEffect = EffectUtils.addEffect(view, new BlendShapeGradientEffect(view.getContext()), surfaceDrawOrder);
                        break;
                    case 12:
                        addSurfaceLightEffect = EffectUtils.addEffect(view, new KeyboardSurfaceLightEffect(view.getContext(), false, false, false), surfaceDrawOrder);
                        break;
                    case 13:
                        addSurfaceLightEffect = EffectUtils.addEffect(view, new KeyboardSurfaceLightEffect(view.getContext(), true, false, true), surfaceDrawOrder);
                        break;
                    case 16:
                        // Types 16 and 22 pass an extra false to EffectUtils.addEffect, as the
                        // outer-glow adds and the version-2 border add also do.
                        addSurfaceLightEffect = EffectUtils.addEffect(view, new SpriteFrameEffect(view.getContext()), surfaceDrawOrder, false);
                        break;
                    case 17:
                        addSurfaceLightEffect = EffectUtils.addEffect(view, new LoadingLightEffect(view.getContext()), surfaceDrawOrder);
                        break;
                    case 18:
                        addSurfaceLightEffect = EffectUtils.addEffect(view, new GlobalSurfaceMaskLightEffect(view.getContext()), surfaceDrawOrder);
                        break;
                    case 20:
                        addSurfaceLightEffect = EffectUtils.addEffect(view, new BubbleSurfaceLightEffect(view.getContext()), surfaceDrawOrder);
                        setFps(30);
                        break;
                    case 22:
                        addSurfaceLightEffect = EffectUtils.addEffect(view, new GeneratingCtrlEffect(view.getContext()), surfaceDrawOrder, false);
                        break;
                    case 23:
                        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        addSurfaceLightEffect = EffectUtils.addEffect(view, new TextSurfaceLightEffect(view.getContext()), 2);
                        setFps(30);
                        break;
                    case 24:
                        addSurfaceLightEffect = EffectUtils.addEffect(view, new InnerBubbleSurfaceLightEffect(view.getContext()), surfaceDrawOrder);
                        setFps(30);
                        break;
                    default:
                        break;
                }
                // Naming, slot assignment, dispatcher binding and the position listener apply only
                // when a case produced an effect. Binding copies the stored fps into the new
                // effect. The listener then feeds screen coordinates to it and to any outer glow.
                if (addSurfaceLightEffect != null) {
                    addSurfaceLightEffect.setEffectName(id + "#" + addSurfaceLightEffect.getClass().getSimpleName());
                    surfaceLightRef = new WeakReference<>(addSurfaceLightEffect);
                    bindEffectAnimation(addSurfaceLightEffect);
                    bindPositionListener();
                }
            }
        });
        return this;
    }

    public ViewEffect showSurfaceLight() {
        applyToSurfaceLight(ifSurfaceLightEffect -> ifSurfaceLightEffect.setVisible(true));
        return this;
    }

    public ViewEffect hideSurfaceLight() {
        applyToSurfaceLight(ifSurfaceLightEffect -> ifSurfaceLightEffect.setVisible(false));
        return this;
    }

    /**
     * Forwards the code to the surface effect's playTogether. playSurfaceLight sends it to
     * onAnimationEvent instead.
     */
    public void playTogetherSurfaceLight(int startAnimation) {
        applyToSurfaceLight(ifSurfaceLightEffect -> {
            ifSurfaceLightEffect.playTogether(startAnimation);
        });
    }

    public void playSurfaceLight(int animation) {
        applyToSurfaceLight(ifSurfaceLightEffect -> {
            ifSurfaceLightEffect.onAnimationEvent(animation);
        });
    }

    /**
     * Same as playSurfaceLight(2000): the fixed event code is sent to onAnimationEvent.
     */
    public void playSurfaceLight() {
        applyToSurfaceLight(ifSurfaceLightEffect -> {
            ifSurfaceLightEffect.onAnimationEvent(2000);
        });
    }

    /**
     * Needs both the effect and the view alive. The effect is released before its node is detached
     * from the view. surfaceLightRef still points at the released effect afterwards, so setters
     * keep reaching it and addSurfaceLight will not create another.
     */
    public void removeSurfaceLight() {
        applyToSurfaceLight(ifSurfaceLightEffect -> applyToView(view -> {
            ifSurfaceLightEffect.release();
            EffectUtils.removeEffect(view, ifSurfaceLightEffect.getEffectNode());
        }));
    }

    /**
     * Acts only when the surface slot holds a GlobalSurfaceMaskLightEffect, which addSurfaceLight
     * creates for type 18. Any other surface effect ignores the call.
     */
    public ViewEffect setGlobalBackgroundSurfaceLightExpand(boolean isExpand) {
        applyToSurfaceLight(surfaceLightEffect -> {
            if (surfaceLightEffect instanceof GlobalSurfaceMaskLightEffect) {
                ((GlobalSurfaceMaskLightEffect) surfaceLightEffect).setBoardExpand(isExpand);
            }
        });
        return this;
    }

    /**
     * Acts only on a LoadingLightEffect, which addSurfaceLight creates for type 17. With any other
     * surface effect the config is dropped.
     */
    public ViewEffect applyLoadingDiffusionConfig(LoadingDiffusionNode.LoadingDiffusionConfig config) {
        applyToSurfaceLight(surfaceLightEffect -> {
            if (surfaceLightEffect instanceof LoadingLightEffect) {
                ((LoadingLightEffect) surfaceLightEffect).applyDiffusionConfig(config);
            }
        });
        return this;
    }

    /**
     * Precondition: the surface slot must hold a SpriteFrameEffect, created by
     * addSurfaceLight(16). The cast is unguarded, so any other surface effect makes the language
     * throw ClassCastException.
     */
    public ViewEffect addSpriteFrameEffect(int frameCount, int frameDuration) {
        applyToSurfaceLight(surfaceLightEffect -> {
            ((SpriteFrameEffect) surfaceLightEffect).setSpriteFrames(frameCount, frameDuration);
        });
        return this;
    }

    /**
     * Precondition: the surface slot must hold a GeneratingCtrlEffect, created by
     * addSurfaceLight(22). Any other surface effect fails the cast with ClassCastException.
     */
    public ViewEffect addGeneratingCtrlEffect(Bitmap bitmap) {
        applyToSurfaceLight(surfaceLightEffect -> {
            ((GeneratingCtrlEffect) surfaceLightEffect).setTexture(bitmap);
        });
        return this;
    }

    /**
     * Registers at most one RenderNode position listener per instance. The view's render node is
     * read from its private mRenderNode field by reflection. If that returns null, the listener is
     * built but never attached, and because positionListenerRef is already set, later calls do not
     * retry.
     */
    public final ViewEffect bindPositionListener() {
        applyToView(view -> {
            if (positionListenerRef == null) {
                positionListenerRef = new WeakReference<>(new RenderNode.PositionUpdateListener() {
                    @Override
                    public void positionChanged(long frameNumber, int left, int top, int right, int bottom) {
                        // The bounds passed to the callback are not used. Each change re-reads the
                        // view's absolute screen position into the shared buffer and forwards x
                        // and y to the outer-glow and surface effects, the two slots this listener
                        // updates.
                        view.getLocationOnScreen(locationOnScreen);
                        applyToOuterGrow(
                                outerGrow -> outerGrow.setLocationOnScreen(locationOnScreen[0], locationOnScreen[1]));
                        applyToSurfaceLight(
                                surfaceLight -> surfaceLight.setLocationOnScreen(locationOnScreen[0], locationOnScreen[1]));
                    }

                    // Position loss is not forwarded, so the effects keep the last coordinates
                    // they received.
                    @Override
                    public void positionLost(long l) {

                    }
                });
                RenderNode node = (RenderNode) ReflectUtils.getDeclaredFieldValue(view, "mRenderNode");
                if (node != null) {
                    node.addPositionUpdateListener(positionListenerRef.get());
                }
            }
        });
        return this;
    }

    /**
     * 多个特效共用同一个AnimationDispatcher
     *
     * @param effect 目标特效
     * @return ViewEffect
     */
    public final ViewEffect bindEffectAnimation(@NonNull BaseCanvasEffect effect) {
        // The first bound effect donates its own dispatcher, which is set to the stored fps and
        // kept weakly; each later effect is switched to that dispatcher. If the weak reference has
        // been cleared, the effect keeps its own dispatcher and the field is not refilled. In
        // every case the effect itself gets the stored fps, and the method returns this for
        // chaining.
        applyToView(view -> {
            AnimationDispatcher animationDispatcher;
            if (animationDispatcherRef == null) {
                animationDispatcher = effect.getAnimationDispatcher();
                animationDispatcher.setFps(fps);
                animationDispatcherRef = new WeakReference<>(animationDispatcher);
            } else {
                animationDispatcher = animationDispatcherRef.get();
            }
            if (animationDispatcher != null) {
                effect.setAnimationDispatcher(animationDispatcher);
            }
            effect.setFps(fps);
        });
        return this;
    }

    //==============================创建模糊渐变带边框表面光==================================

    public ViewEffect addNormalCardBlendEffectGroup(boolean isG2Style) {
        // Builds the surface, border and inner effects together, but only when all three slots are
        // empty, and attaches them in one EffectUtils.addEffects call at order 2. The type-11
        // outer glow and the 30 fps rate are applied on every call. A repeat call still runs
        // addOuterGlow, which skips when an outer glow already exists.
        applyToView(view -> {
            if (surfaceLightRef == null && borderHighLightRef == null && innerLightRef == null) {
                // The draw-order fields are set to 2 so they agree with the order used in the
                // single addEffects call at the end.
                setEffectDrawOrder(0, 2);
                BlendShapeGradientEffect bsge = new BlendShapeGradientEffect(view.getContext());
                bsge.setEffectName(id + "#" + bsge.getClass().getSimpleName());
                // The slot is filled before the chained setters run because they reach the effect
                // only through applyToSurfaceLight. Swapping the two steps would turn
                // setSurfaceLightG2Style into a no-op.
                surfaceLightRef = new WeakReference<>(bsge);
                bindEffectAnimation(bsge)
                        .setSurfaceLightG2Style(isG2Style)
                        .bindPositionListener();
                setEffectDrawOrder(3, 2);
                BorderHighLightEffect bhle = new BorderHighLightEffect(view.getContext());
                // The border effect uses enableCustomNode and shape type 3 with configs 0, 1, 0.
                // The chained setBorderHighLightOpenClipPath(false) sends false to its
                // setDrawEnabled.
                bhle.enableCustomNode();
                bhle.setShapeType(3, 0, 1, 0);
                bhle.setEffectName(id + "#" + bhle.getClass().getSimpleName());
                borderHighLightRef = new WeakReference<>(bhle);
                bindEffectAnimation(bhle)
                        .setBorderHighLightOpenClipPath(false)
                        .setBorderHighLightG2Style(isG2Style);
                setEffectDrawOrder(2, 2);
                TrailFlowInnerGlowEffect fige = new TrailFlowInnerGlowEffect(view.getContext());
                // The flag is set directly with setRoundCorner because innerLightRef is filled
                // only on the next lines, so setInnerGlowG2Style could not reach this effect yet.
                fige.setRoundCorner(isG2Style);
                fige.setEffectName(id + "#" + fige.getClass().getSimpleName());
                innerLightRef = new WeakReference<>(fige);
                bindEffectAnimation(fige);
                //表面光+边缘光+内发光
                EffectUtils.addEffects(view, new BaseCanvasEffect[]{bsge, bhle, fige}, 2);
            }
            // addOuterGlow is itself gated by DebugUtils and by an empty outer slot. The chained
            // setOuterGlowG2Style does nothing when no glow was created.
            addOuterGlow(11)
                    .setOuterGlowG2Style(isG2Style);
            // Runs last, so the shared dispatcher and every effect that setFps reaches, including
            // the outer glow just added, end up at 30.
            setFps(30);
        });

        return this;

    }

    /**
     * Variant with a parent-type gradient surface and a border only, with no inner glow; the guard
     * checks just the surface and border slots. The border uses enableCustomNode(1) and shape
     * configs 3, 1, 0, 0. Both effects are attached in one call at order 2.
     */
    public ViewEffect addImportantCardBlendEffectsForTest(boolean isG2Style) {
        applyToView(view -> {
            if (surfaceLightRef == null && borderHighLightRef == null) {
                setEffectDrawOrder(0, 2);
                BlendShapeGradientParentEffect bsge = new BlendShapeGradientParentEffect(view.getContext());
                bsge.setEffectName(id + "#" + bsge.getClass().getSimpleName());
                surfaceLightRef = new WeakReference<>(bsge);
                bindEffectAnimation(bsge)
                        .setSurfaceLightG2Style(isG2Style)
                        .bindPositionListener();
                setEffectDrawOrder(3, 2);
                BorderHighLightEffect bhle = new BorderHighLightEffect(view.getContext());
                bhle.enableCustomNode(1);
                bhle.setShapeType(3, 1, 0, 0);
                bhle.setEffectName(id + "#" + bhle.getClass().getSimpleName());
                borderHighLightRef = new WeakReference<>(bhle);
                bindEffectAnimation(bhle)
                        .setBorderHighLightOpenClipPath(false)
                        .setBorderHighLightG2Style(isG2Style);
                //表面光+边缘光
                EffectUtils.addEffects(view, new BaseCanvasEffect[]{bsge, bhle}, 2);
                LogUtils.d(TAG, "addImportantCardBlendEffectsForTest: " + isG2Style + " id:" + id);
            }
            // Outer glow of type 19 in color mode 301. This runs on every call, including when the
            // guard above skipped.
            addOuterGlow(19)
                    .setOuterGlowColorMode(301)
                    .setOuterGlowG2Style(isG2Style);
            setFps(30);
        });
        return this;
    }

    /**
     * Same three-effect group as addNormalCardBlendEffectGroup, but built on
     * BlendShapeGradientParentEffect and attached at order 0 instead of 2. The draw-order fields
     * are set to 0 to match.
     */
    public ViewEffect addNormalCardBlendEffectGroupToParentView(boolean isG2Style) {
        applyToView(view -> {
            if (surfaceLightRef == null && borderHighLightRef == null && innerLightRef == null) {
                setEffectDrawOrder(0, 0);
                BlendShapeGradientParentEffect bsge = new BlendShapeGradientParentEffect(view.getContext());
                bsge.setEffectName(id + "#" + bsge.getClass().getSimpleName());
                surfaceLightRef = new WeakReference<>(bsge);
                bindEffectAnimation(bsge)
                        .setSurfaceLightG2Style(isG2Style)
                        .bindPositionListener();
                setEffectDrawOrder(3, 0);
                BorderHighLightEffect bhle = new BorderHighLightEffect(view.getContext());
                bhle.enableCustomNode();
                bhle.setShapeType(3, 0, 1, 0);
                bhle.setEffectName(id + "#" + bhle.getClass().getSimpleName());
                borderHighLightRef = new WeakReference<>(bhle);
                bindEffectAnimation(bhle)
                        .setBorderHighLightOpenClipPath(false)
                        .setBorderHighLightG2Style(isG2Style);
                setEffectDrawOrder(2, 0);
                TrailFlowInnerGlowEffect fige = new TrailFlowInnerGlowEffect(view.getContext());
                fige.setRoundCorner(isG2Style);
                fige.setEffectName(id + "#" + fige.getClass().getSimpleName());
                innerLightRef = new WeakReference<>(fige);
                bindEffectAnimation(fige);
                EffectUtils.addEffects(view, new BaseCanvasEffect[]{bsge, bhle, fige}, 0);
            }
            addOuterGlow(11)
                    .setOuterGlowG2Style(isG2Style);
            setFps(30);
        });
        return this;
    }

    /**
     * Each part has its own gate. The surface needs an empty slot and
     * DebugUtils.isSupportSurfaceLight. The outer glow needs isSupportOuterGrowLight. The view
     * vibrancy additionally needs isSupportOuterGrowLightVibrancy. No border or inner effect is
     * created, and the surface is attached alone at order 0.
     */
    public ViewEffect addImportantCardBlendEffectGroupToParentView(boolean isG2Style) {
        applyToView(view -> {
            if (surfaceLightRef == null && DebugUtils.isSupportSurfaceLight()) {
                setEffectDrawOrder(0, 0);
                BlendShapeGradientParentEffect bsge = new BlendShapeGradientParentEffect(view.getContext());
                bsge.setEffectName(id + "#" + bsge.getClass().getSimpleName());
                surfaceLightRef = new WeakReference<>(bsge);
                bindEffectAnimation(bsge)
                        .setSurfaceLightG2Style(isG2Style)
                        .bindPositionListener();
                EffectUtils.addEffect(view, bsge, 0);
            }
            if (DebugUtils.isSupportOuterGrowLight()) {
                addOuterGlow(10)
                        .setOuterGlowColorMode(301)
                        .setOuterGlowG2Style(isG2Style);
                if (DebugUtils.isSupportOuterGrowLightVibrancy()) {
                    // Vibrancy is set on the view itself, not on an effect. removeOuterGlow does
                    // not undo it.
                    VibrancyUtils.setVibrancyEffect(view, 2, 4, 3);
                    VibrancyUtils.setVibrancyOffset(view, 33, 4);
                }
            }
            setFps(30);
        });
        return this;
    }

    /**
     * Runs the same steps, with the same gates and values, as
     * addImportantCardBlendEffectGroupToParentView.
     */
    public ViewEffect addImportantCardBlendVibrancyEffects(boolean isG2Style) {
        applyToView(view -> {
            if (surfaceLightRef == null && DebugUtils.isSupportSurfaceLight()) {
                setEffectDrawOrder(0, 0);
                BlendShapeGradientParentEffect bsge = new BlendShapeGradientParentEffect(view.getContext());
                bsge.setEffectName(id + "#" + bsge.getClass().getSimpleName());
                surfaceLightRef = new WeakReference<>(bsge);
                bindEffectAnimation(bsge)
                        .setSurfaceLightG2Style(isG2Style)
                        .bindPositionListener();
                EffectUtils.addEffect(view, bsge, 0);
            }
            if (DebugUtils.isSupportOuterGrowLight()) {
                addOuterGlow(10)
                        .setOuterGlowColorMode(301)
                        .setOuterGlowG2Style(isG2Style);
                if (DebugUtils.isSupportOuterGrowLightVibrancy()) {
                    VibrancyUtils.setVibrancyEffect(view, 2, 4, 3);
                    VibrancyUtils.setVibrancyOffset(view, 33, 4);
                }
            }
            setFps(30);
        });
        return this;
    }

    /**
     * Like the parent-view variant, but with outer glow type 19 and without view vibrancy.
     */
    public ViewEffect addImportantCardBlendEffects(boolean isG2Style) {
        applyToView(view -> {
            if (surfaceLightRef == null && DebugUtils.isSupportSurfaceLight()) {
                setEffectDrawOrder(0, 0);
                BlendShapeGradientParentEffect bsge = new BlendShapeGradientParentEffect(view.getContext());
                bsge.setEffectName(id + "#" + bsge.getClass().getSimpleName());
                surfaceLightRef = new WeakReference<>(bsge);
                bindEffectAnimation(bsge)
                        .setSurfaceLightG2Style(isG2Style)
                        .bindPositionListener();
                EffectUtils.addEffect(view, bsge, 0);
            }
            if (DebugUtils.isSupportOuterGrowLight()) {
                addOuterGlow(19)
                        .setOuterGlowColorMode(301)
                        .setOuterGlowG2Style(isG2Style);
            }
            setFps(30);
        });
        return this;
    }

    /**
     * Uses the non-parent BlendShapeGradientEffect at order 2, guarded only by an empty surface
     * slot. The outer glow and vibrancy have no DebugUtils gate at this level: addOuterGlow still
     * checks outer-glow support, but the vibrancy calls run whenever the view is alive and the
     * device supports system effects.
     */
    public ViewEffect addImportantCardBlendEffectGroup(boolean isG2Style) {
        applyToView(view -> {
            if (surfaceLightRef == null) {
                setEffectDrawOrder(0, 2);
                BlendShapeGradientEffect bsge = new BlendShapeGradientEffect(view.getContext());
                bsge.setEffectName(id + "#" + bsge.getClass().getSimpleName());
                surfaceLightRef = new WeakReference<>(bsge);
                bindEffectAnimation(bsge)
                        .setSurfaceLightG2Style(isG2Style)
                        .bindPositionListener();
                EffectUtils.addEffect(view, bsge, 2);
            }
            addOuterGlow(10)
                    .setOuterGlowColorMode(301)
                    .setOuterGlowG2Style(isG2Style);
            VibrancyUtils.setVibrancyEffect(view, 2, 4, 3);
            VibrancyUtils.setVibrancyOffset(view, 33, 4);
            setFps(30);
        });
        return this;
    }

    /**
     * Creates nothing. It only sets the inner width and blur radius, converted from 3 and 21 dp
     * with the view's context. The border effect gets both values. A trail stroke gets only the
     * width, as layer 1, because the blur setter has no trail counterpart.
     */
    public ViewEffect addImportantCardEffects() {
        applyToView(view -> {
            setBorderHighLightInnerWidth(ScreenUtils.dp2px(view.getContext(), 3.0f));
            setBorderHighLightBlurRadius(ScreenUtils.dp2px(view.getContext(), 21.0f));
        });
        return this;
    }

    public ViewEffect addImportantCardVibrancyEffects() {
        applyToView(view -> {
            setBorderHighLightInnerWidth(ScreenUtils.dp2px(view.getContext(), 3.0f));
            setBorderHighLightBlurRadius(ScreenUtils.dp2px(view.getContext(), 21.0f));
        });
        // View vibrancy is applied only when an outer glow exists. The outer effect itself is not
        // changed.
        applyToView(view -> applyToOuterGrow(ifOuterGrowEffect -> {
            VibrancyUtils.setVibrancyEffect(view, 2, 4, 3);
            VibrancyUtils.setVibrancyOffset(view, 33, 4);
        }));
        return this;
    }

    /**
     * postInvalidate schedules a redraw of the whole view, which repaints every effect attached to
     * it. The trace section marks the call for profiling.
     */
    public ViewEffect updateBlendEffectGroup() {
        applyToView(view -> {
            TraceUtils.traceBegin("[LightEffect]updateBlendEffectGroup#postInvalidate");
            view.postInvalidate();
            TraceUtils.traceEnd();
        });
        return this;
    }

    /**
     * Sends the same rect and radius to the outer, surface, border, trail and inner slots. The
     * border effect takes them through setAnyShapeRoundRect with invalidation on; the others use
     * setRectBounds and setCornerRadius. The same RectF instance is passed to each.
     */
    public ViewEffect setBlendEffectGroupRoundRect(final RectF rect, float rectRadius) {
        applyToOuterGrow(ifOuterGrowEffect -> {
            ifOuterGrowEffect.setRectBounds(rect);
            ifOuterGrowEffect.setCornerRadius(rectRadius);
        });
        applyToSurfaceLight(ifSurfaceLightEffect -> {
            ifSurfaceLightEffect.setRectBounds(rect);
            ifSurfaceLightEffect.setCornerRadius(rectRadius);
        });
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setAnyShapeRoundRect(rect, rectRadius, true);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setRectBounds(rect);
            ifTrailEffect.setCornerRadius(rectRadius);
        });
        applyToInnerLight(ifInnerLightEffect -> {
            ifInnerLightEffect.setRectBounds(rect);
            ifInnerLightEffect.setCornerRadius(rectRadius);
        });
        return this;
    }

    /**
     * Like setBlendEffectGroupRoundRect but with a custom path, and without the trail stroke. The
     * border updates its path without invalidating.
     */
    public ViewEffect setBlendEffectGroupPath(Path path) {
        applyToOuterGrow(ifOuterGrowEffect -> {
            ifOuterGrowEffect.setCustomPath(path);
        });
        applyToSurfaceLight(ifSurfaceLightEffect -> {
            ifSurfaceLightEffect.setCustomPath(path);
        });
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.updateAnyShapePath(path, false);
        });
        applyToInnerLight(ifInnerLightEffect -> {
            ifInnerLightEffect.setCustomPath(path);
        });
        return this;
    }

    /**
     * Only the surface effect's current alpha changes here.
     */
    public ViewEffect setBlendEffectGroupAlpha(float alpha) {
        applyToOuterGrow(outerGrowEffect -> {
        });
        applyToSurfaceLight(surfaceLightEffect -> {
            surfaceLightEffect.setCurrentAlpha(alpha);
        });
        return this;
    }

    /**
     * Acts only on an outer glow that is a FullFlowOuterGrowEffect instance. The flag becomes
     * setEffectEnv's first argument, with false and level 0 after it. Example: true sends (true,
     * false, 0).
     */
    public ViewEffect setBlendEffectGroupColorMode(boolean isColorMode) {
        if (isColorMode) {
            applyToOuterGrow(outerGrowEffect -> {
                if (outerGrowEffect instanceof FullFlowOuterGrowEffect) {
                    outerGrowEffect.setEffectEnv(true, false, 0);
                }
            });
        } else {
            applyToOuterGrow(outerGrowEffect -> {
                if (outerGrowEffect instanceof FullFlowOuterGrowEffect) {
                    outerGrowEffect.setEffectEnv(false, false, 0);
                }
            });
        }
        return this;
    }

    /**
     * Both gradient surface classes are checked because the card-group builders use either one.
     * Any other surface effect ignores the flag.
     */
    public ViewEffect setBlendEffectGroupDiffusionInEnable(boolean isGradient) {
        applyToSurfaceLight(surfaceLightEffect -> {
            if (surfaceLightEffect instanceof BlendShapeGradientEffect) {
                ((BlendShapeGradientEffect) surfaceLightEffect).setDiffusionVisible(isGradient);
            } else if (surfaceLightEffect instanceof BlendShapeGradientParentEffect) {
                ((BlendShapeGradientParentEffect) surfaceLightEffect).setDiffusionVisible(isGradient);
            }
        });
        return this;
    }

    /**
     * Same two-class dispatch as the diffusion flag. The callback is dropped when the surface is
     * neither gradient class.
     */
    public ViewEffect setBlendEffectGroupDiffusionInEndCallback(Animation.EndCallback endCallback) {
        applyToSurfaceLight(surfaceLightEffect -> {
            if (surfaceLightEffect instanceof BlendShapeGradientEffect) {
                ((BlendShapeGradientEffect) surfaceLightEffect).setEndCallback(endCallback);
            } else if (surfaceLightEffect instanceof BlendShapeGradientParentEffect) {
                ((BlendShapeGradientParentEffect) surfaceLightEffect).setEndCallback(endCallback);
            }

        });
        return this;
    }

    /**
     * Logs the view's clip info for debugging, then sends event 1003 to the surface and the outer
     * glow. The inner and border effects receive nothing.
     */
    public void playBlendEffectGroupDiffusionIn() {
        applyToView(view -> DebugUtils.debugViewClipInfo(view, id, "playBlendEffectGroupDiffusionIn"));
        applyToSurfaceLight(ifSurfaceLightEffect -> {
            //渐变有蒙版的进场动画
            ifSurfaceLightEffect.onAnimationEvent(1003);
        });
        applyToOuterGrow(ifOuterGrowEffect -> {
            //渐变有蒙版的进场动画
            ifOuterGrowEffect.onAnimationEvent(1003);
        });
    }

    //====================================G2性能优化接口begin======================================================

    public ViewEffect setSurfaceLightAlphaEnterTargetAlpha(float alpha) {
        // Sets the alpha to animate towards through setTargetAlpha. setSurfaceLightAlpha sets the
        // current alpha instead.
        applyToSurfaceLight(ifSurfaceLightEffect -> {
            ifSurfaceLightEffect.setTargetAlpha(alpha);
        });
        return this;
    }

    /**
     * The exit duration is forwarded unchanged to the surface effect's setExitDuration.
     */
    public ViewEffect setSurfaceLightAlphaExitAnimDuration(int duration) {
        applyToSurfaceLight(ifSurfaceLightEffect -> {
            ifSurfaceLightEffect.setExitDuration(duration);
        });
        return this;
    }

    public ViewEffect setSurfaceLightMaskEnable(boolean haveMask) {
        // The four setSurfaceLightMaskEnable overloads call four different surface methods, chosen
        // by argument count: enableMask, enableMaskWithRadii, applyMaskParams and setMaskRect.
        applyToSurfaceLight(ifSurfaceLightEffect -> {
            ifSurfaceLightEffect.enableMask(haveMask);
        });
        return this;
    }

    public ViewEffect setSurfaceLightMaskEnable(boolean needMask, float top, float bottom) {
        applyToSurfaceLight(ifSurfaceLightEffect -> {
            ifSurfaceLightEffect.enableMaskWithRadii(needMask, top, bottom);
        });
        return this;
    }

    public ViewEffect setSurfaceLightMaskEnable(boolean needMask, float top, float bottom, float buttonWidth, float buttonHeight) {
        applyToSurfaceLight(ifSurfaceLightEffect -> {
            ifSurfaceLightEffect.applyMaskParams(needMask, top, bottom, buttonWidth, buttonHeight);
        });
        return this;
    }

    public ViewEffect setSurfaceLightMaskEnable(boolean needMask, float width, float height, float centerX, float centerY, float cornerRadius, float boundHeight) {
        // Seven-argument form: the flag, size, center, corner radius and bound height go to
        // setMaskRect in the order given.
        applyToSurfaceLight(ifSurfaceLightEffect -> {
            ifSurfaceLightEffect.setMaskRect(needMask, width, height, centerX, centerY, cornerRadius, boundHeight);
        });
        return this;
    }

    public ViewEffect setSurfaceLightColorMode(int colorMode) {
        // Sets the mode directly. playSurfaceLightColorModeAnim goes through
        // playColorModeChangeAnim instead.
        applyToSurfaceLight(ifSurfaceLightEffect -> {
            ifSurfaceLightEffect.setColorMode(colorMode);
        });
        return this;
    }

    public void playSurfaceLightColorModeAnim(int colorMode) {
        applyToSurfaceLight(ifSurfaceLightEffect -> {
            ifSurfaceLightEffect.playColorModeChangeAnim(colorMode);
        });
    }

    /**
     * Only the inner glow's corner radius changes. setBlendEffectGroupRoundRect sets the radius on
     * every slot at once.
     */
    public ViewEffect setInnerGlowRadius(float radius) {

        applyToInnerLight(ifInnerLightEffect -> {
            ifInnerLightEffect.setCornerRadius(radius);
        });
        return this;
    }

    public ViewEffect setOuterGlowRadius(float radius) {
        applyToOuterGrow(ifOuterGrowEffect -> {
            ifOuterGrowEffect.setCornerRadius(radius);
        });
        return this;
    }

    /**
     * One radius for both border implementations, so it works whichever version created the
     * border.
     */
    public ViewEffect setBorderHLRectRadius(float radius) {
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setCornerRadius(radius);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setCornerRadius(radius);
        });
        return this;
    }

    /**
     * The border effect takes the pair as x and y corner radii through setCornerRadii. The trail
     * stroke receives the same two values through setLightAngle.
     */
    public ViewEffect setBorderHLRectRadius(float radiusX, float radiusY) {
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setCornerRadii(radiusX, radiusY);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setLightAngle(radiusX, radiusY);
        });
        return this;
    }

    /**
     * Outer-glow insets in pixels, forwarded in left, top, right, bottom order.
     */
    public ViewEffect setOuterGlowPadding(int leftPx, int topPx, int rightPx, int bottomPx) {
        applyToOuterGrow(ifOuterGrowEffect -> {
            ifOuterGrowEffect.setInsets(leftPx, topPx, rightPx, bottomPx);
        });
        return this;
    }

    public ViewEffect setInnerGlowPadding(int leftPx, int topPx, int rightPx, int bottomPx) {
        applyToInnerLight(ifInnerLightEffect -> {
            ifInnerLightEffect.setInsets(leftPx, topPx, rightPx, bottomPx);
        });
        return this;
    }

    public ViewEffect setBorderHLPadding(int leftPx, int topPx, int rightPx, int bottomPx) {
        // Same pixel values to both border implementations: setPadding on the border effect,
        // setInsets on the trail stroke.
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setPadding(leftPx, topPx, rightPx, bottomPx);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setInsets(leftPx, topPx, rightPx, bottomPx);
        });
        return this;
    }

    //=============================边框光接口===================================

    public ViewEffect addGradientBorderEffect() {
        // Delegates with the view's own context. The Context overload is for callers that want a
        // different context.
        applyToView(view -> addGradientBorderEffect(view.getContext()));
        return this;
    }

    public ViewEffect addGradientBorderEffect(Context context) {
        // Nothing happens unless DebugUtils reports border support. Only the slot for the current
        // version is checked, so changing version between calls can leave both slots filled. Most
        // border setters below forward to both slots, so they work whichever version created the
        // effect.
        if (DebugUtils.isSupportBorderLight()) {
            LogUtils.d(TAG, "addBorderHL id:" + id + ", Version:" + version);
            // Version 1 fills borderHighLightRef at borderDrawOrder and returns early, so the
            // version-2 branch never runs on the same call.
            if (1 == version) {
                applyToView(view -> {
                    if (borderHighLightRef == null && DebugUtils.isSupportBorderLight()) {
                        BorderHighLightEffect addBorderHighLightEffect = EffectUtils.addEffect(view, new BorderHighLightEffect(context), borderDrawOrder);
                        addBorderHighLightEffect.setEffectName(id + "#" + addBorderHighLightEffect.getClass().getSimpleName());
                        borderHighLightRef = new WeakReference<>(addBorderHighLightEffect);
                        bindEffectAnimation(addBorderHighLightEffect);
                    }
                });
                return this;
            }
            if (2 == version) {
                applyToView(view -> {
                    if (trailInnerStrokeRef == null) {
                        // Version 2 fills trailInnerStrokeRef and passes false as the extra
                        // addEffect argument.
                        TrailInnerStrokeEffect addBorderHighLightEffect = EffectUtils.addEffect(view, new TrailInnerStrokeEffect(context), borderDrawOrder, false);
                        addBorderHighLightEffect.setEffectName(id + "#" + addBorderHighLightEffect.getClass().getSimpleName());
                        trailInnerStrokeRef = new WeakReference<>(addBorderHighLightEffect);
                        bindEffectAnimation(addBorderHighLightEffect);
                    }
                });
            }
        }
        return this;
    }

    /**
     * Delegates with supportOverlayer 0. Both overloads log, so this path writes two log lines.
     */
    public ViewEffect enableBorderLightVibrancy(boolean supportVibrancy, int type) {
        LogUtils.d(TAG, "enableBorderLightVibrancy supportVibrancy:" + supportVibrancy + " id:" + id);
        enableBorderLightVibrancy(supportVibrancy, type, 0);
        return this;
    }

    public ViewEffect enableBorderLightVibrancy(boolean supportVibrancy, int type, int supportOverlayer) {
        LogUtils.d(TAG, "enableBorderLightVibrancy2 supportVibrancy:" + supportVibrancy + " id:" + id);
        // Returns before touching any effect when the device vibrancy level is 0.
        if (DeviceUtils.getInstance().getVibrancyLevel() == 0) {
            LogUtils.e(TAG, "enableBorderLightVibrancy: 当前设备不支持透彩色");
            return this;
        }
        applyToView(view -> applyToBorderHighLight(ifBorderHighLight ->
                ifBorderHighLight.setVibrancyEffect(view, supportVibrancy, type, supportOverlayer)));
        applyToView(view -> applyToTrailInnerStroke(ifTrailEffect -> {
            // Trail mode is 0 when vibrancy is off, 1 when on with overlayer 0, and 2 when on with
            // any other overlayer. Example: (true, type, 3) gives 2.
            int vibrancyMode = supportVibrancy ? (supportOverlayer == 0 ? 1 : 2) : 0;
            ifTrailEffect.setTouchState(view, type, vibrancyMode);
        }));
        return this;
    }

    /**
     * The border effect takes the flag through setSmoothCorner, the trail stroke through
     * setRoundCorner.
     */
    public ViewEffect setBorderHighLightG2Style(boolean isG2Style) {
        LogUtils.d(TAG, "setBorderHLG2Style isG2Style:" + isG2Style + " id:" + id);
        applyToBorderHighLight(ifBorderHighLight -> ifBorderHighLight.setSmoothCorner(isG2Style));
        applyToTrailInnerStroke(ifTrailEffect -> ifTrailEffect.setRoundCorner(isG2Style));
        return this;
    }

    /**
     * Border-only. The flag goes to setDrawEnabled, and the card-group builders pass false.
     */
    public ViewEffect setBorderHighLightOpenClipPath(boolean openClipPath) {
        LogUtils.d(TAG, "setBorderHLOpenClipPath id:" + id);
        applyToBorderHighLight(ifBorderHighLight -> ifBorderHighLight.setDrawEnabled(openClipPath));
        return this;
    }

    /**
     * Trail-only. The alpha applies to one layer. Elsewhere layer 1 carries the inner alpha, width
     * and color, and layer 0 carries the edge width.
     */
    public ViewEffect setBorderHLAlpha(int alpha, int layer) {
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setAlpha(alpha, layer);
        });
        return this;
    }

    /**
     * The annotation documents 0 to 255 for static checks only; no range check happens here. The
     * border effect gets setInnerAlpha, and the trail stroke gets the value as layer 1.
     */
    public ViewEffect setBorderHighLightInnerAlpha(@IntRange(from = 0, to = 255) int alpha) {
        LogUtils.d(TAG, "setBorderHLInnerAlpha id:" + id);
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setInnerAlpha(alpha);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setAlpha(alpha, 1);
        });
        return this;
    }

    /**
     * Makes the same two calls as setBorderHighLightInnerAlpha, without the log or the range
     * annotation.
     */
    public ViewEffect setBorderHLInnerTargetAlpha(int alpha) {
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setInnerAlpha(alpha);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setAlpha(alpha, 1);
        });
        return this;
    }

    /**
     * Border-only. The positions array is forwarded to setGradientPositions.
     */
    public ViewEffect setBorderHLEdgeGradientPos(float[] pos) {
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setGradientPositions(pos);
        });
        return this;
    }

    /**
     * Trail-only. shapeType is passed as the layer argument of setStrokeWidth, the same slot
     * setBorderHLStrokeWidth fills with 0 and setBorderHighLightInnerWidth fills with 1.
     */
    public ViewEffect setBorderHLWidth(float width, int shapeType) {
        LogUtils.d(TAG, "setBorderHLWidth borderWidth " + width + " id:" + id);
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setStrokeWidth(width, shapeType);
        });
        return this;
    }

    /**
     * Edge width: setEdgeWidth on the border effect, layer 0 on the trail stroke.
     */
    public ViewEffect setBorderHLStrokeWidth(float width) {
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setEdgeWidth(width);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setStrokeWidth(width, 0);
        });
        return this;
    }

    /**
     * Inner width: setInnerStrokeWidth on the border effect, layer 1 on the trail stroke.
     */
    public ViewEffect setBorderHighLightInnerWidth(float width) {
        LogUtils.d(TAG, "setBorderHLInnerWidth width:" + width + " id:" + id);
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setInnerStrokeWidth(width);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setStrokeWidth(width, 1);
        });
        return this;
    }

    /**
     * Border-only. setBorderHLAmbientRadius makes the same setInnerBlurRadius call.
     */
    public ViewEffect setBorderHighLightBlurRadius(float blurRadius) {
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setInnerBlurRadius(blurRadius);
        });
        return this;
    }

    /**
     * Trail-only. The alpha goes to setLightAlpha, with shapeType passed as its second argument.
     */
    public ViewEffect setBorderHLTargetAlpha(int alpha, int shapeType) {
        LogUtils.d(TAG, "setBorderHLTargetAlpha: alpha " + alpha + "id:" + id);
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setLightAlpha(alpha, shapeType);
        });
        return this;
    }

    /**
     * Border-only. Colors and stops go to setSweepConfig; setBorderHLColorPosArray sends its
     * arrays to setGradientConfig instead.
     */
    public ViewEffect setBorderHLGradientLightColorArray(int[] colorArray, float[] stopArray) {
        LogUtils.d(TAG, "setBorderHLGradientLightColorArray id:" + id);
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setSweepConfig(colorArray, stopArray);
        });
        return this;
    }

    public ViewEffect setBorderHLColorPosArray(int[] colorArray, float[] posArray) {
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setGradientConfig(colorArray, posArray);
        });
        return this;
    }

    public ViewEffect setBorderHLGradientColor(int startColor, int endColor) {
        // The three setBorderHLGradientColor overloads are all border-only. The two-color form
        // calls setDeprecatedColors, the three-color form calls setGradientColors, and the boolean
        // form calls applyThemeColors.
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setDeprecatedColors(startColor, endColor);
        });
        return this;
    }

    public ViewEffect setBorderHLGradientColor(int startColor, int endColor, int centerColor) {
        LogUtils.d(TAG, "setBorderHLGradientColor.Color id:" + id);
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setGradientColors(startColor, endColor, centerColor);
        });
        return this;
    }

    public ViewEffect setBorderHLGradientColor(boolean isGradient) {
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.applyThemeColors(isGradient);
        });
        return this;
    }

    /**
     * Trail-only per-layer color. setBorderHighLightInnerColor uses layer 1 of the same setter.
     */
    public ViewEffect setBorderHLGradientColorV2(int color, int layer) {
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setLayerColor(color, layer);
        });
        return this;
    }

    /**
     * The four values go in the same order to setShapeType on the border effect and setupNodes on
     * the trail stroke.
     */
    public ViewEffect setBorderHighLightShapeType(int shapeType, int edgeConfig, int innerConfig, int gradientConfig) {
        LogUtils.d(TAG, "setBorderHLShapeType id:" + id + " shapeType: " + shapeType + " edgeConfig:" + edgeConfig + " innerConfig:" + innerConfig + " gradientConfig:" + gradientConfig);
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setShapeType(shapeType, edgeConfig, innerConfig, gradientConfig);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setupNodes(shapeType, edgeConfig, innerConfig, gradientConfig);
        });
        return this;
    }

    /**
     * Older three-value form: setShapeTypeLegacy on the border effect, setupWithDefaults on the
     * trail stroke.
     */
    public ViewEffect setBorderHLShapeType(int shapeType, boolean useFlowMatric, boolean rotateEdgeGradient) {
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setShapeTypeLegacy(shapeType, useFlowMatric, rotateEdgeGradient);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setupWithDefaults(shapeType, useFlowMatric, rotateEdgeGradient);
        });
        return this;
    }

    public ViewEffect setBorderHLRotate(float rotation) {
        LogUtils.d(TAG, "setBorderHLRotate id:" + id + " rotation: " + rotation);
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setEdgeRotation(rotation);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            // Both rotate methods end up in setRotateAngle2 on a trail inner stroke. On
            // BorderHighLightEffect they differ: setEdgeRotation here, rotateEdgeTo in
            // setBorderHLRotateEdgeGradient.
            ifTrailEffect.setRotateAngle2(rotation);
        });
        return this;
    }

    public ViewEffect setBorderHLRotateEdgeGradient(float rotation) {
        LogUtils.d(TAG, "rotateBorderHLEdgeGradientTo id:" + id + " rotation: " + rotation);
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.rotateEdgeTo(rotation);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setRotateAngle2(rotation);
        });
        return this;
    }

    /**
     * Border-only. The mask filter is forwarded to setInnerMaskFilter.
     */
    public ViewEffect setBorderHighLightInnerMaskFilter(MaskFilter maskFilter) {
        LogUtils.d(TAG, "setBorderHLInnerBlurMaskFilter id:" + id);
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setInnerMaskFilter(maskFilter);
        });
        return this;
    }

    /**
     * Border setInnerColor; on the trail stroke the same color goes to layer 1.
     */
    public ViewEffect setBorderHighLightInnerColor(int color) {
        LogUtils.d(TAG, "setBorderHLInnerColor id:" + id);
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setInnerColor(color);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setLayerColor(color, 1);
        });
        return this;
    }

    /**
     * The border effect takes the flag through setNightMode, the trail stroke through setDarkMode.
     */
    public ViewEffect setBorderHLNightMode(boolean isNightMode) {
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setNightMode(isNightMode);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setDarkMode(isNightMode);
        });
        return this;
    }

    /**
     * Same distance to both border implementations.
     */
    public ViewEffect setBorderHLMaxDistance(float maxDistance) {
        LogUtils.d(TAG, " setBorderHLMaxDistance maxDistance: " + maxDistance + " id:" + id);
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setMaxDistance(maxDistance);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setMaxDistance(maxDistance);
        });
        return this;
    }

    /**
     * Border-only. The angle is forwarded to setAngleOffset.
     */
    public ViewEffect setBorderHLMaxArcAngle(float maxArcAngle) {
        LogUtils.d(TAG, " setBorderHLMaxArcAngle maxArcAngle: " + maxArcAngle + " id:" + id);
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setAngleOffset(maxArcAngle);
        });
        return this;
    }

    /**
     * Same call as setBorderHighLightBlurRadius.
     */
    public ViewEffect setBorderHLAmbientRadius(float radius) {
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setInnerBlurRadius(radius);
        });
        return this;
    }

    /**
     * No-argument form: same as showBorderHLInnerAnim(true).
     */
    public ViewEffect showBorderHLInnerAnim() {
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.startFadeIn(true);
        });
        return this;
    }

    public ViewEffect showBorderHLInnerAnim(boolean needScreenOnShow) {
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.startFadeIn(needScreenOnShow);
        });
        return this;
    }

    /**
     * Switches the border effect to enableCustomNode(1), the call
     * addImportantCardBlendEffectsForTest makes when it builds its border.
     */
    public ViewEffect useBorderHLMeshNode() {
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.enableCustomNode(1);
        });
        return this;
    }

    /**
     * The border effect takes the ratio through setHdrBrightness, the trail stroke through
     * setHdrRatio.
     */
    public ViewEffect enableBorderHDR(float hdrRatio) {
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setHdrBrightness(hdrRatio);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setHdrRatio(hdrRatio);
        });
        return this;
    }

    /**
     * The trail stroke gets onSizeChanged with offsets 0, 0, which matches the four-argument
     * overload called with zero offsets.
     */
    public ViewEffect setBorderHLSize(int width, int height) {
        LogUtils.d(TAG, " setBorderHLSize borderSize[ " + width + " x " + height + " ] id:" + id);
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.updateEdgeSize(width, height);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.onSizeChanged(width, height, 0.0f, 0.0f);
        });
        return this;
    }

    public ViewEffect setBorderHLSize(int width, int height, float offsetX, float offsetY) {
        LogUtils.d(TAG, " setBorderHLSizeAndOffset borderSize[ " + width + " x " + height + " ] offset[ " + offsetX + " x " + offsetY + " ] id:" + id);
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.updateLayout(width, height, offsetX, offsetY);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.onSizeChanged(width, height, offsetX, offsetY);
        });
        return this;
    }

    /**
     * Only the trail stroke is refreshed. The border effect has no no-argument counterpart here.
     */
    public ViewEffect invalidateBorderHL() {
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.refreshSize();
        });
        return this;
    }

    /**
     * The trail stroke stores the new size before refreshSize, so the refresh uses it. The border
     * effect updates through invalidateBorderSize.
     */
    public ViewEffect invalidateBorderHL(int width, int height) {
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.invalidateBorderSize(width, height);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.onSizeChanged(width, height, 0.0f, 0.0f);
            ifTrailEffect.refreshSize();
        });
        return this;
    }

    /**
     * Same ordering as the two-argument form, with the offsets passed to both implementations.
     */
    public ViewEffect invalidateBorderHL(int width, int height, float offsetX, float offsetY) {
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.invalidateBorderSizeAndOffset(width, height, offsetX, offsetY);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.onSizeChanged(width, height, offsetX, offsetY);
            ifTrailEffect.refreshSize();
        });
        return this;
    }

    /**
     * The border effect gets setSystemSizeChange, and the trail stroke gets setUseStoredSize with
     * the same flag.
     */
    public ViewEffect setBorderHLSystemSizeChange(boolean isSystemSizeChange) {
        LogUtils.d(TAG, "setBorderHLSystemSizeChange id:" + id + " isSystemSizeChange:" + isSystemSizeChange);
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setSystemSizeChange(isSystemSizeChange);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setUseStoredSize(isSystemSizeChange);
        });
        return this;
    }

    /**
     * The border effect always invalidates here. The trail stroke only takes the path, with no
     * refreshSize.
     */
    public ViewEffect setBorderHLAnyShapePath(Path path) {
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.updateAnyShapePath(path, true);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setCustomPath(path);
        });
        return this;
    }

    /**
     * The caller decides on invalidation. The border effect gets the flag as is, and the trail
     * stroke calls refreshSize only when it is true.
     */
    public ViewEffect updateBorderHLAnyShapePath(Path path, boolean needInvalidate) {
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.updateAnyShapePath(path, needInvalidate);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setCustomPath(path);
            if (needInvalidate) {
                ifTrailEffect.refreshSize();
            }
        });
        return this;
    }

    /**
     * Border-only. The rect and radius go to setAnyShapeRoundRect with the caller's invalidate
     * flag.
     */
    public ViewEffect updateBorderHLAnyShapeRectPath(RectF rect, float radius, boolean needInvalidate) {
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setAnyShapeRoundRect(rect, radius, needInvalidate);
        });
        return this;
    }

    /**
     * Uses four default alphas of 110, in a new array on each call. Both implementations receive
     * the view, the two points and the mode.
     */
    public ViewEffect updateBorderHL(PointF startPoint, PointF endPoint, int mode) {
        applyToView(view -> applyToBorderHighLight(ifBorderHighLight ->
                ifBorderHighLight.drawEdgeGradientHighlight(view, startPoint, endPoint, mode, new int[]{110, 110, 110, 110})));
        applyToView(view -> applyToTrailInnerStroke(ifTrailEffect ->
                ifTrailEffect.updateAmbientLight(view, startPoint, endPoint, mode, new int[]{110, 110, 110, 110})));
        return this;
    }

    /**
     * Same as the three-argument form, but with caller-supplied alphas.
     */
    public ViewEffect updateBorderHL(PointF startPoint, PointF endPoint, int mode, int[] alphas) {
        applyToView(view -> applyToBorderHighLight(ifBorderHighLight ->
                ifBorderHighLight.drawEdgeGradientHighlight(view, startPoint, endPoint, mode, alphas)));
        applyToView(view -> applyToTrailInnerStroke(ifTrailEffect ->
                ifTrailEffect.updateAmbientLight(view, startPoint, endPoint, mode, alphas)));
        return this;
    }

    /**
     * Two-point form. The border effect uses drawEdgeHighlight with no mode or alphas, while the
     * trail stroke falls back to mode 0 and the 110 defaults.
     */
    public ViewEffect updateBorderHL(PointF startPoint, PointF endPoint) {
        applyToView(view -> applyToBorderHighLight(ifBorderHighLight ->
                ifBorderHighLight.drawEdgeHighlight(view, startPoint, endPoint)));
        applyToView(view -> applyToTrailInnerStroke(ifTrailEffect ->
                ifTrailEffect.updateAmbientLight(view, startPoint, endPoint, 0, new int[]{110, 110, 110, 110})));
        return this;
    }

    /**
     * Wrapped in applyToView, so nothing happens when the view is gone, even though the view is
     * not passed on.
     */
    public ViewEffect setHardwareAccelerated(boolean enable) {
        applyToView(view -> applyToBorderHighLight(ifBorderHighLight ->
                ifBorderHighLight.setHardwareAccelerated(enable)));
        applyToView(view -> applyToTrailInnerStroke(ifTrailEffect ->
                ifTrailEffect.setHardwareAccelerated(enable)));
        return this;
    }

    /**
     * Trail-only. The view and the flag go to enableSensorRotation.
     */
    public void setEnableRotateEdgeBySensor(boolean open) {
        applyToView(view -> applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.enableSensorRotation(view, open);
        }));
    }

    /**
     * The same animation code goes to startAnimation on both border implementations.
     */
    public void playBorderHL(int animation) {
        applyToBorderHighLight(ifBorderHighLight ->
                ifBorderHighLight.startAnimation(animation));
        applyToTrailInnerStroke(ifTrailEffect ->
                ifTrailEffect.startAnimation(animation));
    }

    /**
     * Each effect is released and then detached, but only while the view is alive. Both slots stay
     * set, so addGradientBorderEffect will not recreate them.
     */
    public void removeBorderHL() {
        applyToBorderHighLight(ifBorderHighLight -> applyToView(view -> {
            ifBorderHighLight.release();
            EffectUtils.removeEffect(view, ifBorderHighLight.getEffectNode());
        }));
        applyToTrailInnerStroke(ifTrailEffect -> applyToView(view -> {
            ifTrailEffect.release();
            EffectUtils.removeEffect(view, ifTrailEffect.getEffectNode());
        }));
    }

    /**
     * Visibility is set on both border implementations. Neither effect is released, so
     * showBorderHighLight can bring them back.
     */
    public ViewEffect hideBorderHighLight() {
        LogUtils.d(TAG, "hideBorderHL id:" + id);
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setVisible(false);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setVisible(false);
        });
        return this;
    }

    public ViewEffect showBorderHighLight() {
        LogUtils.d(TAG, "showBorderHL id:" + id);
        applyToBorderHighLight(ifBorderHighLight -> {
            ifBorderHighLight.setVisible(true);
        });
        applyToTrailInnerStroke(ifTrailEffect -> {
            ifTrailEffect.setVisible(true);
        });
        return this;
    }

    //=============================外发光接口===================================

    public void playOuterGlow(int animation) {
        applyToOuterGrow(ifOuterGrowEffect -> {
            ifOuterGrowEffect.onAnimationEvent(animation);
        });
        applyToInnerLight(ifInnerLightEffect -> {
            // The animation also reaches the inner glow, but only when it is a
            // TrailFlowInnerGlowEffect, the only inner type created in this class. showOuterGlow
            // and hideOuterGlow use the same rule.
            if (ifInnerLightEffect instanceof TrailFlowInnerGlowEffect) {
                ifInnerLightEffect.onAnimationEvent(animation);
            }
        });
    }

    public void showOuterGlow() {
        applyToOuterGrow(ifOuterGrowEffect -> ifOuterGrowEffect.setVisible(true));
        applyToInnerLight(ifInnerLightEffect -> {
            if (ifInnerLightEffect instanceof TrailFlowInnerGlowEffect) {
                ifInnerLightEffect.setVisible(true);
            }
        });
    }

    public void hideOuterGlow() {
        applyToOuterGrow(ifOuterGrowEffect -> ifOuterGrowEffect.setVisible(false));
        applyToInnerLight(ifInnerLightEffect -> {
            if (ifInnerLightEffect instanceof TrailFlowInnerGlowEffect) {
                ifInnerLightEffect.setVisible(false);
            }
        });
    }

    /**
     * Inner glow only, unlike playOuterGlow, which drives both.
     */
    public void playInnerGlow(int animation) {
        applyToInnerLight(ifInnerLightEffect -> {
            ifInnerLightEffect.onAnimationEvent(animation);
        });
    }

    /**
     * The inner glow's color change goes through playColorModeChangeAnim. setInnerGlowColorMode
     * sets the mode directly.
     */
    public void playInnerGrowColorModeAnim(int colorMode) {
        applyToInnerLight(ifInnerLightEffect -> {
            ifInnerLightEffect.playColorModeChangeAnim(colorMode);
        });
    }

    /**
     * Outer-glow counterpart of playInnerGrowColorModeAnim.
     */
    public void playOuterGrowColorModeAnim(int colorMode) {
        applyToOuterGrow(ifOuterGrowEffect ->
                ifOuterGrowEffect.playColorModeChangeAnim(colorMode));
    }

    /**
     * Sets the mode directly. The card-group builders chain this with 301 right after
     * addOuterGlow.
     */
    public ViewEffect setOuterGlowColorMode(int colorMode) {
        applyToOuterGrow(ifOuterGrowEffect -> {
            ifOuterGrowEffect.setColorMode(colorMode);
        });
        return this;
    }

    public ViewEffect setInnerGlowColorMode(int colorMode) {
        applyToInnerLight(ifInnerLightEffect ->
                ifInnerLightEffect.setColorMode(colorMode));
        return this;
    }

    /**
     * Creates one outer glow for viewType while the slot is empty. Every type uses
     * outerGlowDrawOrder and passes false as the extra addEffect argument. Types with no case,
     * such as 4 or 7, create nothing, so the slot stays open for a later call.
     */
    public ViewEffect addOuterGlow(int viewType) {
        LogUtils.d(TAG, "addOuterGlow viewType:" + viewType + " id:" + id);
        // The request is logged before this gate, so unsupported devices still show the call in
        // the log.
        if (!DebugUtils.isSupportOuterGrowLight()) {
            return this;
        }
        applyToView(view -> {
            if (outerGrowRef == null) {
                BaseOuterGrowEffect beloe = null;
                switch (viewType) {
                    case 2:
                        beloe = EffectUtils.addEffect(view, new TrailFlowOuterGrowEffect(view.getContext()), outerGlowDrawOrder, false);
                        break;
                    case 3:
                        beloe = EffectUtils.addEffect(view, new FullFlowOuterGrowEffect(view.getContext()), outerGlowDrawOrder, false);
                        break;
                    case 5:
                        beloe = EffectUtils.addEffect(view, new FullRandomFlowOuterGrowEffect(view.getContext()), outerGlowDrawOrder, false);
                        break;
                    case 6:
                        beloe = EffectUtils.addEffect(view, new FullFlowOuterGrowGradientEffect(view.getContext()), outerGlowDrawOrder, false);
                        break;
                    case 10:
                        beloe = EffectUtils.addEffect(view, new BlendShapeFullFlowOuterGrowEffect(view.getContext()), outerGlowDrawOrder, false);
                        break;
                    case 11:
                        beloe = EffectUtils.addEffect(view, new BlendShapeTrailFlowOuterGrowEffect(view.getContext()), outerGlowDrawOrder, false);
                        break;
                    case 14:
                        beloe = EffectUtils.addEffect(view, new FullFlowOuterGrowVibrancyEffect(view.getContext()), outerGlowDrawOrder, false);
                        break;
                    case 19:
                        beloe = EffectUtils.addEffect(view, new BlendShapeFullFlowOuterGrowNoVibrancyEffect(view.getContext()), outerGlowDrawOrder, false);
                        break;
                    case 21:
                        beloe = EffectUtils.addEffect(view, new ExpandedImageFullFlowOuterGrowEffect(view.getContext()), outerGlowDrawOrder, false);
                        break;
                    default:
                        break;
                }
                // A created glow is named, bound to the shared dispatcher at the stored fps, and
                // registered for screen positions through bindPositionListener.
                if (beloe != null) {
                    beloe.setEffectName(id + "#" + beloe.getClass().getSimpleName());
                    outerGrowRef = new WeakReference<>(beloe);
                    bindEffectAnimation(beloe);
                    bindPositionListener();

                }
            }
        });
        return this;
    }

    /**
     * Releases the glow and detaches its node while the view is alive. outerGrowRef stays set, so
     * addOuterGlow will not add another.
     */
    public void removeOuterGlow() {
        applyToOuterGrow(ifOuterGrowEffect -> applyToView(view -> {
            ifOuterGrowEffect.release();
            EffectUtils.removeEffect(view, ifOuterGrowEffect.getEffectNode());
        }));
    }

    public ViewEffect setOuterGlowG2Style(boolean isG2Style) {
        applyToOuterGrow(ifOuterGrowEffect -> {
            ifOuterGrowEffect.setRoundCorner(isG2Style);
        });
        return this;
    }

    /**
     * Only a FullFlowOuterGrowVibrancyEffect, which addOuterGlow creates for type 14, applies the
     * preset style, and the view must be alive.
     */
    public ViewEffect setOuterGlowStrokeStyle(int strokeStyle) {
        applyToView(view -> applyToOuterGrow(ifOuterGrowEffect -> {
            if (ifOuterGrowEffect instanceof FullFlowOuterGrowVibrancyEffect) {
                ((FullFlowOuterGrowVibrancyEffect) ifOuterGrowEffect).applyPresetStyle(view, strokeStyle);
            }
        }));
        return this;
    }

    /**
     * Acts only on an ExpandedImageFullFlowOuterGrowEffect, which addOuterGlow creates for type
     * 21.
     */
    public ViewEffect setExpandedImageConfig(int imageWidth, int imageHeight) {
        applyToOuterGrow(ifOuterGrowEffect -> {
            if (ifOuterGrowEffect instanceof ExpandedImageFullFlowOuterGrowEffect) {
                ((ExpandedImageFullFlowOuterGrowEffect) ifOuterGrowEffect).setExpandedImageConfig(imageWidth, imageHeight);
            }
        });
        return this;
    }

    /**
     * Acts only on a FullRandomFlowOuterGrowEffect, which addOuterGlow creates for type 5. Other
     * glows ignore the amplitude.
     */
    public ViewEffect setInputBoxVoiceAmplitude(float amplitude) {
        applyToOuterGrow(ifOuterGrowEffect -> {
            if (ifOuterGrowEffect instanceof FullRandomFlowOuterGrowEffect) {
                ((FullRandomFlowOuterGrowEffect) ifOuterGrowEffect).setInputBoxVoiceAmplitude(amplitude);
            }
        });
        return this;
    }

    public ViewEffect changeToCancelState() {
        // The cancel, ready-cancel and restore state changes below use the same type guard, so
        // they do nothing unless the outer glow came from type 5.
        applyToOuterGrow(ifOuterGrowEffect -> {
            if (ifOuterGrowEffect instanceof FullRandomFlowOuterGrowEffect) {
                ((FullRandomFlowOuterGrowEffect) ifOuterGrowEffect).changeToCancelState();
            }
        });
        return this;
    }

    public ViewEffect changeToReadyCancelState() {
        applyToOuterGrow(ifOuterGrowEffect -> {
            if (ifOuterGrowEffect instanceof FullRandomFlowOuterGrowEffect) {
                ((FullRandomFlowOuterGrowEffect) ifOuterGrowEffect).changeToReadyCancelState();
            }
        });
        return this;
    }

    public ViewEffect changeToRestoreState() {
        applyToOuterGrow(ifOuterGrowEffect -> {
            if (ifOuterGrowEffect instanceof FullRandomFlowOuterGrowEffect) {
                ((FullRandomFlowOuterGrowEffect) ifOuterGrowEffect).changeToRestoreState();
            }
        });
        return this;
    }

    //=============================内发光接口===================================

    public ViewEffect setInnerGlowG2Style(boolean isG2Style) {
        applyToInnerLight(ifInnerLightEffect ->
                ifInnerLightEffect.setRoundCorner(isG2Style));
        return this;
    }

    /**
     * Only viewType 11 creates an inner glow. Unlike most add methods, it sets no effect name and
     * registers no position listener, though the effect still joins the shared dispatcher.
     */
    public ViewEffect addInnerGlow(int viewType) {
        applyToView(view -> {
            if (innerLightRef == null) {
                BaseInnerLightEffect addInnerLightEffect = null;
                if (viewType == 11) {
                    addInnerLightEffect = EffectUtils.addEffect(view, new TrailFlowInnerGlowEffect(view.getContext()), innerGlowDrawOrder);
                }
                if (addInnerLightEffect != null) {
                    innerLightRef = new WeakReference<>(addInnerLightEffect);
                    bindEffectAnimation(addInnerLightEffect);
                }
            }
        });
        return this;
    }

    public void showInnerGlow() {
        applyToInnerLight(ifInnerLightEffect -> ifInnerLightEffect.setVisible(true));
    }

    public void hideInnerGlow() {
        applyToInnerLight(ifInnerLightEffect -> ifInnerLightEffect.setVisible(false));
    }

    /**
     * Releases and detaches the inner glow while the view is alive. innerLightRef stays set
     * afterwards.
     */
    public void removeInnerGlow() {
        applyToInnerLight(ifInnerLightEffect -> applyToView(view -> {
            ifInnerLightEffect.release();
            EffectUtils.removeEffect(view, ifInnerLightEffect.getEffectNode());
        }));
    }

    //===============环境光接口========================
    public ViewEffect addAmbientLight() {
        // Default path, with the extra ambient flag false.
        return addAmbientLightInternal(false);
    }

    /**
     * Creates the ambient effect once, only when AmbientLightUtils allows ambient light for the
     * context. The flag is the extra addEffect argument. The effect is never bound to the
     * dispatcher, so setFps does not reach it.
     */
    public ViewEffect addAmbientLightInternal(boolean ambientColor2) {
        LogUtils.d(TAG, "addAmbientLight id:" + id);
        applyToView(view -> {
            if (ambientLightRef == null) {
                if (AmbientLightUtils.isSupportAmbientLight(view.getContext())) {
                    AmbientLightEffect ambientLightEffect = EffectUtils.addEffect(view, new AmbientLightEffect(view.getContext()), ambientDrawOrder, ambientColor2);
                    ambientLightEffect.setEffectName(id + "#" + ambientLightEffect.getClass().getSimpleName());
                    ambientLightRef = new WeakReference<>(ambientLightEffect);
                } else {
                    LogUtils.d(TAG, "addAmbientLight: 当前环境不支持环境光 id:" + id);
                }
            }
        });
        return this;
    }

    /**
     * If the effect supports vibrancy, view vibrancy is set first, using the material position
     * mapped from ambientDrawOrder and the effect's own mode and overlay. Then the show animation
     * starts.
     */
    public ViewEffect showAmbientLight(int animation) {
        applyToAmbientLight(ifAmbientLightEffect -> {
            applyToView(view -> {
                if (ifAmbientLightEffect.isSupportVibrancy()) {
                    VibrancyUtils.setVibrancyEffect(view, ifAmbientLightEffect.getVibrancyMode(),
                            VibrancyUtils.getMaterialPositionByOrder(ambientDrawOrder), 1, ifAmbientLightEffect.getVibrancyOverlay());
                }
            });
            ifAmbientLightEffect.show(animation);
        });
        return this;
    }

    public ViewEffect hideAmbientLight(int animation) {
        applyToAmbientLight(ifAmbientLightEffect -> {
            // Vibrancy is cleared in the completion callback, only after the hide finishes.
            // ambientDrawOrder is read at that point, so changing it between show and hide clears
            // a different position from the one that was set.
            ifAmbientLightEffect.hide(animation, () -> {
                if (ifAmbientLightEffect.isSupportVibrancy()) {
                    applyToView(view ->
                            VibrancyUtils.clearVibrancyEffect(view, VibrancyUtils.getMaterialPositionByOrder(ambientDrawOrder), 1));
                }
            });
        });
        return this;
    }

    public ViewEffect hideAmbientLightEffect(int animation, AmbientEffectNode.AnimationListener listener) {
        applyToAmbientLight(ifAmbientLightEffect -> {
            ifAmbientLightEffect.hide(animation, () -> {
                // Same as hideAmbientLight, except that the listener runs first in the completion
                // callback. A null listener is skipped.
                if (listener != null) {
                    listener.onAnimationEnd();
                }
                if (ifAmbientLightEffect.isSupportVibrancy()) {
                    applyToView(view ->
                            VibrancyUtils.clearVibrancyEffect(view, VibrancyUtils.getMaterialPositionByOrder(ambientDrawOrder), 1));
                }
            });
        });
        return this;
    }

    /**
     * The type selects which ambient layer gets the start radius; both values are forwarded
     * unchanged.
     */
    public ViewEffect setAmbientLightAnimationStartRadius(int type, float animationStartRadius) {
        LogUtils.d(TAG, "setAnimationStartRadius type:" + type + "animationStartRadius:" + animationStartRadius + " id:" + id);
        applyToAmbientLight(ambientLightEffect -> {
            ambientLightEffect.setAnimationStartRadius(type, animationStartRadius);
        });
        return this;
    }

    public ViewEffect setAmbientLightAppearInterpolation(int type, Interpolator interpolator) {
        LogUtils.d(TAG, "setAppearInterpolation type:" + type + " id:" + id);
        applyToAmbientLight(ambientLightEffect ->
                ambientLightEffect.setAppearInterpolation(type, interpolator));
        return this;
    }

    public ViewEffect updateAmbientLightRadius(int type, float rx, float ry) {
        applyToAmbientLight(ambientLightEffect -> {
            ambientLightEffect.updateRadius(type, rx, ry);
        });
        return this;
    }

    /**
     * Corner radii and duration are forwarded in the order given. setAmbientLightBounds passes a
     * duration the same way.
     */
    public ViewEffect setAmbientLightCorner(int type, float rx, float ry, float duration) {
        applyToAmbientLight(ambientLightEffect -> ambientLightEffect.setCorner(type, rx, ry, duration));
        return this;
    }


    public ViewEffect setAmbientLightBounds(int type, float left, float top, float right, float bottom, float duration) {
        applyToAmbientLight(ambientLightEffect -> ambientLightEffect.setBounds(type, left, top, right, bottom, duration));
        return this;
    }

    public ViewEffect setAmbientLightGradient(int type, int[] layoutArray, float[] layoutStartArray, float[] layoutWeightArray) {
        applyToAmbientLight(ambientLightEffect -> ambientLightEffect.setGradient(type, layoutArray, layoutStartArray, layoutWeightArray));
        return this;
    }

    public ViewEffect setAmbientLightHideInterpolation(int type, Interpolator interpolator) {
        applyToAmbientLight(ambientLightEffect -> {
            ambientLightEffect.setHideInterpolation(type, interpolator);
        });
        return this;
    }

    public ViewEffect setAmbientLightRotationZ(int type, float valueZ) {
        applyToAmbientLight(ambientLightEffect -> {
            ambientLightEffect.setRotationZ(type, valueZ);
        });
        return this;
    }

    public ViewEffect setAmbientLightParam(int type, int preValue) {
        applyToAmbientLight(ambientLightEffect -> {
            ambientLightEffect.setParam(type, preValue);
        });
        return this;
    }

    public ViewEffect setAmbientLightAlpha(int type, float alpha) {
        applyToAmbientLight(ambientLightEffect -> {
            ambientLightEffect.setAlpha(type, alpha);
        });
        return this;
    }

    public ViewEffect setAmbientLightParams(int type, float x, float y, float startWidth, float startHeight, float endWidth, float endHeight, float rx, float ry) {
        applyToAmbientLight(ambientLightEffect -> {
            ambientLightEffect.setParams(type, x, y, startWidth, startHeight, endWidth, endHeight, rx, ry);
        });
        return this;
    }

    public ViewEffect updateAmbientLightSizeAndPosition(int type, float endWidth, float endHeight, float transX, float transY) {
        applyToAmbientLight(ambientLightEffect -> {
            ambientLightEffect.updateSizeAndPosition(type, endWidth, endHeight, transX, transY);
        });
        return this;
    }

    /**
     * Two-argument form passes a null callback to setHdrRadio. The three-argument overload lets
     * the caller supply one.
     */
    public ViewEffect setAmbientLightEffectHdrRadio(int type, float hdrRadio) {
        applyToAmbientLight(ambientLightEffect -> {
            ambientLightEffect.setHdrRadio(type, hdrRadio, null);
        });
        return this;
    }


    /**
     * Vibrancy flag and type only. The overlay stays whatever was set before.
     */
    public ViewEffect enableAmbientLightVibrancy(boolean supportVibrancy, int type) {
        applyToAmbientLight(ambientLightEffect -> {
            ambientLightEffect.enableVibrancy(supportVibrancy, type);
        });
        return this;
    }

    /**
     * This overload takes supportOverlayer before type, the reverse of enableBorderLightVibrancy.
     * It also stores the overlay, which showAmbientLight later reads back through
     * getVibrancyOverlay.
     */
    public ViewEffect enableAmbientLightVibrancy(boolean supportVibrancy, int supportOverlayer, int type) {
        applyToAmbientLight(ambientLightEffect -> {
            ambientLightEffect.enableVibrancy(supportVibrancy, type);
            ambientLightEffect.setVibrancyOverlay(supportOverlayer);
        });
        return this;
    }

    public ViewEffect setAmbientLightEffectHdrRadio(int type, float hdrRadio, IAmbientLightEffectCallback iDarkModeCallback) {
        applyToAmbientLight(ambientLightEffect -> {
            ambientLightEffect.setHdrRadio(type, hdrRadio, iDarkModeCallback);
        });
        return this;
    }

    /**
     * The G2 flag is applied per ambient color type.
     */
    public ViewEffect setAmbientLightG2Style(int ambientColorType, boolean isG2Style) {
        applyToAmbientLight(ambientLightEffect -> ambientLightEffect.setG2Style(ambientColorType, isG2Style));
        return this;
    }

    /**
     * All six shape values are forwarded to the ambient effect's addOvalAmbientEffect unchanged;
     * without addAmbientLight first, nothing happens.
     */
    public ViewEffect addOvalAmbientEffect(int type, float lightEffect, float colorRgbEffect, float bottomSize,
                                           float widthInDip, float heightInDip) {
        applyToAmbientLight(ambientLightEffect -> {
            ambientLightEffect.addOvalAmbientEffect(type, lightEffect, colorRgbEffect, bottomSize, widthInDip, heightInDip);
        });
        return this;
    }

    public ViewEffect addRoundSquareAmbientEffect(int type, float lightEffect, float colorRgbEffect, float bottomSize, float widthScale) {
        applyToAmbientLight(ambientLightEffect -> {
            ambientLightEffect.addRoundSquareAmbientEffect(type, lightEffect, colorRgbEffect, bottomSize, widthScale);
        });
        return this;
    }

    //=============================图片环境光==================================

    public ViewEffect addImageAmbientLightEffect() {
        // Creates the image ambient effect once when ambient light is supported, at
        // imageAmbientDrawOrder. It gets no effect name and is not bound to the dispatcher.
        applyToView(view -> {
            if (imageAmbientLightRef == null) {
                if (AmbientLightUtils.isSupportAmbientLight(view.getContext())) {
                    imageAmbientLightRef = new WeakReference<>(EffectUtils.addEffect(view, new ImageAmbientLightEffect(view.getContext()), imageAmbientDrawOrder));
                } else {
                    LogUtils.d(TAG, "addImageAmbientLightEffect: 当前环境不支持环境光 id:" + id);
                }
            }
        });
        return this;
    }

    /**
     * The tag, bitmap and size go to the image ambient effect unchanged; hideMusicImageBackground
     * passes a tag the same way.
     */
    public ViewEffect showMusicImageBackground(Object tag, Bitmap bitmap, float width, float height) {
        applyToImageAmbientLight(imageAmbientLightEffect ->
                imageAmbientLightEffect.showMusicImageBackground(tag, bitmap, width, height));
        return this;
    }

    public ViewEffect hideMusicImageBackground(Object tag) {
        applyToImageAmbientLight(imageAmbientLightEffect ->
                imageAmbientLightEffect.hideMusicImageBackground(tag));
        return this;
    }

    public ViewEffect setImageAmbientAnimationDuration(int duration) {
        applyToImageAmbientLight(imageAmbientLightEffect ->
                imageAmbientLightEffect.setAnimationDuration(duration));
        return this;
    }

    /**
     * Forwards the three values to setImageAmbientLightImageParam2.
     */
    public ViewEffect setImageAmbientLightImageParam(float width, float height, int blurRadius) {
        applyToImageAmbientLight(imageAmbientLightEffect ->
                imageAmbientLightEffect.setImageAmbientLightImageParam2(width, height, blurRadius));
        return this;
    }

    //=============================音乐流体卡片==================================

    public ViewEffect addMusicRhythmAmbientLightEffect() {
        LogUtils.d(TAG, "addMusicRhythmAmbientLight id:" + id);
        applyToView(view -> {
            if (musicRhythmRef == null) {
                if (AmbientLightUtils.isSupportAmbientLight(view.getContext())) {
                    // Uses a fixed draw order of 1 rather than a draw-order field, so
                    // setEffectDrawOrder does not affect it. It gets no effect name and no
                    // dispatcher binding.
                    MusicRhythmCardAmbientEffect mda = EffectUtils.addEffect(view, new MusicRhythmCardAmbientEffect(view.getContext()), 1);
                    musicRhythmRef = new WeakReference<>(mda);
                } else {
                    LogUtils.d(TAG, "addMusicRhythmAmbientLightEffect: 当前环境不支持环境光 id:" + id);
                }
            }
        });
        return this;
    }

    public ViewEffect updateMusicRhythmEffectPositionAndSize(int type, float x, float y, float surfaceWidthInDip, float surfaceHeightInDip) {
        applyToMusicRhythmCardAmbientEffect(musicRhythmCardAmbientEffect ->
                musicRhythmCardAmbientEffect.updatePositionAndSize(type, x, y, surfaceWidthInDip, surfaceHeightInDip));
        return this;
    }

    public ViewEffect setMusicRhythmBlurRadius(int type, int blurRadius) {
        applyToMusicRhythmCardAmbientEffect(musicRhythmCardAmbientEffect -> {
            musicRhythmCardAmbientEffect.setBlurRadius(type, blurRadius);
        });
        return this;
    }

    public ViewEffect setMusicRhythmEffectColor(int type, int ambientColor, int ambientColor2) {
        applyToMusicRhythmCardAmbientEffect(musicRhythmCardAmbientEffect -> {
            musicRhythmCardAmbientEffect.setEffectColor(type, ambientColor, ambientColor2);
        });
        return this;
    }

    public ViewEffect setNoiseFactor(int type, float noiseFactor) {
        applyToMusicRhythmCardAmbientEffect(musicRhythmCardAmbientEffect -> {
            musicRhythmCardAmbientEffect.setNoiseFactor(type, noiseFactor);
        });
        return this;
    }

    /**
     * The pause, restart, play and stop methods each call the matching animator method on the
     * rhythm effect, and do nothing when the slot is empty.
     */
    public ViewEffect pauseMusicRhythmAnimator() {
        applyToMusicRhythmCardAmbientEffect(MusicRhythmCardAmbientEffect::pauseAnimator);
        return this;
    }

    public ViewEffect restartMusicRhythmAnimator() {
        applyToMusicRhythmCardAmbientEffect(MusicRhythmCardAmbientEffect::restartAnimator);
        return this;
    }

    /**
     * Calls playAnimator on the rhythm effect.
     */
    public ViewEffect payMusicRhythmAnimator() {
        applyToMusicRhythmCardAmbientEffect(MusicRhythmCardAmbientEffect::playAnimator);
        return this;
    }

    public ViewEffect stopMusicRhythmAnimator() {
        applyToMusicRhythmCardAmbientEffect(MusicRhythmCardAmbientEffect::stopAnimator);
        return this;
    }

    /**
     * The mesh rate goes only to the rhythm effect. setFps does not reach it.
     */
    public ViewEffect setMusicRhythmMeshFPS(int meshFPS) {
        applyToMusicRhythmCardAmbientEffect(musicRhythmCardAmbientEffect ->
                musicRhythmCardAmbientEffect.setMeshFps(meshFPS));
        return this;
    }

    public ViewEffect changeMusicMeshLightGroup(int type, int drawableRhythmResourceId) {
        applyToMusicRhythmCardAmbientEffect(ifMusicRhythmCardAmbientEffect ->
                ifMusicRhythmCardAmbientEffect.changeMeshLightGroup(type, drawableRhythmResourceId));
        return this;
    }

    /**
     * All seven values are forwarded unchanged to addLightNode.
     */
    public ViewEffect addMusicRhythmEffectLightNode(int addType, int type, float x, float y, float surfaceWidthInDip, float surfaceHeightInDip, int storeOption) {
        applyToMusicRhythmCardAmbientEffect(ifMusicRhythmCardAmbientEffect ->
                ifMusicRhythmCardAmbientEffect.addLightNode(addType, type, x, y, surfaceWidthInDip, surfaceHeightInDip, storeOption));
        return this;
    }


    //环境弥散光===================================================
    public ViewEffect addDiffuseLight(boolean isRoundCornerEnable) {
        // Logs at info level, then creates the diffuse effect once when ambient light is
        // supported. isRoundCornerEnable is the extra addEffect argument. An unsupported context
        // logs an error and leaves the slot empty, so every diffuse setter below does nothing.
        LogUtils.i(TAG, "addDiffuseLight id:" + id);
        applyToView(view -> {
            if (diffuseLightRef == null) {
                if (AmbientLightUtils.isSupportAmbientLight(view.getContext())) {
                    DiffuseLightEffect effect = EffectUtils.addEffect(view, new DiffuseLightEffect(view.getContext()), diffuseDrawOrder, isRoundCornerEnable);
                    effect.setEffectName(id + "#" + effect.getClass().getSimpleName());
                    diffuseLightRef = new WeakReference<>(effect);
                } else {
                    LogUtils.e(TAG, "addDiffuseLight not support, id: " + id);
                }
            }
        });
        return this;
    }

    /**
     * Six colors are forwarded in the order given.
     */
    public ViewEffect updateBigDiffuseColors(int leftTopColor, int rightTopColor, int leftBottomColor, int rightBottomColor, int middleTopColor, int middleColor) {
        LogUtils.d(TAG, "updateBigDiffuseColors id:" + id);
        applyToDiffuseLight(diffuseLightEffect -> {
            diffuseLightEffect.updateBigDiffuseColors(leftTopColor, rightTopColor, leftBottomColor, rightBottomColor, middleTopColor, middleColor);
        });
        return this;
    }

    //小面积弥散光渐变色设置
    public ViewEffect updateSmallDiffuseColors(int leftTopColor, int leftBottomColor, int rightTopColor, int rightBottomColor, int leftColor, int rightColor) {
        // The argument order here is leftTop, leftBottom, rightTop, rightBottom, which differs
        // from updateBigDiffuseColors. The values are passed through unchanged.
        LogUtils.d(TAG, "updateSmallDiffuseColors id:" + id);
        applyToDiffuseLight(diffuseLightEffect -> {
            diffuseLightEffect.updateSmallDiffuseColors(leftTopColor, leftBottomColor, rightTopColor, rightBottomColor, leftColor, rightColor);
        });
        return this;
    }


    public ViewEffect showBigDiffuseEffectAtSwitch(int animation) {
        LogUtils.d(TAG, "showBigDiffuseEffectAtSwitch animation: " + animation + " id:" + id);
        applyToDiffuseLight(diffuseLightEffect -> {
            diffuseLightEffect.showBigDiffuseEffectAtSwitch(animation);
        });
        return this;
    }

    /**
     * Passes an empty completion callback, so the caller is not told when the hide ends. The
     * small-diffuse and diffuse-ambient hides do the same.
     */
    public ViewEffect hideBigDiffuseEffectAtSwitch(int animation) {
        LogUtils.d(TAG, "hideBigDiffuseEffectAtSwitch animation: " + animation + " id:" + id);
        applyToDiffuseLight(diffuseLightEffect -> {
            diffuseLightEffect.hideBigDiffuseEffectAtSwitch(animation, () -> {
            });
        });
        return this;
    }

    /**
     * The value is forwarded unchanged to showSmallDiffuseEffectAtSwitch.
     */
    public ViewEffect showSmallDiffuseEffectAtSwitch(int leftValue) {
        LogUtils.d(TAG, "showSmallDiffuseEffectAtSwitch: leftValue: " + leftValue + " id:" + id);
        applyToDiffuseLight(diffuseLightEffect -> {
            diffuseLightEffect.showSmallDiffuseEffectAtSwitch(leftValue);
        });
        return this;
    }

    public ViewEffect hideSmallDiffuseEffectAtSwitch(int rightValue) {
        LogUtils.d(TAG, "hideSmallDiffuseEffectAtSwitch: rightValue: " + rightValue + " id:" + id);
        applyToDiffuseLight(diffuseLightEffect -> {
            diffuseLightEffect.hideSmallDiffuseEffectAtSwitch(rightValue, () -> {
            });
        });
        return this;
    }

    public ViewEffect showDiffuseAmbientEffect(int animation) {
        LogUtils.d(TAG, "showDiffuseAmbientEffect: animation " + animation + " id:" + id);
        applyToDiffuseLight(diffuseLightEffect -> {
            diffuseLightEffect.showDiffuseEffect(animation);
        });
        return this;
    }

    public ViewEffect hideDiffuseAmbientEffect(int animation) {
        LogUtils.d(TAG, "hideDiffuseAmbientEffect: animation " + animation + " id:" + id);
        applyToDiffuseLight(diffuseLightEffect -> {
            diffuseLightEffect.hideDiffuseEffect(animation, () -> {
            });
        });
        return this;
    }

    /**
     * Type, duration and the repeat flag are forwarded unchanged.
     */
    public ViewEffect playSosEffectAnimation(int type, int duration, boolean isRepeat) {
        applyToDiffuseLight(diffuseLightEffect ->
                diffuseLightEffect.playSosEffectAnimation(type, duration, isRepeat));
        return this;
    }

    /**
     * needAnim is forwarded to stopSosEffectAnimation together with the type.
     */
    public ViewEffect stopSosEffectAnimation(int type, boolean needAnim) {
        applyToDiffuseLight(diffuseLightEffect ->
                diffuseLightEffect.stopSosEffectAnimation(type, needAnim));
        return this;
    }

    public ViewEffect setDiffuseLightAnimDuration(int type, int duration) {
        applyToDiffuseLight(diffuseLightEffect ->
                diffuseLightEffect.setAnimationDuration(type, duration));
        return this;
    }

    /**
     * The G2 flag is forwarded as setRoundRectEnabled for the given type.
     */
    public ViewEffect setDiffuseLightG2Style(int type, boolean isG2Style) {
        applyToDiffuseLight(diffuseLightEffect ->
                diffuseLightEffect.setRoundRectEnabled(type, isG2Style));
        return this;
    }

    public ViewEffect updateDiffuseMainColors(int mainColorA, int mainColorB) {
        applyToDiffuseLight(diffuseLightEffect -> {
            diffuseLightEffect.updateMainColors(mainColorA, mainColorB);
        });
        return this;
    }

    public ViewEffect updateDiffuseCornerRadius(int type, int cornerRadius) {
        applyToDiffuseLight(diffuseLightEffect ->
                diffuseLightEffect.updateDiffuseCornerRadius(type, cornerRadius));
        return this;
    }

    /**
     * The bundle is forwarded as is; no keys are read here.
     */
    public ViewEffect updateDiffusePositionBounds(int type, Bundle bundle) {
        applyToDiffuseLight(diffuseLightEffect ->
                diffuseLightEffect.updateDiffusePositionBounds(type, bundle));
        return this;
    }

    /**
     * Configures the existing diffuse effect through addBigDiffuseEffectByColor. The small variant
     * below uses addSmallDiffuseEffectByColor. Neither creates an effect, so addDiffuseLight must
     * come first.
     */
    public ViewEffect addBigDiffuseEffect(int colorA, int colorB, int colorC, Bundle bundle) {
        LogUtils.d(TAG, "addBigDiffuseEffect: " + " id:" + id);
        applyToDiffuseLight(diffuseLightEffect ->
                diffuseLightEffect.addBigDiffuseEffectByColor(colorA, colorB, colorC, bundle));
        return this;
    }

    public ViewEffect addSmallDiffuseEffect(int colorA, int colorB, int colorC, Bundle bundle) {
        LogUtils.d(TAG, "addSmallDiffuseEffect: " + " id:" + id);
        applyToDiffuseLight(diffuseLightEffect ->
                diffuseLightEffect.addSmallDiffuseEffectByColor(colorA, colorB, colorC, bundle));
        return this;
    }


    //=============================loading表面光==================================

    public ViewEffect startLoadingDiffusionAnim(boolean neetStartTouchAnim, boolean needScreenOnShow) {
        LogUtils.d(TAG, "startLoadingDiffusionAnim - needScreenOnShow: " + needScreenOnShow);
        // Only a LoadingLightEffect, created by addSurfaceLight(17), starts the diffusion
        // animation. Both flags pass through in order.
        applyToSurfaceLight(ifSurfaceLightEffect -> {
            if (ifSurfaceLightEffect instanceof LoadingLightEffect) {
                LoadingLightEffect loadingLight = (LoadingLightEffect) ifSurfaceLightEffect;
                loadingLight.startDiffusionAnim(neetStartTouchAnim, needScreenOnShow);
            }
        });
        return this;
    }

    //===============键盘表面光接口========================

    public ViewEffect addCustomKeyboardLight(boolean textSurfaceLightVisible, boolean keyboardSurfaceLightVisible, boolean backVisible) {
        applyToView(view -> {
            if (surfaceLightRef == null) {
                // Keyboard surface effect with caller-chosen flags. addSurfaceLight uses fixed
                // sets: type 4 is (true, true, true), 12 is all false and 13 is (true, false,
                // true). This runs only while the surface slot is empty, and uses
                // surfaceDrawOrder.
                BaseSurfaceLightEffect addSurfaceLightEffect = EffectUtils.addEffect(view, new KeyboardSurfaceLightEffect(view.getContext(), textSurfaceLightVisible, keyboardSurfaceLightVisible, backVisible), surfaceDrawOrder);
                addSurfaceLightEffect.setEffectName(id + "#" + addSurfaceLightEffect.getClass().getSimpleName());
                surfaceLightRef = new WeakReference<>(addSurfaceLightEffect);
                bindEffectAnimation(addSurfaceLightEffect);
                bindPositionListener();
            }
        });
        return this;
    }

    //更新输入框坐标、宽高
    public void updateInputBoxCoordinates(PointF point, float width, float height) {
        // The keyboard methods below use the same type guard, so they do nothing unless the
        // surface effect is a KeyboardSurfaceLightEffect.
        applyToSurfaceLight(ifSurfaceLightEffect -> {
            if (ifSurfaceLightEffect instanceof KeyboardSurfaceLightEffect) {
                ((KeyboardSurfaceLightEffect) ifSurfaceLightEffect).updateInputBoxCoordinates(point, width, height);
            }
        });
    }


    public void startWaveVolumeKeyboardLight() {
        LogUtils.i(TAG, "startWaveVolumeKeyboardLight: ");
        applyToSurfaceLight(surfaceLightEffect -> {
            if (surfaceLightEffect instanceof KeyboardSurfaceLightEffect) {
                ((KeyboardSurfaceLightEffect) surfaceLightEffect).startVolumeKeyboardLight();
            }
        });
    }

    public void endWaveVolumeKeyboardLight() {
        LogUtils.i(TAG, "endWaveVolumeKeyboardLight: ");
        applyToSurfaceLight(surfaceLightEffect -> {
            if (surfaceLightEffect instanceof KeyboardSurfaceLightEffect) {
                ((KeyboardSurfaceLightEffect) surfaceLightEffect).endVolumeKeyboardLight();
            }
        });
    }

    /**
     * Amplitude reaches only a keyboard surface effect. The outer-glow amplitude setter is a
     * separate method.
     */
    public ViewEffect setKeyboardVoiceAmplitude(float amplitude) {
        LogUtils.d(TAG, "setKeyboardVoiceAmplitude id:" + id + " amplitude:" + amplitude);
        applyToSurfaceLight(ifSurfaceLightEffect -> {
            if (ifSurfaceLightEffect instanceof KeyboardSurfaceLightEffect) {
                ((KeyboardSurfaceLightEffect) ifSurfaceLightEffect).setKeyboardVoiceAmplitude(amplitude);
            }
        });
        return this;
    }

    public void setKeyboardExpand(boolean isExpand) {
        LogUtils.i(TAG, "setKeyboardExpand: ");
        applyToSurfaceLight(surfaceLightEffect -> {
            if (surfaceLightEffect instanceof KeyboardSurfaceLightEffect) {
                ((KeyboardSurfaceLightEffect) surfaceLightEffect).setKeyboardExpand(isExpand);
            }
        });
    }

    /**
     * Only a WavesNoBoundScanLightEffect, which addSurfaceLight creates for type 9, responds. The
     * scan listener setter below uses the same guard.
     */
    public void setScanViewExpand(boolean isExpand) {
        LogUtils.i(TAG, "setScanViewExpand: ");
        applyToSurfaceLight(surfaceLightEffect -> {
            if (surfaceLightEffect instanceof WavesNoBoundScanLightEffect) {
                ((WavesNoBoundScanLightEffect) surfaceLightEffect).setScanViewExpand(isExpand);
            }

        });
    }

    public void setKeyboardGradientDir(float[] gradientDir) {
        LogUtils.i(TAG, "setKeyboardGradientDir: ");
        applyToSurfaceLight(surfaceLightEffect -> {
            if (surfaceLightEffect instanceof KeyboardSurfaceLightEffect) {
                ((KeyboardSurfaceLightEffect) surfaceLightEffect).setGradientDir(gradientDir);
            }
        });
    }


    public void setKeyboardGradientBlankHeight(float gradientBlankHeight) {
        // The value is forwarded to the keyboard effect's setGradientBlankWidth.
        LogUtils.i(TAG, "setKeyboardGradientBlankHeight: ");
        applyToSurfaceLight(surfaceLightEffect -> {
            if (surfaceLightEffect instanceof KeyboardSurfaceLightEffect) {
                ((KeyboardSurfaceLightEffect) surfaceLightEffect).setGradientBlankWidth(gradientBlankHeight);
            }
        });
    }

    public void setKeyboardScanLightAnimationStateListener(IAnimationStateLightEffectListener listener) {
        LogUtils.i(TAG, "setKeyboardScanLightAnimationStateListener: ");
        applyToSurfaceLight(surfaceLightEffect -> {
            if (surfaceLightEffect instanceof WavesNoBoundScanLightEffect) {
                ((WavesNoBoundScanLightEffect) surfaceLightEffect).setAnimationStateLightEffectListener(listener);
            }
        });
    }

    //=============================调试接口===================================

    public ViewEffect debug(int type, Object... args) {
        // Broadcasts the debug request to seven slots in a fixed order. The ambient and diffuse
        // effects are not included. Each empty or collected slot is skipped on its own, so the
        // rest still run.
        applyToSurfaceLight(ifSurfaceLightEffect -> ifSurfaceLightEffect.debug(type, args));
        applyToOuterGrow(ifOuterGrowEffect -> ifOuterGrowEffect.debug(type, args));
        applyToBorderHighLight(ifBorderHighLight -> ifBorderHighLight.debug(type, args));
        applyToImageAmbientLight(imageAmbientLightEffect -> imageAmbientLightEffect.debug(type, args));
        applyToTrailInnerStroke(ifTrailEffect -> ifTrailEffect.debug(type, args));
        applyToInnerLight(ifInnerLightEffect -> ifInnerLightEffect.debug(type, args));
        applyToMusicRhythmCardAmbientEffect(musicRhythmCardAmbientEffect -> musicRhythmCardAmbientEffect.debug(type, args));
        return this;
    }
}
