/*
 * Fills the target shape with a blurred, animated color-plate shader, with optional mask and
 * diffusion layers on top. setupNodes must run first. It builds the blur node, then the
 * color-plate paint and rect node, which depend on mBlurNode. It then installs a shape-changed
 * listener that sizes the blur and rect nodes to the target grown by mEdgeRadius on each side and
 * rebuilds mClipPath, which the child nodes clip to before drawing. Alpha is held in mCurrentAlpha
 * and copied into the paint, and the enter and exit fades step it toward mTargetAlpha or toward
 * zero. onAnimationEvent maps event ids to these fades and flags, and B sends numbered debug
 * commands whose arguments are unboxed from Object.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.PathInterpolator;

import androidx.annotation.Nullable;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.canvasrender.CanvasParticleEmitter;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.base.node.IEffectNode;
import com.vivo.systemlighteffect.panellight.DiffusionInNode;
import com.vivo.systemlighteffect.panellight.ForegroundMaskNode;
import com.vivo.systemlighteffect.shader.BaseColorPlateShader;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public abstract class BaseSurfaceLightEffect extends BaseLightEffect implements BaseLightEffect.OnPositionChangedListener {

    /**
     * Filled by addEffectNode. Each node receives the unpadded target bounds on every shape
     * rebuild, plus any animation event the switch does not handle.
     */
    public final List<IEffectNode> mEffectNodes;
    public final Animation mLoopAnimation;
    public BaseColorPlateShader mColorPlateShader;
    public Paint mPaint;
    public CanvasRender.RectNode mRectNode;
    public CanvasRender.BlurNode mBlurNode;
    public ForegroundMaskNode mForegroundMaskNode;
    public DiffusionInNode mDiffusionNode;
    public Animation mExitAnimation;

    /**
     * mBlurRadius is taken from the shader in updateBlurRadius. mEdgeRadius equals mBlurRadius
     * times mRadiusScale times 0.7 and pads each side of the blur and rect node. For example,
     * radius 10 with scale 16 gives 112.
     */
    public float mBlurRadius;
    public float mRadiusScale = 16.0F;
    public float mEdgeRadius;
    /**
     * The target outline at zero inset, rebuilt in place on every shape change. The blur,
     * diffusion and mask nodes clip to it in their pre-draw listeners.
     */
    public final Path mClipPath = new Path();

    /**
     * Event 1003 reads mExiting to choose the diffusion start alpha and reads mDiffusing to ignore
     * repeated events.
     */
    public boolean mExiting;
    public final float mDefaultScale = 1.0F;
    public final float mDefaultOffset = 0.0F;
    /**
     * mCurrentAlpha is the value the paint and mask use. mTargetAlpha caps the enter fade and
     * scales each fade step.
     */
    public float mTargetAlpha = 1.0F;
    public float mCurrentAlpha = 1.0F;
    public boolean mDiffusing;
    /**
     * When true, h wraps drawing in a full-canvas saveLayer. The constructor turns it on.
     */
    public boolean mSaveLayer;

    /**
     * Mask size as a fraction of the target. 0.85 by 0.9 centres a mask with margins of 7.5% and
     * 5% on each side. These fractions are used only while mAutoMask is true; setMaskRect turns it
     * off and supplies absolute values.
     */
    public float mMaskScaleX = 0.85F;
    public float mMaskScaleY = 0.9F;
    public float mMaskWidth = 0.0F;
    public float mMaskHeight = 0.0F;
    public float mMaskX = 0.0F;
    public float mMaskY = 0.0F;
    public boolean mAutoMask = true;
    public float mMaskBlur = 300.0F;
    public float mMaskSpread = 30.0F;


    public BaseSurfaceLightEffect(Context context) {
        // Uses color mode 201 and plate scale 1.
        this(context, 201, 1.0F);
    }

    public BaseSurfaceLightEffect(Context context, int colorMode, float colorPlateScale) {
        super(context);
        this.mSaveLayer = true;
        this.mEffectNodes = new ArrayList<>();
        // 循环动画：每帧刷新色板着色器
        this.mLoopAnimation = new Animation(0, 1000000, (progress) -> this.mColorPlateShader.update());
        this.mColorMode = colorMode;
        this.mColorPlateScale = colorPlateScale;
    }

    private static void updateParticleEmitter(CanvasParticleEmitter emitter, float progress) {
        long currentTime = (long)(progress * 1000000.0F);
        emitter.W(currentTime);
        float tx = (float)Math.sin(0.15707963267948966 * progress * 1000.0);
        float normalizedX = (tx + 1.0F) / 2.0F;
        float x = 800.0F * normalizedX;
        float ty = (float)Math.sin(0.6283185307179586 * progress * 1000.0);
        float normalizedY = (ty + 1.0F) / 2.0F;
        float y = 400.0F * normalizedY;
        float angle = normalizedX * 360.0F;
        emitter.k(x, y);
        emitter.l(angle);
    }

    /**
     * Must run before initColorPlate, which attaches the rect node to mBlurNode. The node starts
     * with whatever mBlurRadius holds at that point, which is 0 unless setBlurRadius was called.
     */
    public final void initBlurNode() {
        this.mBlurNode = new CanvasRender.BlurNode(this.mRadiusScale, this.mBlurRadius);
        this.mBlurNode.setOnPreDrawListener((canvas) -> {
            // Clips the blurred fill to the target shape, even though the node is padded by
            // mEdgeRadius.
            canvas.clipPath(this.mClipPath);
        });
        this.f(this.mBlurNode);
    }

    public final void initColorPlate() {
        // The shader is built from the current mode and scale, set on a fresh paint, and that
        // paint drives the rect node. setCurrentAlpha later writes alpha into this same paint.
        this.mColorPlateShader = new BaseColorPlateShader(this.mContext, this.mColorMode, this.mColorPlateScale);
        this.mPaint = new Paint();
        this.mPaint.setShader(this.mColorPlateShader);
        this.mRectNode = new CanvasRender.RectNode(this.mPaint);
        // Reads the shader's blur radius here so that mEdgeRadius is ready for the first shape
        // rebuild.
        this.updateBlurRadius();
        this.mBlurNode.o(this.mRectNode);
    }

    // 调试命令分发
    @Override
    public void B(int command, Object... args) {
        // Unknown command ids are ignored. 4008 passes the raw args to the diffusion node only if
        // one exists.
        switch (command) {
            case 4001:
                this.debugSurfaceLightBlurRadius(args);
                break;
            case 4002:
                this.debugColorPlate4002(args);
                break;
            case 4003:
                this.debugColorPlate4003(args);
                break;
            case 4004:
                this.debugParticleEmitter(args);
                break;
            case 4006:
                this.debugSurfaceLightAlpha(args);
                break;
            case 4007:
                this.debugColorPlate4007(args);
                break;
            case 4008:
                if (this.mDiffusionNode != null) {
                    this.mDiffusionNode.onDebugCommand(args);
                }
                break;
            case 4009:
                this.debugColorPlate4009(args);
                break;
            case 4011:
                this.debugSurfaceLightHdr(args);
                break;
            case 4012:
                this.debugSurfaceLightBrightness(args);
                break;
            case 4013:
                this.debugSurfaceLightSaturation(args);
                break;
        }
    }

    public final void debugParticleEmitter(Object... args) {
        try {
            // args[0] must be a CanvasRender.CanvasNode and args[1] an Animation. A wrong type or
            // a short array is caught and only logged.
            CanvasRender.CanvasNode particleEmitter = (CanvasRender.CanvasNode)args[0];
            this.f(particleEmitter);
            Animation animation = (Animation)args[1];
            this.u(animation);
        } catch (Exception e) {
            LogUtils.e("BaseSurfaceLightEffect", "[debugParticleEmitter] error: " + e.getMessage());
        }

    }

    public final void debugColorPlate4007(Object... args) {
        if (this.mColorPlateShader != null) {
            this.mColorPlateShader.onDebug4007(args);
        }
    }

    public final void debugSurfaceLightAlpha(Object... args) {
        try {
            // Casting to float unboxes a Float; any other boxed type throws ClassCastException,
            // which is logged. Target and current alpha are both set, so the change shows at once
            // without a fade.
            float alpha = (float)args[0];
            this.setTargetAlpha(alpha);
            this.setCurrentAlpha(alpha);
        } catch (Exception e) {
            LogUtils.w("BaseSurfaceLightEffect", "debugSurfaceLightAlpha: " + e);
        }

    }

    public final void debugColorPlate4009(Object... args) {
        if (this.mColorPlateShader != null) {
            this.mColorPlateShader.onDebug4009(args);
        }

    }

    public final void debugColorPlate4003(Object... args) {
        if (this.mColorPlateShader != null) {
            this.mColorPlateShader.onDebug4003(args);
        }

    }

    public final void debugColorPlate4002(Object... args) {
        if (this.mColorPlateShader != null) {
            this.mColorPlateShader.onDebug4002(args);
        }

    }

    public final void debugSurfaceLightBlurRadius(Object... args) {
        // Ignored until the color plate exists. Radii of 0 or less become 0.01, so 0 or -5 both
        // give 0.01.
        if (this.mColorPlateShader != null) {
            try {
                float radius = (float)args[0];
                this.setBlurRadius(radius <= 0.0F ? 0.01F : radius);
            } catch (Exception e) {
                LogUtils.w("BaseSurfaceLightEffect", "debugSurfaceLightBlurRadius: " + e);
            }

        }
    }

    public void debugSurfaceLightBrightness(Object... args) {
        try {
            // The value is parsed only for the log line; the shader receives the whole args array.
            float brightness = (float)args[0];
            if (this.mColorPlateShader != null) {
                this.mColorPlateShader.debugBrightness(args);
                LogUtils.d("BaseSurfaceLightEffect", "debugSurfaceLightBrightness: " + brightness);
            } else {
                LogUtils.w("BaseSurfaceLightEffect", "debugSurfaceLightBrightness but mColorPanelShader is null");
            }
        } catch (Exception e) {
            LogUtils.w("BaseSurfaceLightEffect", "debugSurfaceLightBrightness error: " + e);
        }

    }

    @Override
    public void J(boolean isNightMode, boolean isHdrMode, int requestSceneId) {
        LogUtils.i("BaseSurfaceLightEffect", "[setEffectEnv] isNightMode:" + isNightMode + ", enableHdr:" + isHdrMode + ", requestScene:" + requestSceneId);
        if (this.mColorPlateShader != null) {
            this.mColorPlateShader.setEffectEnv(isNightMode, isHdrMode, requestSceneId);
        }

    }

    public final void debugSurfaceLightHdr(Object... args) {
        try {
            // setHdr acts on the blur node, not on the shader.
            float hdr = (float)args[0];
            this.setHdr(hdr);
        } catch (Exception e) {
            LogUtils.w("BaseSurfaceLightEffect", "debugSurfaceLightHdr: " + e);
        }

    }

    public void debugSurfaceLightSaturation(Object... args) {
        try {
            float saturation = (float)args[0];
            if (this.mColorPlateShader != null) {
                this.mColorPlateShader.debugSaturation(args);
                LogUtils.d("BaseSurfaceLightEffect", "debugSurfaceLightSaturation: " + saturation);
            } else {
                LogUtils.w("BaseSurfaceLightEffect", "debugSurfaceLightSaturation but mColorPanelShader is null");
            }
        } catch (Exception e) {
            LogUtils.w("BaseSurfaceLightEffect", "debugSurfaceLightSaturation error: " + e);
        }

    }

    /**
     * Read at draw time in h, so the change applies from the next frame.
     */
    public void setMaskSaveLayer(boolean must) {
        this.mSaveLayer = must;
    }

    public void initAnimations() {
        // Enter fade. Each step adds diff/350 of mTargetAlpha, capped at the target.
        // With target 1 and diff 16, alpha rises by about 0.046.
        this.t(1001, new Animation(0, 350, new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F), (progress, diff) -> {
            // The alpha is capped at mTargetAlpha, and setCurrentAlpha also updates the paint. The
            // mask gets the same value, so fill and mask fade together.
            this.setCurrentAlpha(this.mCurrentAlpha = Math.min(this.mTargetAlpha, this.mCurrentAlpha + diff / 350.0F * this.mTargetAlpha));
            if (this.mForegroundMaskNode != null) {
                this.mForegroundMaskNode.setMaskAlpha(this.mCurrentAlpha);
            }

        }));
        // Each exit step subtracts diff divided by mExitAnimation.a(), times mTargetAlpha, and
        // never goes below 0. With a() at 1000, target 1 and diff 16, alpha drops by 0.016.
        this.mExitAnimation = new Animation(0, 1000, new Animation.StartCallback() {
            @Override
            public void onStart() {
                LogUtils.d("BaseSurfaceLightEffect", "alpha exit anim start; id:" + BaseSurfaceLightEffect.this.i());
            }
        }, (progress, diff) -> {
            this.setCurrentAlpha(this.mCurrentAlpha = Math.max(0.0F, this.mCurrentAlpha - (float)diff / this.mExitAnimation.a() * this.mTargetAlpha));
            if (this.mForegroundMaskNode != null) {
                this.mForegroundMaskNode.setMaskAlpha(this.mCurrentAlpha);
            }

        }, () -> {
            // Clears both flags, so a later event 1003 takes the non-exit path and is not ignored.
            LogUtils.d("BaseSurfaceLightEffect", "alpha exit anim end; id:" + this.i());
            this.mExiting = false;
            this.N(2000);
            this.mDiffusing = false;
        });
        this.t(1002, this.mExitAnimation);
    }

    /**
     * Builds a new diffusion node on every call and replaces mDiffusionNode. Progress and fade
     * start at 1 here; event 1003 resets them to 0. The wrapped callback clears mDiffusing before
     * calling the caller's callback, which may be null.
     */
    public void startDiffusionIn(@Nullable Animation.EndCallback callback) {
        this.mDiffusionNode = new DiffusionInNode(this.mContext);
        this.mDiffusionNode.setDiffusionProgress(1.0F);
        this.mDiffusionNode.setFadeProgress(1.0F);
        this.mDiffusionNode.setOnPreDrawListener((canvas) -> {
            canvas.clipPath(this.mClipPath);
        });
        this.f(this.mDiffusionNode);
        Animation.EndCallback cb = () -> {
            LogUtils.d("BaseSurfaceLightEffect", "diffusion in animation end; id:" + this.i());
            this.mDiffusing = false;
            this.w().l(30);
            if (callback != null) {
                callback.onEnd();
            }

        };
        this.mDiffusionNode.startAnimation(this, cb);
    }

    public void ensureForegroundMask() {
        // Created at most once. It starts fully transparent and becomes visible only as the fade
        // animations raise its alpha.
        if (this.mForegroundMaskNode == null) {
            this.mForegroundMaskNode = new ForegroundMaskNode(this.mContext);
            this.mForegroundMaskNode.setOnPreDrawListener((canvas) -> {
                canvas.clipPath(this.mClipPath);
            });
            this.f(this.mForegroundMaskNode);
            this.mForegroundMaskNode.setMaskAlpha(0.0F);
        }

    }

    /**
     * Order matters: initBlurNode, then initColorPlate, then the listener that reads both nodes.
     * BaseLightEffect's pre-draw hook runs the listener body only when the geometry is dirty.
     */
    public void setupNodes() {
        this.initBlurNode();
        this.initColorPlate();
        this.setOnShapeChangedListener(() -> {
            // k receives each edge minus mEdgeRadius and m receives the size plus twice
            // mEdgeRadius. With left 100, width 400 and edge 112, that gives -12 and 624.
            this.mBlurNode.k(this.getLeft() - this.mEdgeRadius, this.getTop() - this.mEdgeRadius);
            this.mBlurNode.m(this.getWidth() + this.mEdgeRadius * 2.0F, this.getHeight() + this.mEdgeRadius * 2.0F);
            this.mRectNode.m(this.getWidth() + this.mEdgeRadius * 2.0F, this.getHeight() + this.mEdgeRadius * 2.0F);
            this.mColorPlateShader.setSize(this.getWidth() + this.mEdgeRadius * 2.0F, this.getHeight() + this.mEdgeRadius * 2.0F);
            this.mColorPlateShader.setScreenSize(this.getScreenWidth(), this.getScreenHeight());
            this.mColorPlateShader.update();
            // Rebuilt in place at zero inset, so every clip listener holding this path sees the
            // new shape.
            this.getInsetPath(this.mClipPath, 0.0F);

            for (IEffectNode node : this.mEffectNodes) {
                // Effect nodes get the unpadded bounds, unlike the blur and rect nodes.
                node.updateBounds(this.getLeft(), this.getTop(), this.getWidth(), this.getHeight());
            }

            if (this.mDiffusionNode != null) {
                this.mDiffusionNode.setOrigin(0.0F, 0.0F);
                this.mDiffusionNode.setDiffusionSize(this.getWidth(), this.getHeight());
                this.mDiffusionNode.k(this.getLeft(), this.getTop());
                this.mDiffusionNode.m(this.getWidth(), this.getHeight());
            }

            if (this.mForegroundMaskNode != null) {
                if (this.mAutoMask) {
                    // Auto mode centres a scaled box in the target. With left 0, width 1000 and
                    // scale 0.85, the mask is 850 wide at x 75.
                    this.mMaskWidth = this.getWidth() * this.mMaskScaleX;
                    this.mMaskHeight = this.getHeight() * this.mMaskScaleY;
                    this.mMaskX = this.getLeft() + this.getWidth() * (1.0F - this.mMaskScaleX) / 2.0F;
                    this.mMaskY = this.getTop() + this.getHeight() * (1.0F - this.mMaskScaleY) / 2.0F;
                }

                this.mForegroundMaskNode.m(this.mMaskWidth, this.mMaskHeight);
                this.mForegroundMaskNode.k(this.mMaskX, this.mMaskY);
                this.mForegroundMaskNode.setBlurRadius(this.mMaskBlur);
                this.mForegroundMaskNode.setSpreadRadius(this.mMaskSpread, this.mMaskSpread);
            }

        });
        // The effect listens to its own position changes, so notifyPositionChanged moves the
        // shader offset.
        this.setOnPositionChangedListener(this);
        this.mLoopAnimation.d(1, -1);
        this.t(2000, this.mLoopAnimation);
    }

    public void addEffectNode(IEffectNode node) {
        if (node != null) {
            this.mEffectNodes.add(node);
        }
    }

    public void setCurrentAlpha(float alpha) {
        this.mCurrentAlpha = alpha;
        if (this.mPaint != null) {
            // Alpha 1 maps to 255, and 0.5 maps to 127 because of truncation. Before
            // initColorPlate only the field changes.
            this.mPaint.setAlpha((int)(alpha * 255.0F));
        }
    }

    public void setExitDuration(int durationMs) {
        if (this.mExitAnimation != null) {
            this.mExitAnimation.b(durationMs);
        }
    }

    /**
     * Leaves mEdgeRadius unchanged. When a shader exists, the next updateBlurRadius replaces this
     * value with the shader's radius.
     */
    public void setBlurRadius(float radius) {
        this.mBlurRadius = radius;
        if (this.mBlurNode != null) {
            this.mBlurNode.r(radius);
        }
    }

    public void setHdr(float hdr) {
        if (this.mBlurNode != null) {
            this.mBlurNode.u(hdr);
            LogUtils.d("BaseSurfaceLightEffect", "setHdr:" + hdr);
        } else {
            LogUtils.w("BaseSurfaceLightEffect", "setHdr but mBlurNode is null");
        }
    }

    public void enableMask(boolean enable) {
        this.applyMaskParams(enable, this.mMaskScaleX, this.mMaskScaleY, this.mMaskBlur, this.mMaskSpread);
    }

    public void enableMaskWithRadii(boolean enable, float blurRadius, float spreadRadius) {
        this.applyMaskParams(enable, this.mMaskScaleX, this.mMaskScaleY, blurRadius, spreadRadius);
    }

    public void applyMaskParams(boolean enable, float scaleX, float scaleY, float blurRadius, float spreadRadius) {
        // Scales are clamped to 0..1, blur to at least 1 and spread to at least 0; for example,
        // scaleX 1.2 becomes 1 and blur 0 becomes 1. Auto sizing is switched back on. Disabling
        // passes the node to m and drops it, so a later enable creates a new node.
        this.mMaskScaleX = Math.max(0.0F, Math.min(1.0F, scaleX));
        this.mMaskScaleY = Math.max(0.0F, Math.min(1.0F, scaleY));
        this.mMaskBlur = Math.max(1.0F, blurRadius);
        this.mMaskSpread = Math.max(0.0F, spreadRadius);
        this.mAutoMask = true;
        if (enable) {
            this.ensureForegroundMask();
        } else if (this.mForegroundMaskNode != null) {
            this.m(this.mForegroundMaskNode);
            this.mForegroundMaskNode = null;
        }

    }

    public void setMaskRect(boolean enable, float width, float height, float x, float y, float blurRadius, float spreadRadius) {
        // Turns auto sizing off so that shape rebuilds keep these absolute values instead of
        // recomputing them. The values reach the mask node only at the next shape rebuild.
        this.mMaskWidth = width;
        this.mMaskHeight = height;
        this.mMaskX = x;
        this.mMaskY = y;
        this.mMaskBlur = Math.max(1.0F, blurRadius);
        this.mMaskSpread = Math.max(0.0F, spreadRadius);
        this.mAutoMask = false;
        if (enable) {
            this.ensureForegroundMask();
        } else if (this.mForegroundMaskNode != null) {
            this.m(this.mForegroundMaskNode);
            this.mForegroundMaskNode = null;
        }

    }

    public void setBlurOffset(float offset) {
        this.mBlurNode.v(offset);
    }

    public void setTargetAlpha(float targetAlpha) {
        LogUtils.d("BaseSurfaceLightEffect", this + " setTargetAlpha: " + targetAlpha);
        this.mTargetAlpha = targetAlpha;
    }

    @Override
    public void onPositionChanged(int x, int y) {
        // Converts the position into plate space by dividing by the plate scale and then
        // subtracting mEdgeRadius to match the padded rect. For example, x 200 with scale 2 and
        // edge 112 gives -12.
        this.mColorPlateShader.setOffset((float)x / this.mColorPlateScale - this.mEdgeRadius, (float)y / this.mColorPlateScale - this.mEdgeRadius);
    }

    /**
     * Recomputes the padding from the shader's current radius. Without a shader, the existing
     * mBlurRadius is still passed to the blur node.
     */
    public final void updateBlurRadius() {
        if (this.mColorPlateShader != null) {
            this.mBlurRadius = this.mColorPlateShader.getBlurRadius();
            this.mEdgeRadius = this.mBlurRadius * this.mRadiusScale * 0.7F;
        }

        if (this.mBlurNode != null) {
            this.mBlurNode.r(this.mBlurRadius);
        }

    }

    /**
     * Passes true to the shader's setColorMode; the plain setColorMode passes false and also calls
     * update.
     */
    @Override
    public void playColorModeChangeAnim(int type) {
        LogUtils.d("BaseSurfaceLightEffect", "[playColorModeChangeAnim] mode: " + type);
        super.playColorModeChangeAnim(type);
        if (this.mColorPlateShader != null) {
            this.mColorPlateShader.setColorMode(type, true);
            this.updateBlurRadius();
        }

    }

    @Override
    public void setColorMode(int colorMode) {
        LogUtils.d("BaseSurfaceLightEffect", "[setColorMode] mode: " + colorMode);
        super.setColorMode(colorMode);
        if (this.mColorPlateShader != null) {
            this.mColorPlateShader.setColorMode(colorMode, false);
            this.mColorPlateShader.update();
            this.updateBlurRadius();
        }

    }

    /**
     * Event ids match the keys given to t when the animations were passed in: 1001 for the enter
     * fade, 1002 for the exit fade and 2000 for the loop.
     */
    @Override
    public void onAnimationEvent(int event) {
        switch (event) {
            case 1001:
                this.mExiting = false;
                this.mDiffusing = false;
                this.D(1001);
                this.E(2000);
                break;
            case 1002:
                // mExiting is set before the exit starts, so a 1003 that arrives during it starts
                // the diffusion from the alpha reached so far.
                this.mExiting = true;
                this.N(1001);
                this.E(1002);
                break;
            case 1003:
                // Ignored while a diffusion runs. The flag is cleared by the diffusion end
                // callback, the exit end, or events 1001 and 2000.
                if (this.mDiffusing) {
                    return;
                }

                if (this.mDiffusionNode != null) {
                    this.mDiffusionNode.setDiffusionProgress(0.0F);
                    this.mDiffusionNode.setFadeProgress(0.0F);
                    // During an exit the diffusion starts from the current partial alpha;
                    // otherwise it starts from 0.
                    if (this.mExiting) {
                        this.mDiffusionNode.setStartAlpha(this.mCurrentAlpha);
                    } else {
                        this.mDiffusionNode.setStartAlpha(0.0F);
                    }
                }

                this.w().l(60);
                this.mDiffusing = true;
                // The fill alpha is set straight to the target instead of fading.
                this.setCurrentAlpha(this.mTargetAlpha);
                this.D(1003);
                this.mExiting = false;
                this.E(2000);
                break;
            case 1004:
                this.setCurrentAlpha(this.mTargetAlpha);
                this.E(1004);
                this.E(2000);
                break;
            case 1005:
                this.E(1005);
                break;
            case 2000:
                this.mExiting = false;
                this.mDiffusing = false;
                this.D(2000);
                break;
            default:
                // Ids not handled above go to every added effect node.
                for (IEffectNode node : this.mEffectNodes) {
                    node.onAnimationEvent(event);
                }
        }

    }

    /**
     * The layer spans the whole canvas, and restore depends on the same flag, so each save is
     * paired with a restore.
     */
    @Override
    public void h(Canvas canvas) {
        if (this.mSaveLayer) {
            canvas.saveLayer(0.0F, 0.0F, (float)canvas.getWidth(), (float)canvas.getHeight(), (Paint)null);
        }

        super.h(canvas);
        if (this.mSaveLayer) {
            canvas.restore();
        }

    }

    @Override
    public void setColorPlateScale(float colorPlateScale) {
        LogUtils.d("BaseSurfaceLightEffect", "[setColorPlateScale] colorPlateScale: " + colorPlateScale);
        super.setColorPlateScale(colorPlateScale);
        if (this.mColorPlateShader != null) {
            this.mColorPlateShader.setColorPlateScale(colorPlateScale);
            this.mColorPlateShader.update();
        }

    }
}
