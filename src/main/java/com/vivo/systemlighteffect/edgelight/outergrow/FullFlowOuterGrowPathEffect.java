/*
 * Draws a glow around a rounded shape using three blurred stroke layers that follow one shared
 * outline path and clip out one shared inset path. The stroke paints keep their plain black colour
 * with no shader. Shape changes refill both paths and call updateShape. A shared progress value,
 * moved up over 350 ms or down over 1000 ms by the 1001 and 1002 animations, scales each layer's
 * alpha. The running and reversing flags control how a 1003 start seeds the diffusion node. B
 * retunes stroke width, blur, alpha, brightness and glow extension by numeric op.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

@Deprecated
public class FullFlowOuterGrowPathEffect extends ColorPlateBasedOuterGrowLightEffect {
    public CanvasRender.PathNode smallStrokeNode = null;
    public float smallAlpha = 183f;
    public CanvasRender.PathNode mediumStrokeNode = null;
    public float mediumAlpha = 153f;
    public CanvasRender.PathNode largeStrokeNode = null;
    public float largeAlpha = 107f;
    public final Path clipPath = new Path();
    public final Path outlinePath = new Path();
    public float progress = 0f;
    public boolean running;
    public boolean reversing;

    public FullFlowOuterGrowPathEffect(Context context) {
        super(context, 301, 1.0f, 200);
        smallStrokeNode = createStrokeNode(3f, 9f);
        mediumStrokeNode = createStrokeNode(13f, 18f);
        // The large layer has a half-width of 22, giving a 44 px drawn stroke, and a blur radius
        // of 45.
        largeStrokeNode = createStrokeNode(22f, 45f);
        initColorPlateNode();
        // Brightness is fixed at 2 once here, and later changes in this class come only from op
        // 1003 in B.
        setBrightness(2.0f);
        setOnShapeChangedListener(() -> {
            getInsetPath(clipPath, 1f);
            getRoundRectPath(outlinePath, 1f);
            smallStrokeNode.setPath(outlinePath);
            mediumStrokeNode.setPath(outlinePath);
            largeStrokeNode.setPath(outlinePath);
            updateShape();
        });
        t(1001,
                new Animation(0, 350, new PathInterpolator(0.33f, 0, 0.67f, 1f),
                        (frameCount, timeDiff) -> {
                            // Each frame adds its elapsed time divided by 350, capped at 1. For
                            // example, 0.9 plus a 50 ms frame gives 1.04, which is clamped to 1.
                            progress = Math.min(1f, progress + (float) (timeDiff) / 350.0f);
                            applyAlpha(progress);
                            refresh();
                        }));
        t(1002,
                new Animation(0, 1000, (frameCount, timeDiff) -> {
                    // Each frame removes its elapsed time divided by 1000, floored at 0, so a 100
                    // ms frame takes 0.1 off.
                    progress = Math.max(0f, progress - (float) (timeDiff) / 1000.0f);
                    applyAlpha(progress);
                    refresh();
                }, () -> {
                    // The end callback resets both flags, so the next 1003 start runs and seeds
                    // the diffusion node with 0.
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
     * The width is doubled because a stroke is centred on the path. The paint starts at alpha 0,
     * so the layer stays invisible until applyAlpha. The pre-draw clip removes everything inside
     * clipPath, leaving only the outward half of the stroke and its blur.
     */
    private CanvasRender.PathNode createStrokeNode(float sw, float br) {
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
     * Only 0 and 1 pick the small and medium layers; every other index falls to the large layer.
     */
    private CanvasRender.PathNode getStrokeNode(int layerIdx) {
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
     * At a factor of 0.25 the layers get 45, 38 and 26 after truncation.
     */
    private void applyAlpha(float alphaFactor) {
        smallStrokeNode.getPaint().setAlpha((int) (smallAlpha * alphaFactor));
        mediumStrokeNode.getPaint().setAlpha((int) (mediumAlpha * alphaFactor));
        largeStrokeNode.getPaint().setAlpha((int) (largeAlpha * alphaFactor));
    }

    @Override
    public void B(int op, Object... params) {
        // The casts require boxed Float and Integer values in the positions read; any other type
        // throws. Op 1004 takes the alpha first and the layer second, unlike ops 1001 and 1002.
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
    public void h(Canvas canvas) {
        // The layer margin is 300 px on each side, so the blurred strokes drawn outside the bounds
        // stay inside the saved layer.
        canvas.saveLayer(getLeftBound() - 300.0f, getTopBound() - 300.0f, getRightBound() + 300.0f, getBottomBound() + 300.0f, null, Canvas.ALL_SAVE_FLAG);
        super.h(canvas);
        canvas.restore();
    }

    @Override
    public void startAnimation(int aniKey) {
        // Every id is logged, including ones that match no case and so change nothing.
        LogUtils.d("FullFlowOuterGrowPathEffect", "[startAnimation] animationId: " + aniKey);
        switch (aniKey) {
            case 1001: {
                running = false;
                reversing = false;
                D(1001);
                E(2000);
            }
            break;
            case 1002: {
                reversing = true;
                E(1002);
            }
            break;
            case 1003: {
                // A 1003 start is skipped while already running, which keeps progress from being
                // reset to 1 mid-run.
                if (running)
                    break;
                if (mDiffusionNode != null) {
                    mDiffusionNode.setStartAlpha(0f);
                    mDiffusionNode.setEndAlpha(0f);
                    if (reversing) {
                        // This passes the progress reached so far in the fade-out, read before the
                        // assignment to 1 below.
                        mDiffusionNode.setProgress(progress);
                    } else {
                        mDiffusionNode.setProgress(0f);
                    }
                }
                running = true;
                // The strokes go straight to full alpha rather than fading in.
                progress = 1f;
                applyAlpha(progress);
                D(1003);
                reversing = false;
            }
            break;
        }
    }
}
