/*
 * Draws a glow around a rounded shape using three blurred stroke layers (small, medium and large)
 * that share one outline path and one clip path. Each layer is shaded with a horizontal white
 * gradient that runs from 20% to full opacity. The shape-changed listener refills both paths,
 * rebuilds the gradients and then calls updateShape. The animations keyed 1001 and 1002 raise and
 * lower a shared progress value that scales every layer's alpha. The running and reversing flags
 * let a 1003 start hand the current progress to the diffusion node. B applies numeric tuning ops,
 * and J picks alpha, brightness and saturation for scene 3000.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

public class FullFlowOuterGrowGradientEffect extends ColorPlateBasedOuterGrowLightEffect {
    public CanvasRender.PathNode smallStrokeNode = null;
    /**
     * The three peak alphas, out of 255, are scaled by progress in applyAlpha, and the wider
     * layers peak lower.
     */
    public float smallAlpha = 183f;
    public CanvasRender.PathNode mediumStrokeNode = null;
    public float mediumAlpha = 153f;
    public CanvasRender.PathNode largeStrokeNode = null;
    public float largeAlpha = 107f;
    /**
     * clipPath is the inset area cut away before each stroke draws, and outlinePath is the rounded
     * rect every stroke follows; both are refilled in place on each shape change.
     */
    public final Path clipPath = new Path();
    public final Path outlinePath = new Path();

    /**
     * The fade amount runs from 0 to 1 and is shared by both fade animations. It is passed to the
     * diffusion node when a 1003 start arrives while reversing.
     */
    public float progress = 0f;
    public boolean running;
    public boolean reversing;

    /**
     * The gradient runs from white at 20% opacity on the left edge to opaque white on the right,
     * and the paint's own alpha still multiplies the result.
     */
    public static final int[] gradientColors = new int[]{Color.argb(0.2f, 1f, 1f, 1f), Color.argb(1f, 1f, 1f, 1f)};
    public static final float[] gradientPositions = new float[]{0f, 1.0f};


    public FullFlowOuterGrowGradientEffect(Context context) {
        super(context, 301, 1.0f, 200);
        smallStrokeNode = createStrokeNode(3f, 9f);
        mediumStrokeNode = createStrokeNode(13f, 18f);
        largeStrokeNode = createStrokeNode(26f, 45f);
        initColorPlateNode();
        setOnShapeChangedListener(() -> {
            // The paths are refilled before setPath and updateShape, so the nodes and the shape
            // update see the new geometry.
            getInsetPath(clipPath, 1f);
            getRoundRectPath(outlinePath, 1f);
            smallStrokeNode.setPath(outlinePath);
            mediumStrokeNode.setPath(outlinePath);
            largeStrokeNode.setPath(outlinePath);
            // The shaders are rebuilt on each shape change because their end x is read from width at
            // that moment.
            smallStrokeNode.getPaint().setShader(new LinearGradient(0, 0, width, 0, gradientColors, gradientPositions, Shader.TileMode.CLAMP));
            mediumStrokeNode.getPaint().setShader(new LinearGradient(0, 0, width, 0, gradientColors, gradientPositions, Shader.TileMode.CLAMP));
            largeStrokeNode.getPaint().setShader(new LinearGradient(0, 0, width, 0, gradientColors, gradientPositions, Shader.TileMode.CLAMP));
            updateShape();
        });
        t(1001,
                new Animation(0, 350, new PathInterpolator(0.33f, 0, 0.67f, 1f),
                        (frameCount, timeDiff) -> {
                            // Elapsed time is added as a fraction of 350 ms and clamped at 1. A 16
                            // ms frame adds about 0.046, so fading up from 0 takes about 22
                            // frames.
                            progress = Math.min(1f, progress + (float) (timeDiff) / 350.0f);
                            applyAlpha(progress);
                            refresh();
                        }));
        t(1002,
                new Animation(0, 1000, (frameCount, timeDiff) -> {
                    // Elapsed time over 1000 ms is subtracted and clamped at 0. A 16 ms frame
                    // removes 0.016, so going from 1 to 0 takes about 63 frames.
                    progress = Math.max(0f, progress - (float) (timeDiff) / 1000.0f);
                    applyAlpha(progress);
                    refresh();
                }, () -> {
                    // Clearing running here means a later 1003 start is no longer ignored.
                    reversing = false;
                    finishAnimation();
                    running = false;
                }));
        t(2000,
                new Animation(0, Integer.MAX_VALUE, (frameCount, timeDiff) -> refresh()));
        initAnimations();
    }

    private void initAnimations() {
        t(1003,
                new Animation(0, Integer.MAX_VALUE, (frameCount, timeDiff) -> refresh()));
        setOnEndListener(() -> {
            running = false;
        });
    }

    /**
     * Each peak is multiplied by the factor and truncated, so at 0.5 the layers get 91, 76 and 53.
     */
    private void applyAlpha(float alphaFactor) {
        smallStrokeNode.getPaint().setAlpha((int) (smallAlpha * alphaFactor));
        mediumStrokeNode.getPaint().setAlpha((int) (mediumAlpha * alphaFactor));
        largeStrokeNode.getPaint().setAlpha((int) (largeAlpha * alphaFactor));
    }

    /**
     * sw is half the drawn width, because a stroke spreads equally on both sides of the path, and
     * br is the blur radius. The paint starts black with alpha 0, so nothing shows until
     * applyAlpha runs. Each draw first clips out the area inside clipPath, so only the outer part
     * of the stroke and its blur remain.
     */
    public final CanvasRender.PathNode createStrokeNode(float sw, float br) {
        Paint strokePaint = new Paint();
        strokePaint.setStrokeWidth(sw * 2);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.argb(1.0f, 0.0f, 0.0f, 0.0f));
        strokePaint.setAlpha(0);
        strokePaint.setMaskFilter(new BlurMaskFilter(br, BlurMaskFilter.Blur.NORMAL));
        CanvasRender.PathNode strokePathNode = new CanvasRender.PathNode(strokePaint);
        strokePathNode.setOnPreDrawListener(canvas -> canvas.clipOutPath(clipPath));
        f(strokePathNode);
        return strokePathNode;
    }

    /**
     * Index 0 gives the small layer and 1 the medium layer; any other value, including negatives,
     * gives the large layer.
     */
    public final CanvasRender.PathNode getStrokeNode(int layerIdx) {
        CanvasRender.PathNode node;
        if (layerIdx == 0) {
            node = smallStrokeNode;
        } else if (layerIdx == 1) {
            node = mediumStrokeNode;
        } else {
            node = largeStrokeNode;
        }
        return node;
    }

    /**
     * Maps 0..1 to 0..255 by truncation, so 0.54 gives 137. Nothing happens while mPaint is null.
     */
    public void setOverallAlpha(float overallAlphaFactor) {
        if (mPaint != null)
            mPaint.setAlpha((int) (overallAlphaFactor * 255));
    }

    @Override
    public void B(int op, Object... params) {
        // params must hold boxed values of exactly the types cast here (Float and Integer),
        // otherwise a ClassCastException is thrown. An unknown op matches no case but still
        // reaches l().
        switch (op) {
            case 1001:
                float sw = (float) params[0];
                int layerIndex = (int) params[1];
                getStrokeNode(layerIndex).getPaint().setStrokeWidth(sw * 2.0f);
                break;
            case 1002:
                float br = (float) params[0];
                int idx = (int) params[1];
                BlurMaskFilter maskFilter = new BlurMaskFilter(br, BlurMaskFilter.Blur.NORMAL);
                getStrokeNode(idx).getPaint().setMaskFilter(maskFilter);
                break;
            case 1003:
                setBrightness((Float) params[0]);
                break;
            case 1004:
                // Here the alpha comes first and the layer index second, the reverse of ops 1001
                // and 1002.
                getStrokeNode((int) params[1]).getPaint().setAlpha((int) params[0]);
                break;
            case 1005:
                setGlowExtension((Float) params[0]);
                break;
            case 1006:
                if (mDiffusionNode != null)
                    mDiffusionNode.onDebugCommand(params);
                break;
        }
        l();
    }

    @Override
    public void J(boolean isNightMode, boolean enableHdr, int requestScene) {
        // Every call is logged, but only scene 3000 changes alpha, brightness and saturation here.
        super.J(isNightMode, enableHdr, requestScene);
        LogUtils.i("FullFlowOuterGrowGradientEffect", "[setEffectEnv] isNightMode:" + isNightMode + ", enableHdr:" + enableHdr + ", requestScene:" + requestScene);
        if (requestScene != 3000) {
            return;
        }
        setOverallAlpha(isNightMode ? 0.54f : 1.0f);
        // With HDR, brightness rises to 2 and saturation stays at 1. Without it, brightness stays
        // at 1 and saturation rises to 1.54.
        if (enableHdr) {
            setBrightness(2.0f);
            setSaturation(1.0f);
        } else {
            setBrightness(1.0f);
            setSaturation(1.54f);
        }
    }

    @Override
    public void h(Canvas canvas) {
        // The offscreen layer extends 100 px past each bound, so the blurred glow that spreads
        // outside the shape is kept when the layer is composited.
        canvas.saveLayer(getLeftBound() - 100.0f, getTopBound() - 100.0f, getRightBound() + 100.0f, getBottomBound() + 100.0f, null, Canvas.ALL_SAVE_FLAG);
        super.h(canvas);
        canvas.restore();
    }

    @Override
    public void startAnimation(int aniKey) {
        switch (aniKey) {
            case 1001: {
                // Clearing both flags means a following 1003 start is not blocked and passes 0 to
                // the diffusion node.
                running = false;
                reversing = false;
                D(1001);
                E(2000);
            }
            break;
            case 1002: {
                // Setting this flag means a 1003 start during the fade-out passes the current
                // progress to the diffusion node.
                reversing = true;
                E(1002);
            }
            break;
            case 1003: {
                // A 1003 start is ignored while running, so repeated starts do not reset progress.
                if (running)
                    break;
                if (mDiffusionNode != null) {
                    mDiffusionNode.setStartAlpha(0f);
                    mDiffusionNode.setEndAlpha(0f);
                    if (reversing) {
                        // progress is read before it is forced to 1 below; swapping the two steps
                        // would always pass 1.
                        mDiffusionNode.setProgress(progress);
                    } else {
                        mDiffusionNode.setProgress(0f);
                    }
                }
                running = true;
                // Alpha jumps straight to its peak here, with no fade-in.
                progress = 1f;
                applyAlpha(progress);
                D(1003);
                reversing = false;
            }
            break;
        }
    }
}
