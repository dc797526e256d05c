/*
 * Draws an outer glow as a mesh shaded by FullFlowShader, together with the colour-plate node from
 * the base class. The mesh is rebuilt from blurRadius and outerWidth on every shape change, and
 * the flow alpha is always progress × alphaScale / 255. Animation 1001 fades in over 350, 1002
 * fades out over 1000 and then finishes, and 2000 and 1003 only refresh each frame. The animating
 * and fadingOut flags let startAnimation(1003) start only once, beginning the diffusion where a
 * fade-out left off.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.canvasrender.CanvasMesh;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;
import com.vivo.systemlighteffect.shader.FullFlowShader;

public class FullFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect implements BaseLightEffect.OnShapeChangedListener {

    public float outerWidth = 50f;
    public float blurRadius = 2f;

    public FullFlowShader flowShader = null;
    public CanvasRender.MeshNode flowNode = null;
    /**
     * The default of 100 means a fully faded-in flow has alpha 100/255, about 0.39.
     */
    public float alphaScale = 100f;
    public float progress = 0f;
    /**
     * Set when 1003 starts. Cleared by the end of 1002, by the end listener, or by
     * startAnimation(1001).
     */
    public boolean animating;
    public boolean fadingOut;

    public FullFlowOuterGrowEffect(Context context) {
        // The overridable setDefaultValues runs before the node and mesh setup, so a subclass's
        // widths are in place first. It runs before that subclass's own field initializers.
        super(context, 301, 1f, 200f);

        setDefaultValues();
        initFlowNode();
        initColorPlateNode();
        setOnShapeChangedListener(this);
        addAnimation(1001, new Animation(0, 350,
                new PathInterpolator(0.33f, 0f, 0.67f, 1f),
                (currentTime, deltaTime) -> {
            // A 35 ms frame adds 0.1, so progress goes from 0 to 1 after 350 ms of frame time.
            progress = Math.min(1f, progress + (deltaTime / 350f));
            updateFlowAlpha(progress);
            refresh();
        }));
        addAnimation(1002, new Animation(0, 1_000, (currentTime, deltaTime) -> {
            progress = Math.max(0f, progress - (deltaTime / 1_000f));
            updateFlowAlpha(progress);
            refresh();
        }, () -> {
            fadingOut = false;
            finishAnimation();
            animating = false;
        }));
        addAnimation(2000, new Animation(0, Integer.MAX_VALUE, (currentTime, deltaTime) -> {
            refresh();
        }));
        initFlowAnimation();
    }

    private void initFlowNode() {
        flowShader = new FullFlowShader(mContext);

        Paint paint = new Paint();
        paint.setShader(flowShader);
        flowNode = new CanvasRender.MeshNode(paint);
        // progress is 0 here and alphaScale has its field value, so the flow starts invisible.
        updateFlowAlpha(this.progress);

        addNode(flowNode);
    }

    private void updateFlowAlpha(float alpha) {
        // For example, progress 1 with scale 100 gives about 0.392, and with scale 2 it gives
        // about 0.0078.
        flowShader.setAlpha(alpha * alphaScale / 255f);
    }

    @Override
    public void onParamChanged(int paramKey, Object... args) {
        switch (paramKey) {
            case 1004:
                // This key requires an Integer argument; a Float fails the cast.
                alphaScale = (int) args[0];
                flowShader.setAlpha(progress * alphaScale / 255f);
                invalidate();
                break;
            case 1001:
                // Also an Integer. The width is read only when onShapeChanged rebuilds the mesh.
                outerWidth = (int) args[0];
                markDirty();
                invalidate();
            default:
                break;
        }
    }

    public final void initFlowAnimation() {
        // Refreshes every frame and changes nothing itself.
        addAnimation(1003, new Animation(0, Integer.MAX_VALUE, (currentTime, deltaTime) -> {
            refresh();
        }));
        setOnEndListener(() -> {
            animating = false;
        });
    }

    @Override
    public void onStateChanged(boolean state1, boolean state2, int angle) {
        // Replaces any earlier alpha scale, including the 2 set by the expanded-image subclass.
        // The null check covers a call made before initFlowNode.
        alphaScale = (state1) ? 80f : 100f;
        if (flowShader != null) {
            flowShader.setAlpha(progress * alphaScale / 255f);
        }
    }

    public void setDefaultValues() {
    }

    public void setOuterWidth(float outerWidth) {
        this.outerWidth = outerWidth;
    }

    public void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
    }

    /** Scale of the flow alpha (alpha = progress × scale / 255); applied at once. */
    public void setAlphaScale(float alphaScale) {
        this.alphaScale = alphaScale;
        updateFlowAlpha(progress);
        invalidate();
    }

    @Override
    public void onShapeChanged() {
        // blurRadius is passed first and outerWidth second. When no vertices come back, the node
        // keeps its previous geometry.
        CanvasMesh mesh = createMesh(blurRadius, outerWidth, true);
        if (mesh.getVertices() != null) {
            flowNode.setVertices(mesh.getVertices());
            flowNode.setTexCoords(mesh.getTexCoords());
            flowNode.setIndices(mesh.getIndices());
        }
        updateShape();
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Extends the layer by outerWidth beyond each edge so the outer glow is not clipped. For
        // example, 50 turns bounds of 0..100 into -50..150.
        canvas.saveLayer(getLeft() - outerWidth, getTop() - outerWidth, getRight() + outerWidth, getBottom() + outerWidth, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.restore();
    }


    @Override
    public void startAnimation(int animationId) {
        LogUtils.d("FullFlowOuterGrowEffect", "[startAnimation] animationId: " + animationId);

        switch (animationId) {
            // Clears both flags so a following 1003 is accepted, then restarts the fade-in and the
            // refresh loop.
            case 1001: {
                animating = false;
                fadingOut = false;
                playAnimation(1001);
                resumeAnimation(2000);
                break;
            }
            case 1002: {
                // Marks the fade-out so a 1003 that arrives during it starts the diffusion from
                // the current progress.
                fadingOut = true;
                resumeAnimation(1002);
                break;
            }
            case 1003: {
                // Ignored while already animating. The diffusion progress is taken from the old
                // progress before the flow alpha is forced to full.
                if (!animating) {
                    if (mDiffusionNode != null) {
                        mDiffusionNode.setStartAlpha(0f);
                        mDiffusionNode.setEndAlpha(0f);
                        if (fadingOut) {
                            mDiffusionNode.setProgress(progress);
                        } else {
                            mDiffusionNode.setProgress(0f);
                        }
                    }
                    animating = true;
                    fadingOut = false;
                    progress = 1f;
                    updateFlowAlpha(progress);
                    playAnimation(1003);
                }
                break;
            }
        }

    }
}
