/*
 * Draws a single blurred stroke around a rounded shape and, when the device supports it, turns on
 * a vibrancy flag on its paint through reflection. Shape changes refill the clip and outline paths
 * and then call updateShape. The 1001 and 1002 animations move a shared progress value that is
 * pushed straight into the stroke alpha. startAnimation uses the running and reversing flags to
 * decide whether a 1003 start runs and what progress the diffusion node gets. B and the public
 * helpers retune stroke width and blur; when given a View, they also set its vibrancy offset to
 * stroke width plus blur radius. With parameter debugging on, h reapplies width and blur from
 * system properties on every draw.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemProperties;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.fastrenderengine.utils.ReflectUtils;
import com.vivo.systemlighteffect.base.DiffusionOuterGrowLightEffect;
import com.vivo.systemlighteffect.utils.DebugUtils;
import com.vivo.systemlighteffect.utils.VibrancyUtils;

public class FullFlowOuterGrowVibrancyEffect extends DiffusionOuterGrowLightEffect {

    public CanvasRender.PathNode strokeNode = null;
    /**
     * The peak stroke alpha, so at progress 0.5 applyAlpha sets 127.
     */
    public float maxAlpha = 255f;
    public final Path clipPath = new Path();
    public final Path outlinePath = new Path();

    public float progress = 0f;
    public boolean running, reversing;

    public FullFlowOuterGrowVibrancyEffect(Context context) {
        super(context, 301, 1.0f, 200);

        // The defaults are a 21.2 px drawn width and a blur of 22.8, the same pair as preset style
        // 0 and the debug property fallbacks.
        strokeNode = createStrokeNode(10.6f, 22.8f);

        setOnShapeChangedListener(() -> {
            getInsetPath(clipPath, 1f);
            getRoundRectPath(outlinePath, 1f);
            strokeNode.setPath(outlinePath);
            updateShape();
        });

        t(1001,
                new Animation(0, 350, new PathInterpolator(0.33f, 0, 0.67f, 1f),
                        (frameCount, timeDiff) -> applyAlpha(progress = Math.min(1f, progress + (float) timeDiff / 350.0f))));
        t(1002,
                new Animation(0, 1000,
                        (frameCount, timeDiff) -> applyAlpha(progress = Math.max(0f, progress - (float) timeDiff / 1000.0f)), () -> {
                    reversing = false;
                    finishAnimation();
                    running = false;
                }));

        setOnEndListener(() -> {
            running = false;
        });
    }

    private void applyAlpha(float alphaFactor) {
        strokeNode.getPaint().setAlpha((int) (maxAlpha * alphaFactor));
    }

    private CanvasRender.PathNode createStrokeNode(float sw, float br) {
        Paint strokePaint = new Paint();
        strokePaint.setStrokeWidth(sw * 2);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.argb(1.0f, 0.0f, 0.0f, 0.0f));
        strokePaint.setAlpha(0);
        strokePaint.setMaskFilter(new BlurMaskFilter(br, BlurMaskFilter.Blur.NORMAL));
        // setVibrancyEffect is looked up by name with a single boolean parameter and called only
        // when the support check passes.
        if (DebugUtils.isSupportOuterGrowLightVibrancy())
            ReflectUtils.invokeMethod(strokePaint, "setVibrancyEffect", new Class[]{boolean.class}, new Object[]{true});
        CanvasRender.PathNode strokePathNode = new CanvasRender.PathNode(strokePaint);
        strokePathNode.setOnPreDrawListener(canvas -> canvas.clipOutPath(clipPath));
        f(strokePathNode);
        return strokePathNode;
    }

    @Override
    public void B(int op, Object... params) {
        // params[0] is a View for ops 1001, 1002 and 1007. The numeric entries must be boxed Float
        // or Integer exactly as cast. Ops this switch does not list change nothing but still reach
        // l().
        switch (op) {
            case 1001:
                View view0 = (View) params[0];
                float sw = (float) params[1];
                // The offset is the truncated sum of params[1] and params[2], so 10.6 and 22.8
                // give 33. Op 1002 computes the same sum but takes its blur from params[2].
                VibrancyUtils.setVibrancyOffset(view0, (int) ((float) params[1] + (float) params[2]), 4);
                strokeNode.getPaint().setStrokeWidth(sw * 2.0f);
                break;
            case 1002:
                View view1 = (View) params[0];
                float br = (float) params[2];
                VibrancyUtils.setVibrancyOffset(view1, (int) ((float) params[1] + (float) params[2]), 4);
                BlurMaskFilter maskFilter = new BlurMaskFilter(br, BlurMaskFilter.Blur.NORMAL);
                strokeNode.getPaint().setMaskFilter(maskFilter);
                break;
            case 1004:
                // This is a raw 0 to 255 alpha, and the next applyAlpha call overwrites it.
                strokeNode.getPaint().setAlpha((int) params[0]);
                break;
            case 1006:
                if (mDiffusionNode != null)
                    mDiffusionNode.onDebugCommand(params);
                break;
            case 1007: {
                // The arguments are the view, an offset, a grey level, a blur radius and a mode,
                // in that order.
                applyVibrancyMaterial((View) params[0], (float) params[1], (int) params[2], (float) params[3], (int) params[4]);
            }
            break;
        }
        l();
    }

    public void applyPresetStyle(View view, int style) {
        // Any style other than 0 or 1 leaves the stroke unchanged.
        if (style == 0) {
            applyStrokeAndBlur(view, 10.6f, 22.8f);
        } else if (style == 1) {
            applyStrokeAndBlur(view, 8f, 20f);
        }
    }

    @Override
    public void h(Canvas canvas) {
        canvas.saveLayer(getLeftBound() - 100.0f, getTopBound() - 100.0f, getRightBound() + 100.0f, getBottomBound() + 100.0f, null, Canvas.ALL_SAVE_FLAG);
        // When debugging is on, the properties are read on every draw. A non-numeric value makes
        // Float.parseFloat throw, and the null view means no vibrancy offset is set.
        if (DebugUtils.isEnableEffectParamsDebug()) {
            float strokeWidth = Float.parseFloat(SystemProperties.get("persist.debug.systemeffect.outergrow.strokewidth", "10.6"));
            float blurRadius = Float.parseFloat(SystemProperties.get("persist.debug.systemeffect.outergrow.blurradius", "22.8"));
            applyStrokeAndBlur(null, strokeWidth, blurRadius);
        }
        super.h(canvas);
        canvas.restore();
    }

    public final void applyStrokeAndBlur(View view, float strokeWidth, float blurRadius) {
        strokeNode.getPaint().setStrokeWidth(strokeWidth * 2.0f);
        BlurMaskFilter maskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
        strokeNode.getPaint().setMaskFilter(maskFilter);
        if (view != null) {
            // The offset is truncated, so a width of 8 and a blur of 20 give 28.
            VibrancyUtils.setVibrancyOffset(view, (int) (strokeWidth + blurRadius), 4);
        }
    }

    public final void applyVibrancyMaterial(View view, float offset, int strokeColor, float blurRadius, int mode) {
        try {
            // strokeColor is used as the grey level on all three channels, so 200 gives rgb(200,
            // 200, 200). The other array entries are passed as they stand.
            ReflectUtils.invokeMethodAll(view, "setMaterialCustomized", new Object[]{0.5f, offset, Color.rgb(255, 255, 255), 0f, 10,
                    Color.rgb(strokeColor, strokeColor, strokeColor), blurRadius, mode, Color.rgb(0, 0, 0), 0f, 0, 1f, 0, 4});
            // This runs only if the first call did not throw. Any exception from either call is
            // caught and dropped.
            ReflectUtils.invokeMethod(strokeNode.getPaint(), "setVibrancyEffect", new Class[]{boolean.class}, new Object[]{true});
        } catch (Exception ignore) {
        }
    }


    @Override
    public void startAnimation(int aniKey) {
        LogUtils.d("FullFlowOuterGrowVibrancyEffect", "[startAnimation] animationId: " + aniKey);
        switch (aniKey) {
            case 1001: {
                running = false;
                reversing = false;
                D(1001);
                E(2000);
            }
            break;
            case 1002:
                reversing = true;
                E(1002);
                break;
            case 1003:
                // A 1003 start is ignored while running, so it cannot restart the stroke at full
                // alpha mid-run.
                if (running)
                    break;
                if (mDiffusionNode != null) {
                    mDiffusionNode.setStartAlpha(0f);
                    mDiffusionNode.setEndAlpha(0f);
                    if (reversing) {
                        // progress is read here before it is set to 1 below, so the diffusion node
                        // continues from where the fade-out had reached.
                        mDiffusionNode.setProgress(progress);
                    } else {
                        mDiffusionNode.setProgress(0f);
                    }
                }
                running = true;
                progress = 1f;
                applyAlpha(progress);
                D(1003);
                reversing = false;
                break;
        }
    }
}
