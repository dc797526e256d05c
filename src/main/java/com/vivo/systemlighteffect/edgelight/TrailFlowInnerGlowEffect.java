/*
 * Draws a glow that travels along a stroke mesh inside the shape, using one InnerTrailFlowShader
 * on one MeshNode. Each shape change rebuilds the mesh from strokeWidth and gives the shader the
 * trail's share of the path, flowLength / meshLength. Animation 1001 raises alpha toward
 * maxProgress, 2001 moves flowOffset forward for as long as it runs, and 2002 fades alpha to zero
 * while still moving. onParamChanged and onStateChanged retune colour, alpha and HDR brightness in
 * place, and startAnimation turns 2001 and 2002 into combinations of these animations.
 */
package com.vivo.systemlighteffect.edgelight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.canvasrender.CanvasMesh;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.ViewHdrUtils;
import com.vivo.systemlighteffect.base.BaseInnerLightEffect;
import com.vivo.systemlighteffect.shader.InnerTrailFlowShader;
import com.vivo.systemlighteffect.utils.ColorUtils;

public class TrailFlowInnerGlowEffect extends BaseInnerLightEffect {
    // 流光长度
    public float flowLength = 1200.0f;
    // 路径总长度
    public float meshLength = 2000.0f;
    // 每秒钟路径移动进度的百分比
    public float flowSpeed = 0.2f;
    // 描边宽度
    public float strokeWidth = 36f;

    public InnerTrailFlowShader trailShader = null;
    public CanvasRender.MeshNode meshNode = null;
    /**
     * Current shader alpha. Raised by 1001, lowered by 2002, or set directly by param 2036.
     */
    public float progress = 0f;
    /**
     * Upper limit for the fade-in. It is 0.6 by default and 0.39 in the doze state.
     */
    public float maxProgress = 0.6f;
    // 流光颜色亮度
    public float colorBrightness = 1.0f;
    //流光颜色饱和度
    public float colorSaturation = 1.0f;
    // 当前流动距离
    public float flowOffset = 0f;

    /**
     * These three arrays are the initial control points for the vertical-indent, vertical and
     * horizontal gradients. Params 2033 to 2035 replace them on the shader, but the arrays
     * themselves stay as they are.
     */
    public final float[] gradientStartColor = new float[]{1.0f, 1.f, 1.f, 1.f};
    public final float[] gradientMidColor = new float[]{1.0f, 0.f, 1.f, 0f};
    public final float[] gradientEndColor = new float[]{1.0f, 1.f, 1.f, 1.f};

    public TrailFlowInnerGlowEffect(Context context) {
        super(context);
        // This must run before the listener and animations below, since they call trailShader and
        // meshNode directly.
        initRenderNode();

        setOnShapeChangedListener(() -> {
            CanvasMesh mesh = createMesh(strokeWidth, 1f, true);
            // meshLength is updated even when no vertices are produced. The old geometry is kept
            // in that case.
            meshLength = mesh.getLength();
            if (mesh.getVertices() != null) {
                meshNode.setVertices(mesh.getVertices());
                meshNode.setTexCoords(mesh.getTexCoords());
                meshNode.setIndices(mesh.getIndices());
            }
            // The guard avoids dividing by zero. For example, 1200 / 2000 gives the shader 0.6, so
            // the trail covers 60% of the path.
            if (meshLength > 0) {
                trailShader.setLength(flowLength/meshLength);
            }
        });

        addAnimation(1001, new Animation(0, 500, (currentTime, deltaTime) -> {
            // Each frame adds deltaTime/500. A 16 ms frame adds 0.032, so starting from 0 the
            // default cap of 0.6 is reached after 300 ms of frame time.
            progress = Math.min(maxProgress, progress + deltaTime / 500f);
            trailShader.setAlpha(progress);
        }));

        addAnimation(2001, new Animation(0, Integer.MAX_VALUE, (currentTime, deltaTime) -> {
            // flowSpeed is a fraction of the path per second: at 0.2, a 16 ms frame adds 0.0032.
            // The offset keeps growing and is never wrapped here.
            float deltaOffset = (deltaTime / 1000.0f) * flowSpeed;
            flowOffset += deltaOffset;
            trailShader.setPos(flowOffset);
        }));

        addAnimation(2002, new Animation(0, 500, (currentTime, deltaTime) -> {
            // Starting from 0.6, alpha reaches 0 after 300 ms of frame time. The offset keeps
            // moving, so the trail fades out while still flowing.
            progress = Math.max(0, progress - deltaTime / 500f);
            trailShader.setAlpha(progress);

            float deltaOffset = (deltaTime / 1000.0f) * flowSpeed;
            flowOffset += deltaOffset;
            trailShader.setPos(flowOffset);
        }));
    }

    public final void initRenderNode() {
        trailShader = new InnerTrailFlowShader(mContext);
        // The shader is fully configured before it goes into the Paint and node. Alpha starts at
        // 0, so nothing is visible until 1001 runs.
        trailShader.setAlpha(progress);
        trailShader.setPos(flowOffset);
        trailShader.setColor(Color.WHITE);
        //设置各边的渐变控制点
        trailShader.setVerticalIndentControlPoints(gradientStartColor);
        trailShader.setVerticalControlPoints(gradientMidColor);
        trailShader.setHorizontalControlPoints(gradientEndColor);
        Paint glowPaint = new Paint();
        glowPaint.setShader(trailShader);
        meshNode = new CanvasRender.MeshNode(glowPaint);
        addNode(meshNode);
        // 设置HDR亮度阀值
        applyHdrBrightness(1.4f);
    }

    /**
     * 设置HDR亮度阀值
     * @param hdrBrightness hdr亮度
     */
    private void applyHdrBrightness(float hdrBrightness) {
        // Both the shader and the node's paint get the same HDR brightness.
        ViewHdrUtils.setHdrInfo(trailShader, true, hdrBrightness);
        ViewHdrUtils.setHdrInfo(meshNode.getPaint(), true, hdrBrightness);
    }

    @Override
    public void onParamChanged(int paramKey, Object... args) {
        // Every case casts args[0], so a wrong type or empty args throws. invalidate runs for
        // every key, including ones no case handles.
        switch (paramKey) {
            case 2030:
                // The mesh is only rebuilt by the shape-changed listener, so here the width is
                // stored and the effect marked dirty rather than applied to the node.
                strokeWidth = (float) args[0];
                markDirty();
                break;
            case 2031:
                // Uses the meshLength from the last rebuild. The same zero guard applies as in the
                // listener.
                flowLength = (float) args[0];
                if (meshLength > 0) {
                    trailShader.setLength(flowLength/meshLength);
                }
                break;
            case 2032:
                // Read on the next frame of 2001 or 2002.
                flowSpeed = (float) args[0];
                break;
            case 2033:
                float[] verticalIndentPoints = (float[]) args[0];
                trailShader.setVerticalIndentControlPoints(verticalIndentPoints);
                break;
            case 2034:
                float[] verticalControlPoints = (float[]) args[0];
                trailShader.setVerticalControlPoints(verticalControlPoints);
                break;
            case 2035:
                float[] horizontalControlPoints = (float[]) args[0];
                trailShader.setHorizontalControlPoints(horizontalControlPoints);
                break;
            case 2036:
                // Not clamped to maxProgress or to 0..1.
                progress = (float) args[0];
                trailShader.setAlpha(progress);
                break;
            case 2039:
                // 设置流光颜色饱和度
                colorSaturation = (float) args[0];
                // Both saturation and brightness are combined again, so changing one keeps the
                // other's last value.
                int saturatedColor = ColorUtils.adjustColor(Color.WHITE, colorSaturation, colorBrightness);
                trailShader.setColor(saturatedColor);
                break;
            case 2040:
                // 设置流光颜色亮度
                colorBrightness = (float) args[0];
                int brightnessColor = ColorUtils.adjustColor(Color.WHITE, colorSaturation, colorBrightness);
                trailShader.setColor(brightnessColor);
                break;
            case 2038:
                // 设置HDR亮度
                float hdrBrightness = (float) args[0];
                applyHdrBrightness(hdrBrightness);
                break;
        }
        invalidate();
    }

    @Override
    public void onStateChanged(boolean isFlowForDoze, boolean isFlowForOpenApp, int angle) {
        // Doze uses a lower alpha cap, 0.7 saturation and HDR 1.0. Open-app uses plain white and
        // HDR 1.4. Otherwise the colour is boosted to saturation 2.0 and brightness 1.5, with HDR
        // 1.0.
        if (isFlowForDoze) {
            maxProgress = 0.39f;
            colorSaturation = 0.7f;
            colorBrightness = 1.0f;
            int dozeColor = ColorUtils.adjustColor(Color.WHITE, colorSaturation, colorBrightness);
            trailShader.setColor(dozeColor);
            applyHdrBrightness(1.0f);
        } else if (isFlowForOpenApp) {
            maxProgress = 0.6f;
            colorSaturation = 1.0f;
            colorBrightness = 1.0f;
            trailShader.setColor(Color.WHITE);
            applyHdrBrightness(1.4f);
        } else {
            maxProgress = 0.6f;
            colorSaturation = 2.0f;
            colorBrightness = 1.5f;
            int fullScreenColor = ColorUtils.adjustColor(Color.WHITE, colorSaturation, colorBrightness);
            trailShader.setColor(fullScreenColor);
            applyHdrBrightness(1.0f);
        }

        // A visible trail jumps straight to the new cap. A hidden one stays at 0, so a later 1001
        // climbs to the new cap.
        if (progress > 0) {
            progress = maxProgress;
            trailShader.setAlpha(progress);
        }
    }

    @Override
    public void startAnimation(int animationId) {
        // 2001 cancels any fade-out, plays the flow, and resumes the fade-in, so both run
        // together. 2002 cancels both and plays one animation that fades and flows at once. Other
        // ids, including 1001 on its own, do nothing and do not reach the base class.
        switch (animationId) {
            case 2001:
                cancelAnimation(2002);
                playAnimation(2001);
                resumeAnimation(1001);
                break;
            case 2002:
                cancelAnimation(2001);
                cancelAnimation(1001);
                playAnimation(2002);
                break;
            default:
                break;
        }
    }
}
