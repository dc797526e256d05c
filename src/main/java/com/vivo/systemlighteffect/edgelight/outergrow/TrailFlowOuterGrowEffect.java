/*
 * Draws two shader layers, a trail flow and its highlight, on one shared mesh as nodes over the
 * color-plate base effect. A shape-change listener rebuilds the mesh at glowWidth and gives both
 * shaders the trail length as a fraction of the mesh length. Alpha animations fade both shaders
 * together, and flow animations also move both along the mesh at flowSpeed, restarting themselves
 * on finish. dispatchCommand and setEffectEnv retune width, brightness, HDR level, highlight color
 * and bloom, and setEffectEnv picks a night, HDR or SDR preset, with night taking precedence.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.canvasrender.CanvasMesh;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.ViewHdrUtils;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;
import com.vivo.systemlighteffect.shader.TrailFlowHighlightShader;
import com.vivo.systemlighteffect.shader.TrailFlowShader;
import com.vivo.systemlighteffect.utils.ColorUtils;

public class TrailFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect {
    private static final int ALPHA_APPEARING_ANIMATION = 1001;
    private static final int ALPHA_DISAPPEAR_ANIMATION = 1002;
    private static final int FLOW_APPEARING_ANIMATION = 2001;
    private static final int FLOW_DISAPPEAR_ANIMATION = 2002;

    /**
     * Measured in the units of the mesh length. The shaders receive the ratio, so 1200 / 2000
     * gives 0.6.
     */
    public float trailLength = 1200.0f;
    /**
     * Replaced on every shape change with the built mesh's length, even when that length is zero.
     * A zero value blocks length updates both in the listener and in command 2004.
     */
    public float meshLength = 2000.0f;
    /**
     * The flow animations add flowSpeed to the offset per 1000 units of animation time. They read
     * it on every step, so a change takes effect on the next frame.
     */
    public float flowSpeed = 0.2f;
    public float glowWidth = 47.0f;
    public float highlightWidth = 0.7f;
    public float highlightSpread = 1.0f;
    public float highlightLevel = 2.0f;
    public float baseBrightness = 2.0f;
    /**
     * Passed to setHdrLevel. setEffectEnv overwrites it for each mode.
     */
    public float HDR_LEVEL = 1.4f;

    public TrailFlowShader trailFlowShader = null;
    public CanvasRender.MeshNode mMeshNode = null;
    public TrailFlowHighlightShader highlightShader = null;
    public CanvasRender.MeshNode mHighlightMeshNode = null;

    /**
     * Shared by all four animations as the alpha of both shaders, and clamped to [0, 1].
     */
    public float progress = 0f;
    /**
     * The position passed to both shaders. Only the flow animations advance it, so the alpha
     * animations fade the trail in place.
     */
    public float flowOffset = 0f;
    public Paint highlightPaint;

    public final float[] trailStartColors = {1f, 0f, 1f, 1f};
    public final float[] trailEndColors = {1f, 0f, 1f, 0f};
    public final float[] highlightColors = {1f, 0.52f, 1f, 1f};
    /**
     * Passed to setBrightness, not used as an alpha.
     */
    public float baseAlpha = 2.0f;

    public TrailFlowOuterGrowEffect(Context context) {
        super(context, 301, 1.0f, 200.0f);
        initTrailFlowShader();

        set7ShapeAndPlate();
        setBrightness(baseAlpha);
        setGlowExtension(20.0f);
        initHighlightShader();
        // setHdrLevel dereferences highlightPaint and highlightShader, so it must follow
        // initHighlightShader.
        setHdrLevel(HDR_LEVEL);
        setOnShapeChangedListener(() -> {
            // The mesh length is saved before the check, and both nodes share the same arrays. For
            // example, a mesh of length 2000 with the default trail gives both shaders a length of
            // 0.6.
            CanvasMesh canvasMesh = createMesh(1.0f, glowWidth, true);
            meshLength = canvasMesh.getLength();
            if (canvasMesh.getVertices() != null && meshLength > 0.f) {
                mMeshNode.setVertices(canvasMesh.getVertices());
                mMeshNode.setTexCoords(canvasMesh.getTexCoords());
                mMeshNode.setIndices(canvasMesh.getIndices());
                trailFlowShader.setLength(trailLength / meshLength);

                mHighlightMeshNode.setVertices(canvasMesh.getVertices());
                mHighlightMeshNode.setTexCoords(canvasMesh.getTexCoords());
                mHighlightMeshNode.setIndices(canvasMesh.getIndices());
                highlightShader.setLength(trailLength / meshLength);
            }
            notifyMeshUpdated();
        });
        // The lambda's progress parameter shadows the field, hence this.progress. Each step adds
        // interpolatedDuration / 500, so a full fade takes a total of 500.
        addAnimation(ALPHA_APPEARING_ANIMATION, new Animation(0, Integer.MAX_VALUE, (progress, interpolatedDuration) -> {
            this.progress = Math.min(1f, this.progress + (float) interpolatedDuration / 500);
            trailFlowShader.setAlpha(this.progress);
            highlightShader.setAlpha(this.progress);
            requestFrame();
        }));
        addAnimation(ALPHA_DISAPPEAR_ANIMATION, new Animation(0, 500, (progress, interpolatedDuration) -> {
            this.progress = Math.max(0f, this.progress - (float) interpolatedDuration / 500);
            trailFlowShader.setAlpha(this.progress);
            highlightShader.setAlpha(this.progress);
            requestFrame();
        }));

        // Fades like the alpha animation and also moves the trail: a step of 16 adds 16 / 1000 ×
        // 0.2 = 0.0032 to flowOffset. The parameter progress is reassigned to the new alpha before
        // the trail shader receives it.
        addAnimation(FLOW_APPEARING_ANIMATION, new Animation(0, Integer.MAX_VALUE, (progress, interpolatedDuration) -> {
            progress = Math.min(1f, this.progress + (float) interpolatedDuration / 500);
            this.progress = progress;
            trailFlowShader.setAlpha(progress);
            highlightShader.setAlpha(this.progress);
            flowOffset += (float) interpolatedDuration / 1000 * flowSpeed;
            trailFlowShader.setPos(flowOffset);
            highlightShader.setPos(flowOffset);
            requestFrame();
        }));
        // The trail keeps moving while it fades out over 500.
        addAnimation(FLOW_DISAPPEAR_ANIMATION, new Animation(0, 500, (progress, interpolatedDuration) -> {
            progress = Math.max(0f, this.progress - (float) interpolatedDuration / 500);
            this.progress = progress;
            trailFlowShader.setAlpha(progress);
            highlightShader.setAlpha(this.progress);
            flowOffset += (float) interpolatedDuration / 1000 * flowSpeed;
            trailFlowShader.setPos(flowOffset);
            highlightShader.setPos(flowOffset);
            requestFrame();
        }));
    }

    private void initTrailFlowShader() {
        trailFlowShader = new TrailFlowShader(mContext);

        trailFlowShader.setAlpha(progress);
        trailFlowShader.setPos(flowOffset);
        trailFlowShader.setVerticalIndentControlPoints(trailStartColors);
        trailFlowShader.setVerticalControlPoints(trailEndColors);
        trailFlowShader.setHorizontalControlPoints(highlightColors);

        Paint paint = new Paint();
        paint.setShader(trailFlowShader);
        mMeshNode = new CanvasRender.MeshNode(paint);
        addNode(mMeshNode);
    }

    @Override
    public void dispatchCommand(int action, Object... params) {
        // params[0] must match each case's cast. Every action, known or not, ends with
        // invalidateEffect.
        switch (action) {
            case 2011:
                mColorPlateShader.setRecordStyle(params);
                break;
            case 2012:
                mColorPlateShader.setExampleStyle(params);
                break;
            case 2013:
                mPaint.setAlpha((int) (255 * (float) params[0]));
                break;
            case 2003:
                setGlowExtension((float) params[0]);
                break;
            case 2004:
                // Without a positive mesh length the value is only stored, and it reaches the
                // shaders at the next shape change.
                trailLength = (float) params[0];
                // Both the trail and highlight shaders get the new ratio here.
                if (meshLength > 0.f) {
                    trailFlowShader.setLength(trailLength / meshLength);
                    highlightShader.setLength(trailLength / meshLength);
                }
                break;
            case 2005:
                flowSpeed = (float) params[0];
                break;
            case 2001:
                // glowWidth is read by the shape-change listener when it builds the mesh and by
                // drawContent for the layer margin.
                glowWidth = (float) params[0];
                rebuildShape();
                break;
            case 2006:
                trailFlowShader.setVerticalIndentControlPoints((float[]) params[0]);
                break;
            case 2007:
                trailFlowShader.setVerticalControlPoints((float[]) params[0]);
                break;
            case 2008:
                trailFlowShader.setHorizontalControlPoints((float[]) params[0]);
                break;
            case 2009:
                highlightShader.setHighlightWidthRatio((float) params[0]);
                break;
            case 2010:
                highlightShader.setHighlightAlpha((float) params[0]);
                break;
            case 2002:
                setBrightness((float) params[0]);
                // One value drives both the base brightness and the highlight HDR level.
                setHdrLevel((float) params[0]);
                break;
            case 2014:
                // Cases 2014 and 2015 both recompute the highlight color from white using the
                // current baseBrightness and highlightLevel, so each keeps the other's last value.
                baseBrightness = (float) params[0];
                int baseBrightnessWhite = 0xFFFFFFFF;
                int baseBrightnessColor = ColorUtils.adjustColor(baseBrightnessWhite, baseBrightness, highlightLevel);
                highlightShader.setColor(baseBrightnessColor);
                break;
            case 2015:
                highlightLevel = (float) params[0];
                int level = ColorUtils.adjustColor(0xFFFFFFFF, baseBrightness, highlightLevel);
                highlightShader.setColor(level);
                break;
            default:
                break;
        }
        invalidateEffect();
    }

    public final void initHighlightShader() {
        highlightShader = new TrailFlowHighlightShader(mContext);
        highlightShader.setAlpha(progress);
        highlightShader.setColor(0xFFFFFFFF);
        highlightShader.setPos(flowOffset);
        highlightShader.setVerticalIndentControlPoints(trailStartColors);
        highlightShader.setVerticalControlPoints(trailEndColors);
        highlightShader.setHorizontalControlPoints(highlightColors);
        highlightShader.setHighlightWidthRatio(highlightWidth);
        highlightShader.setHighlightAlpha(highlightSpread);
        highlightPaint = new Paint();
        highlightPaint.setShader(highlightShader);
        mHighlightMeshNode = new CanvasRender.MeshNode(highlightPaint);
        addNode(mHighlightMeshNode);
    }

    @Override
    public void setEffectEnv(boolean isNightMode, boolean enableHdr, int requestScene) {
        // Each branch sets glowWidth before calling rebuildShape, and the shared code below then
        // applies the rest. The paint alpha stays 204 of 255 (80%) except in HDR, which uses 255.
        float maxBloom;
        float flowBloom = 1.0f;
        int alpha = 204;

        if (isNightMode) {
            baseAlpha = 1.0f;
            HDR_LEVEL = 1.0f;
            glowWidth = 32.0f;
            rebuildShape();
            highlightWidth = 0.39f;
            highlightSpread = 0.41f;
            highlightLevel = 1.0f;
            baseBrightness = 0.9f;
            maxBloom = 0.8f;
        } else if (enableHdr) {
            baseAlpha = 2.0f;
            HDR_LEVEL = 1.4f;
            glowWidth = 47.0f;
            rebuildShape();
            highlightWidth = 0.7f;
            highlightSpread = 1.0f;
            highlightLevel = 2.0f;
            baseBrightness = 2.0f;
            maxBloom = 1.6f;
            flowBloom = 1.6f;
            alpha = 255;
        } else {
            // for sdr
            baseAlpha = 1.0f;
            HDR_LEVEL = 1.0f;
            glowWidth = 47.0f;
            rebuildShape();
            highlightWidth = 0.44f;
            highlightSpread = 0.3f;
            highlightLevel = 1.5f;
            baseBrightness = 2.0f;
            maxBloom = 1.6f;
            flowBloom = 1.1f;
        }

        setBrightness(baseAlpha);
        setHdrLevel(HDR_LEVEL);
        highlightShader.setHighlightWidthRatio(highlightWidth);
        highlightShader.setHighlightAlpha(highlightSpread);
        int baseBrightnessWhite = 0xFFFFFFFF;
        // Uses the same color computation as commands 2014 and 2015, with this mode's values.
        int baseBrightnessColor = ColorUtils.adjustColor(baseBrightnessWhite, baseBrightness, highlightLevel);
        highlightShader.setColor(baseBrightnessColor);
        mPaint.setAlpha(alpha);
        mColorPlateShader.setMaxBloom(maxBloom);
        mColorPlateShader.setFlowBloom(flowBloom);
    }

    public final void setHdrLevel(float level) {
        // Both the highlight paint and its shader get the level; the trail paint is not touched
        // here.
        ViewHdrUtils.setHdrInfo(highlightPaint, true, level);
        ViewHdrUtils.setHdrInfo(highlightShader, true, level);
    }

    @Override
    public void drawContent(Canvas canvas) {
        // The layer is enlarged by glowWidth on every side: 47 by default, or 32 in night mode.
        canvas.saveLayer(getLeftBound() - glowWidth, getTopBound() - glowWidth,
                getRightBound() + glowWidth, getBottomBound() + glowWidth,
                null, Canvas.ALL_SAVE_FLAG);
        super.drawContent(canvas);
        canvas.restore();
    }

    @Override
    public void onAnimationFinished(int id) {
        // Each flow animation stops the other before restarting itself, so after either finishes,
        // only that one keeps looping. The alpha animations are not restarted.
        switch (id) {
            case FLOW_APPEARING_ANIMATION:
                stopAnimation(FLOW_DISAPPEAR_ANIMATION);
                startAnimation(FLOW_APPEARING_ANIMATION);
                break;
            case FLOW_DISAPPEAR_ANIMATION:
                stopAnimation(FLOW_APPEARING_ANIMATION);
                startAnimation(FLOW_DISAPPEAR_ANIMATION);
                break;
            default:
                break;
        }
    }
}
