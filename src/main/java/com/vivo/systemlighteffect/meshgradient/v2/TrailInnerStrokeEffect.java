/*
 * Draws an inner stroke light effect around a circle or rectangle out of optional render nodes: a
 * gradient path, a shadow mesh, and either a flowing stroke with a highlight or a solid stroke.
 * setupNodes decides which nodes exist and registers a shape-change listener that rebuilds their
 * paths and meshes. onSizeChanged, reached through setBounds, refreshSize or directly, stores the
 * size, offsets the nodes and reapplies the rotation. Rotation comes from the user angle, from the
 * gyroscope callback, or from a light-source position in updateAmbientLight, which also runs
 * animators that grow and fade the highlight. Node fields stay null until created, so most methods
 * check them before use.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Trace;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.annotation.IntRange;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.canvasrender.CanvasMesh;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.fastrenderengine.utils.ReflectUtils;
import com.vivo.fastrenderengine.utils.ScreenUtils;
import com.vivo.fastrenderengine.utils.ViewHdrUtils;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.gyroscope.SensorAngleHelper;
import com.vivo.systemlighteffect.gyroscope.SensorAngleManager;
import com.vivo.systemlighteffect.gyroscope.bean.SensorData;
import com.vivo.systemlighteffect.utils.MathUtils;
import com.vivo.systemlighteffect.utils.VibrancyUtils;

import java.util.Arrays;

/**
 * 内描边效果 - 流光扫描实现
 * 支持 Mesh 描边、实线描边、高亮、渐变、阴影等效果。
 */
public class TrailInnerStrokeEffect extends BaseLightEffect {

    private static final String TAG = "TrailInnerStrokeEffect";

    // ==================== Node 节点 ====================
    public CanvasRender.PathNode pathNode;           // Path 渐变节点
    /**
     * These node fields stay null until their create method runs. setupNodes creates the mesh node
     * only for a nonzero shadow type, the solid node only for stroke type 3, and the stroke and
     * highlight nodes for any other nonzero stroke type.
     */
    public CanvasRender.MeshNode meshNode;           // 阴影节点
    public InnerStrokeNode innerStrokeNode;          // 描边节点
    public SolidInnerStrokeNode solidStrokeNode;     // 实线描边节点
    public HighlightInnerNode highlightNode;         // 高亮节点

    // ==================== 尺寸与形状配置 ====================
    public float strokeWidth;                         // 描边宽度
    /**
     * Kept within 0..1 by the fade animations 1001 and 1002, which multiply it into the layer
     * alphas. onStateChanged reads it to decide whether the stroke should be visible.
     */
    public float progress = 1;                        // 进度（淡入淡出用）
    /**
     * Set by setLightAlpha as alpha/255 and multiplied into every stroke-layer alpha written by
     * the fades, so it is the stroke's peak opacity.
     */
    public float alphaScale = 0.5f;                   // Alpha 缩放系数
    /**
     * Written by onSizeChanged. refreshSize does nothing while either dimension is zero.
     */
    public int viewWidth;
    public int viewHeight;
    public boolean useStoredSize = true;              // 为 false 时沿用已存储的宽高

    // ==================== 配置与角度 ====================
    public float rotateAngle = 0;                     // 用户设定的旋转角度
    /**
     * Computed in onSizeChanged from the view size and subtracted from every sensor or user angle
     * before it reaches the nodes.
     */
    public float rotationOffset = 0;                  // 矩形左上角顶点的角度偏移
    /**
     * Filled by createShadowNode for shadow types 1 to 3. The shape listener and the layer-1
     * setters skip their shadow work while it is null.
     */
    public ShadowInfo shadowInfo = null;              // 阴影信息

    // ==================== 类型配置 ====================
    public int mode = 1;                              // 1 圆形 / 2 矩形
    public int strokeType = 0;                        // 描边类型（0 无 / 3 实线 / 其他 流光）
    public int shadowType = 0;                        // 阴影类型
    public int gradientType = 0;                      // 渐变类型
    public boolean hdrEnabled = false;                // HDR 开关
    public float hdrRatio = 1.02f;                    // HDR 比率

    // ==================== 外部交互状态 ====================
    public int touchState = 0;
    /**
     * A light source at or beyond this distance from the view is ignored by updateAmbientLight,
     * because the comparison is inclusive.
     */
    public float maxDistance = 800;
    public boolean darkMode = false;
    /**
     * Shared by the opening and closing highlight animators built in playRadiaAnimators.
     */
    public final PathInterpolator radiaInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.f);
    public ShadowShader shadowShader;                 // 阴影 Shader
    public GradientShader gradientShader;             // 渐变 Shader
    public VisibleArcUtil visibleArc;                 // 可见弧度工具类
    /**
     * The size the current visibleArc was built for, compared in rotateArc to decide whether it
     * must be rebuilt.
     */
    private float arcWidth;
    private float arcHeight;
    public boolean vibrancyEnabled = true;
    /**
     * Replaced on every updateAmbientLight call that passes its guards. playRadiaAnimators adds to
     * it, so it must already be non-null when that method runs.
     */
    public AnimatorSet runningAnimatorSet;            // 动画集合
    /**
     * Created on the first enableSensorRotation(true) and reused afterwards.
     */
    public SensorAngleHelper sensorHelper;            // 陀螺仪传感器工具类

    /**
     * 陀螺仪回调
     */
    public final SensorAngleManager.SensorCallback sensorCallback = new SensorAngleManager.SensorCallback() {

        // A sensor reset triggers the stroke's fade-out and fade-in sequence, which also resets
        // the rotation.
        @Override
        public boolean onSensorReset(SensorData sensorData) {
            TrailInnerStrokeEffect.this.startFadeAnimation();
            return true;
        }

        @Override
        public void onSensorChanged(SensorData sensorData) {
            // The sensor angle is shifted by rotationOffset and wrapped into 0..360. For example,
            // angle 10 with offset 30 gives -20, which wraps to 340 before it is applied.
            float targetAngle = sensorData.getAngle();
            targetAngle = normalizeAngle(targetAngle - rotationOffset);
            TrailInnerStrokeEffect.this.updateRotation(targetAngle);
            TrailInnerStrokeEffect.this.requestRender();
        }
    };

    /**
     * 构造函数、执行初始化逻辑
     *
     * @param context Context
     */
    public TrailInnerStrokeEffect(Context context) {
        // Default stroke width is 2 dp converted to pixels.
        super(context);
        strokeWidth = ScreenUtils.dp2px(context, 2);
        setRoundCorner(true);

        // Fade-in with id 1001: each tick adds deltaTime/350 to progress, capped at 1. A 16 ms
        // tick at progress 0.5 gives about 0.546. The stroke layer gets progress*alphaScale and
        // the shadow layer progress*0.1, and finishing forces progress to 1.
        addAnimation(1001, new Animation(
                0,
                350,
                new PathInterpolator(0.33f, 0.00f, 0.67f, 1.00f),
                (currentTime, deltaTime) -> {
                    progress = Math.min(1f, progress + ((float) deltaTime / 350f));
                    setLayerAlpha(progress * alphaScale, 0);
                    setLayerAlpha(progress * 0.1f, 1);
                },
                () -> progress = 1f));

        // Fade-out with id 1002 mirrors the fade-in over 1000 ms. Progress falls by deltaTime/1000
        // with a floor of 0, and finishing forces it to 0.
        addAnimation(1002, new Animation(
                0,
                1000,
                (currentTime, deltaTime) -> {
                    progress = Math.max(0f, progress - ((float) deltaTime / 1000f));
                    setLayerAlpha(progress * alphaScale, 0);
                    setLayerAlpha(progress * 0.1f, 1);
                },
                () -> progress = 0f));
    }

    /**
     * 调试入口
     *
     * @param action action
     * @param args   args
     */
    @Override
    public void onDebugCommand(int action, Object... args) {
        super.onDebugCommand(action, args);
        LogUtils.d(TAG, "[onDebug] op=" + action + ", params=" + Arrays.toString(args));

        // Action 7006 expects a Boolean in args[0] and 5004 a Float. A different argument type
        // makes the cast throw.
        switch (action) {
            case 7006:
                setRoundCorner((Boolean) args[0]);
                break;
            case 5004:
                setHdrRatio((Float) args[0]);
                break;
            default:
                break;
        }
        // Every command, including unknown ones, ends with a size refresh so the nodes are rebuilt
        // with any new setting.
        refreshSize();
    }

    public final boolean isOutOfRange(PointF lightSourcePosition, PointF currentViewPosition) {
        float distance = MathUtils.calculateDistance(
                currentViewPosition.x,
                currentViewPosition.y,
                lightSourcePosition.x,
                lightSourcePosition.y);
        // Equal to maxDistance already counts as out of range.
        boolean outRange = distance >= maxDistance;
        if (outRange) {
            LogUtils.d(TAG, "lightSourcePosition:" + lightSourcePosition
                    + " currentViewPosition:" + currentViewPosition
                    + " distance:" + distance + " mMaxDistance:" + maxDistance);
            return true;
        }
        return false;
    }

    public final Path createCirclePath(float width, float height, float radius) {
        Path path = new Path();
        // The radius is capped at half the shorter side so the circle fits. For a 200x100 box and
        // radius 80 it becomes 50, centred at (100,50).
        radius = Math.min(radius, (Math.min(width, height)) / 2f);
        path.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
        return path;
    }

    /**
     * onStateChanged
     *
     * @param dark          dark
     * @param isSwitchOff   isSwitchOff
     * @param transformType transformType
     */
    @Override
    public void onStateChanged(boolean dark, boolean isSwitchOff, int transformType) {
        // Only transform types 8000 and 7000 change anything. Other types leave color, width and
        // alpha as they are.
        if (transformType == 8000 || transformType == 7000) {
            // markDirty runs only when the width actually changes, to avoid redundant
            // invalidation.
            if (strokeWidth != 3) {
                strokeWidth = 3;
                markDirty();
            }
            // Dark mode uses white at alpha 14, light mode black at alpha 7. setLightAlpha turns
            // that into alphaScale 14/255 or 7/255 for later fades.
            int colorInt = dark ? 0xffffffff : 0xff000000;
            int alpha = dark ? 14 : 7;
            setLayerColor(colorInt, 0);
            setLightAlpha(alpha, 0);
            // The stroke is made visible at the new alpha only if the fade has not fully run out.
            // Otherwise it stays hidden at 0.
            if (progress > 0) {
                setAlpha(alpha, 0);
            } else {
                setAlpha(0f, 0);
            }
        }
    }

    public final void createGradientNode() {
        gradientShader = new GradientShader(mContext);
        // Starting gradient alphas match those written by createRadiaAnimator when its value is 0,
        // so the first frame of an open animation does not jump.
        gradientShader.setGradientAlpha(0.02f, 0.01f);
        gradientShader.setGradientColor(toFloatColor((0xfff7f7f7)));
        Paint gradientPaint = new Paint();
        gradientPaint.setShader(gradientShader);
        pathNode = new CanvasRender.PathNode(gradientPaint);
        addNode(pathNode);
    }

    private void createShadowNode() {
        Paint paint;
        // Shadow types 1, 2 and 3 each pick a white color with its own alpha and a blur radius of
        // twice the given dp.
        if (shadowType == 1) {
            shadowInfo = new ShadowInfo(0x33ffffff, ScreenUtils.dp2px(mContext, 1.5f) * 2);
        }
        if (shadowType == 2) {
            shadowInfo = new ShadowInfo(0x66ffffff, ScreenUtils.dp2px(mContext, 4.0f) * 2);
        }
        if (shadowType == 3) {
            shadowInfo = new ShadowInfo(0xa3ffffff, ScreenUtils.dp2px(mContext, 1.0f) * 2);
        }

        shadowShader = new ShadowShader(mContext);
        shadowShader.setShadowAlpha(0.1f);
        shadowShader.setIntensity(1.0f);
        shadowShader.setShadowColor(toFloatColor(shadowInfo.getColor()));
        paint = new Paint();
        paint.setShader(shadowShader);
        meshNode = new CanvasRender.MeshNode(paint);
        addNode(meshNode); // add in node list
    }

    private void createInnerNodes() {
        // Both colors are read from darkMode at creation time. setDarkMode must therefore be
        // called before setupNodes for the node colors to match.
        innerStrokeNode = new InnerStrokeNode(mContext, toFloatColor(getSolidColor()));
        addNode(innerStrokeNode);

        highlightNode = new HighlightInnerNode(mContext, toFloatColor(getHighlightColor()));
        addNode(highlightNode);
    }

    public final void createSolidNode() {
        solidStrokeNode = new SolidInnerStrokeNode(mContext, toFloatColor(getSolidColor()));
        addNode(solidStrokeNode);
    }

    public final ValueAnimator createRadiaAnimator(
            final View host, final float rotation, final float rotator,
            final boolean open, int duration, final TimeInterpolator interpolator) {
        // Opening animates 0 to 1 and closing animates 1 to 0. Each frame drives the highlight
        // alpha and the gradient strength from the value.
        ValueAnimator animator = open ? ValueAnimator.ofFloat(0f, 1f) : ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> {
            LogUtils.d(
                    TAG, "radia animator isOpenVibrancy: " + open
                            + ", value=" + animation.getAnimatedValue()
            );
            float value = (float) animation.getAnimatedValue();
            if (highlightNode != null) {
                highlightNode.setAlpha(value);
                // Only the sum of the two arc angles matters, as a fraction of a full turn. The
                // fixed 160+160 gives 320/360 ≈ 0.889.
                highlightNode.setLength((rotation + rotator) / 360f);
            }
            if (gradientShader != null) {
                // At value 1 the gradient alphas are 0.06 and 0.0105. At value 0 they are 0.02 and
                // 0.0005.
                float alpha = value * 2f + 1f;
                gradientShader.setGradientAlpha(0.02f * alpha, 0.01f * (value + 0.05f));
            }
            // In touch state 2 the vibrancy state switches once the value is past 0.3 in the
            // animation's direction. It is reapplied on every later frame, not just once.
            if (touchState == 2
                    && ((open && value >= 0.3) || (!open && value <= 0.3))) {
                applyVibrancyState(host, open);
            }
            requestRender();
        });
        return animator;
    }

    public final void playRadiaAnimators(
            View host, int touchState, float rotator, float rotation, int[] durArray) {
        LogUtils.d(TAG, "createRadiaAnimatorSet(), touchState:" + touchState);
        ValueAnimator animatorIn = createRadiaAnimator(
                host, rotator, rotation, true, durArray[0], radiaInterpolator);
        ValueAnimator animatorOut = createRadiaAnimator(
                host, rotator, rotation, false, durArray[2], radiaInterpolator);
        // Touch state 0 plays open then close, 1 only opens, and 2 only closes. Any other state
        // adds nothing, although both animators are still built. The opening duration is
        // durArray[0] and the closing duration is durArray[2].
        switch (touchState) {
            case 0:
                runningAnimatorSet.play(animatorIn).before(animatorOut);
                break;
            case 1:
                runningAnimatorSet.play(animatorIn);
                break;
            case 2:
                runningAnimatorSet.play(animatorOut);
                break;
            default:
        }
    }

    /**
     * 传感器重置时：描边淡出、停顿后淡入，并在淡入开始时复位旋转角度
     */
    public final void startFadeAnimation() {
        // Sequence: 500 ms linear fade-out, a 100 ms hold, then 500 ms fade-in. Only the stroke
        // layer alpha changes, scaled by alphaScale.
        ValueAnimator fadeOut = ValueAnimator.ofFloat(1f, 0f);
        fadeOut.setDuration(500L);
        fadeOut.setInterpolator(new LinearInterpolator());
        fadeOut.addUpdateListener(animation -> {
            setLayerAlpha((Float) animation.getAnimatedValue() * alphaScale, 0);
            requestRender();
        });
        fadeOut.start();
        ValueAnimator pause = ValueAnimator.ofFloat(0f, 0f).setDuration(100L);
        ValueAnimator fadeIn = ValueAnimator.ofFloat(0f, 1f);
        fadeIn.setDuration(500L);
        fadeIn.setInterpolator(new LinearInterpolator());
        fadeIn.addUpdateListener(animation -> {
            setLayerAlpha((Float) animation.getAnimatedValue() * alphaScale, 0);
            requestRender();
        });
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The rotation resets to angle 0 minus rotationOffset at the start of the fade-in,
                // so the jump happens while the stroke is invisible.
                updateRotation(normalizeAngle(-rotationOffset));
                requestRender();
            }
        });
        AnimatorSet fadeSet = new AnimatorSet();
        fadeSet.playSequentially(fadeOut, pause, fadeIn);
        fadeSet.start();
    }

    /**
     * The input is packed ARGB, but the output order is R, G, B, A in 0..1. For example,
     * 0x80ffffff becomes [1, 1, 1, 0.502].
     */
    public final float[] toFloatColor(int argb) {
        int a = (argb >> 24) & 0xFF;  // 取高8位Alpha
        int r = (argb >> 16) & 0xFF;  // 取次高8位Red
        int g = (argb >> 8) & 0xFF;   // 取次低8位Green
        int b = argb & 0xFF;          // 取低8位Blue

        float[] floatColor = new float[4];
        floatColor[0] = r / 255.0f;  // R: 0.0-1.0
        floatColor[1] = g / 255.0f;  // G: 0.0-1.0
        floatColor[2] = b / 255.0f;  // B: 0.0-1.0
        floatColor[3] = a / 255.0f;  // A: 0.0-1.0
        return floatColor;
    }

    /**
     * 矩形尺寸变化时、重新计算大小
     */
    public void refreshSize() {
        // Re-runs the size pass with zero vertex offsets, using the last stored size.
        if (viewWidth != 0 && viewHeight != 0) {
            onSizeChanged(viewWidth, viewHeight, 0, 0);
            requestRender();
        }
    }

    /**
     * 是否使用新传入的尺寸（为 false 时沿用已存储的宽高）
     *
     * @param enabled enabled
     */
    public void setUseStoredSize(boolean enabled) {
        this.useStoredSize = enabled;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // When useStoredSize is false, the stored viewWidth and viewHeight replace the width and
        // height of the bounds. This applies both to the second setBounds and to what
        // onSizeChanged receives as width and height.
        if (!useStoredSize) {
            right = left + viewWidth;
            bottom = top + viewHeight;
        }
        // 重新设置 Bounds&触发 onSizeChanged
        super.setBounds(left, top, right, bottom);
        // onSizeChanged always receives zero vertex offsets from this path.
        onSizeChanged(right - left, bottom - top, 0, 0);
    }

    /**
     * setupNodes
     *
     * @param shapeMode      shapeMode
     * @param strokeStyle    strokeStyle
     * @param shadowStyle    shadowStyle
     * @param gradientStyle  gradientStyle
     */
    public void setupNodes(int shapeMode, int strokeStyle, int shadowStyle, int gradientStyle) {
        this.mode = shapeMode;
        this.strokeType = strokeStyle;
        this.shadowType = shadowStyle;
        this.gradientType = gradientStyle;

        // Nodes are added in this order: gradient, shadow, stroke. Each is created only when its
        // style is nonzero.
        if (gradientStyle != 0) {
            createGradientNode();
        }
        if (shadowStyle != 0) {
            createShadowNode();
        }
        if (strokeStyle != 0) {
            // Stroke style 3 gets the solid node alone. Any other nonzero style gets the flowing
            // stroke plus the highlight node.
            if (strokeStyle == 3) {
                createSolidNode();
            } else {
                createInnerNodes();
            }
        }

        // 形状变化时刷新渐变路径、阴影和描边
        setOnShapeChangedListener(() -> {
            updateGradientPath();
            if (shadowInfo != null) {
                updateShadowMesh(shadowInfo.getColor(), shadowInfo.getRadius());
            }
            updateFlowNode();
        });
    }

    /**
     * 快速配置方法
     *
     * @param shapeMode      形状模式 (1 圆形 / 2 矩形)
     * @param withShadow     是否启用阴影
     * @param withGradient   是否启用渐变
     */
    public void setupWithDefaults(int shapeMode, boolean withShadow, boolean withGradient) {
        // Stroke style 1 always selects the flowing stroke with highlight. Shadow and gradient use
        // style 1 when enabled and 0 otherwise.
        setupNodes(shapeMode,
                1,
                withShadow ? 1 : 0,
                withGradient ? 1 : 0);
    }

    public void setLightAlpha(@IntRange(from = 0, to = 255) int alpha, int layerFlag) {
        // Only layer 0 is affected, and 0..255 maps to 0..1. Nothing is pushed to the nodes here;
        // the new scale is used by the next fade or fade update.
        if (layerFlag == 0) {
            this.alphaScale = alpha / 255f;
        }
    }

    public void setLightAngle(float width, float cornerRadius) {
        setCornerRadius(width);
    }

    /**
     * 设置触摸状态并刷新各节点的 Vibrancy 效果
     *
     * @param host          host
     * @param vibrancyType  vibrancyType
     * @param touchState    touchState
     */
    public void setTouchState(View host, int vibrancyType, int touchState) {
        // The stored state also steers createRadiaAnimator's vibrancy switching. Touch state 1
        // opens vibrancy, and any other value closes it.
        this.touchState = touchState;
        super.setVibrancyState(touchState == 1, vibrancyType);
        if (pathNode != null) {
            applyVibrancy(host, pathNode.getPaint());
        }
        if (meshNode != null) {
            applyVibrancy(host, meshNode.getPaint());
        }
        if (highlightNode != null) {
            applyVibrancy(host, highlightNode.getPaint());
        }
    }

    public void updateAmbientLight(final View host, PointF lightSource,
                                   PointF viewPos, int touchState, int[] durations) {
        // Solid strokes have no highlight node, so the light-source effect is skipped for them.
        if (strokeType == 3) {
            LogUtils.w(TAG, "is solid stroke, so not support HighLight!");
            return;
        }
        if (lightSource == null) {
            LogUtils.e(TAG, "[ambientLight] lightSourcePosition is null");
            return;
        }
        if (viewPos == null) {
            LogUtils.e(TAG, "[ambientLight] currentViewPosition is null");
            return;
        }
        // Exactly four durations are required. playRadiaAnimators reads indices 0 and 2.
        if (durations == null || durations.length != 4) {
            LogUtils.e(TAG, "[drawEdgeGradientHighlight] durArray is null");
            return;
        }
        LogUtils.d(TAG, "[ambientLight] 光源坐标 X:" + lightSource.x + ",Y:" + lightSource.y
                + ", 当前View的坐标 X:" + viewPos.x + ", Y:" + viewPos.y);

        Trace.beginSection("TrailInnerStrokeEffect.calculateLength");
        boolean outRange = isOutOfRange(lightSource, viewPos);
        Trace.endSection();
        if (outRange) {
            LogUtils.d(TAG, "[ambientLight] isOutOfRange END");
            return;
        }
        float rotator = MathUtils.calculateAngleWithYAxis(lightSource, viewPos);
        LogUtils.d(TAG, "[ambientLight] " + rotator + " , touchState " + touchState);

        // 取消之前的动画
        if (runningAnimatorSet != null && runningAnimatorSet.isRunning()) {
            runningAnimatorSet.cancel();
            runningAnimatorSet.removeAllListeners();
        }
        // This check comes after the cancel, so a previous animation still stops even when no
        // highlight exists.
        if (highlightNode == null) {
            LogUtils.e(TAG, "[ambientLight] mFlowInfo is null");
            return;
        }
        runningAnimatorSet = new AnimatorSet();

        final float rotation = rotator;
        // The light angle in degrees becomes a fraction of a turn for the highlight position. For
        // example, 90 becomes 0.25.
        highlightNode.setPosition(rotation / 360f);

        if (gradientShader != null) {
            gradientShader.setRotateAngle(rotator);
        }

        // Non-square rectangles get their arc pair from rotateArc, and its listener adds the
        // animators with that pair. Circles and squares use a fixed 160+160.
        if (mode == 2) {
            if (viewWidth != viewHeight) {
                rotateArc(rotator, viewWidth, viewHeight,
                        (rotatorL, rotatorR) -> playRadiaAnimators(host, touchState, rotatorL, rotatorR, durations));
            } else {
                playRadiaAnimators(host, touchState, 160f, 160f, durations);
            }
        } else {
            playRadiaAnimators(host, touchState, 160f, 160f, durations);
        }
        runningAnimatorSet.start();
    }

    /**
     * Colors depend on darkMode at the time of the call.
     */
    public final int getSolidColor() {
        if (darkMode) {
            return 0x38ebebeb;
        }
        return 0x80ffffff;
    }

    public final int getHighlightColor() {
        if (darkMode) {
            return 0x38ffffff;
        }
        return 0x4cffffff;
    }

    /**
     * Only the flag is stored. Node colors are fixed when the nodes are created, so this must run
     * before setupNodes to take effect.
     */
    public void setDarkMode(boolean isDarkMode) {
        this.darkMode = isDarkMode;
    }

    public void setHdrRatio(float hdrRatio) {
        this.hdrRatio = hdrRatio;
        // HDR turns on only above 1.02, so the default ratio leaves it off and 1.5 turns it on.
        // The setting is pushed only to the flowing stroke's paint, and only if that node exists.
        hdrEnabled = this.hdrRatio > 1.02f;
        if (innerStrokeNode != null) {
            ViewHdrUtils.setHdrInfo(innerStrokeNode.getPaint(), hdrEnabled, this.hdrRatio);
        }
    }

    /**
     * 重要生命周期方法、在这里调整Node的位置和大小
     *
     * @param width      width
     * @param height     height
     * @param vertexRectX vertexRectX
     * @param vertexRectY vertexRectY
     */
    public void onSizeChanged(int width, int height, float vertexRectX, float vertexRectY) {
        // Positive vertex offsets are clamped to 0, so the node offsets below are never smaller
        // than the insets.
        if (vertexRectX > 0) {
            vertexRectX = 0;
        }
        if (vertexRectY > 0) {
            vertexRectY = 0;
        }
        viewWidth = width;
        viewHeight = height;

        // l and t are the width and height left after removing the insets on each side.
        final int l = width - insetLeft - insetRight;
        final int t = height - insetTop - insetBottom;
        // Example: 200x100 with all insets 4 gives l=192, t=92 and radius 50-4=46.
        // createCirclePath keeps 46 because it does not exceed 92/2.
        final float radius = Math.min(width, height) / 2f
                - Math.max(insetLeft, insetTop);
        LogUtils.d(TAG, "[onSizeChanged]  w:" + width + " h:" + height
                + "mPaddingLeft:" + insetLeft + ", mPaddingRight:" + insetRight
                + ", mPaddingTop:" + insetTop + ", mPaddingBottom:" + insetBottom
                + ", radius:" + radius);
        if (mode == 1) {
            setCustomPath(createCirclePath(l, t, radius));
        } else if (mode == 2) {
            if (innerStrokeNode != null) {
                innerStrokeNode.setOffset(insetLeft - vertexRectX, insetTop - vertexRectY);
            }
            if (highlightNode != null) {
                highlightNode.setOffset(insetLeft - vertexRectX, insetTop - vertexRectY);
            }
            if (pathNode != null) {
                pathNode.setOffset(insetLeft - vertexRectX, insetTop - vertexRectY);
            }
            if (meshNode != null) {
                meshNode.setOffset(insetLeft - vertexRectX, insetTop - vertexRectY);
            }
        }
        // Solid strokes stop here, so rotationOffset and the rotation are never updated for them.
        if (strokeType == 3) {
            LogUtils.w(TAG, "is solid stroke, so not support rotate!");
            return;
        }

        rotationOffset = VisibleArcUtil.getRectTopLeftVertexOffset(viewWidth, viewHeight);
        // The user angle is shifted the same way the sensor angle is, so both rotations share one
        // reference.
        updateRotation(normalizeAngle(rotateAngle - rotationOffset));
    }

    public final float normalizeAngle(float angle) {
        // Java's % keeps the sign, hence the correction. -30 becomes 330, 725 becomes 5, and 360
        // becomes 0.
        angle %= 360f;
        return angle < 0f ? angle + 360f : angle;
    }

    @Override
    public boolean isVibrancyEnabled() {
        return vibrancyEnabled;
    }

    public final void applyVibrancy(final View host, final Paint paint) {
        // The host view's vibrancy is set or cleared according to the current open state, always
        // with the fixed arguments 1 and 2.
        if ((isVibrancyOpen())) {
            VibrancyUtils.setVibrancyEffect(host, getVibrancyType(), 1, 2);
        } else {
            VibrancyUtils.clearVibrancyEffect(host, 1, 2);
        }
        if (paint != null) {
            // The paint's setVibrancyEffect(boolean) is invoked by name through ReflectUtils
            // rather than called directly.
            final Class<?>[] paramType = new Class[]{boolean.class};
            final Object[] params = new Object[]{isVibrancyOpen()};
            ReflectUtils.invokeMethod(
                    paint, "setVibrancyEffect", paramType, params);
        }
    }

    public final void applyVibrancyState(final View host, final boolean isOpenVibrancy) {
        // Same node set as setTouchState: gradient, shadow and highlight paints. The stroke nodes
        // are not touched.
        super.setVibrancyState(isOpenVibrancy, getVibrancyType());
        if (pathNode != null) {
            applyVibrancy(host, pathNode.getPaint());
        }
        if (meshNode != null) {
            applyVibrancy(host, meshNode.getPaint());
        }
        if (highlightNode != null) {
            applyVibrancy(host, highlightNode.getPaint());
        }
    }

    public final void updateRotation(final float inAngle) {
        if (gradientShader != null) {
            gradientShader.setRotateAngle(inAngle);
        }
        if (innerStrokeNode != null) {
            // The stroke receives the angle and its opposite as fractions of a turn. For example,
            // 90 gives 0.25 and 0.75.
            innerStrokeNode.setRotation(inAngle / 360f, normalizeAngle(inAngle + 180f) / 360f);
        }
        // Only non-square rectangles recompute the arc pair here. Circles and squares keep the
        // fixed 0.25/0.25 set by updateFlowNode.
        if (mode == 2) {
            if (viewWidth != viewHeight) {
                rotateArc(inAngle, viewWidth, viewHeight, this::applyArcAngles);
            }
        }
    }

    public final void rotateArc(
            final float inRotatorL, final float inWidth, final float inHeight, final ITailAngleChangedListener rotatorListener) {
        // The helper is built from the width and height it receives and rebuilt when they change.
        // Later calls with the same size reuse it.
        if (this.visibleArc == null || arcWidth != inWidth || arcHeight != inHeight) {
            this.visibleArc = new VisibleArcUtil(inWidth, inHeight);
            arcWidth = inWidth;
            arcHeight = inHeight;
        }
        // computeArc hands the computed left and right arcs to the listener.
        this.visibleArc.computeArc(inRotatorL, rotatorListener);
    }

    public void enableSensorRotation(final View host, final boolean supportSensor) {
        if (strokeType == 3) {
            LogUtils.w(TAG, "is solid stroke, so not supportSensor!");
            return;
        }
        LogUtils.d(TAG, "enableRotateEdgeBySensor(): " + hashCode() + "," + supportSensor);
        // Disabling before any enable does nothing, because no helper exists yet.
        if (supportSensor) {
            if (sensorHelper == null) {
                sensorHelper = new SensorAngleHelper();
            }
            sensorHelper.setSensorEnabled(host, sensorCallback, true);
        } else {
            if (sensorHelper != null) {
                sensorHelper.setSensorEnabled(host, sensorCallback, false);
            }
        }
    }

    /**
     * 自动更新形状
     */
    public final void updateGradientPath() {
        // A nonzero gradient type implies createGradientNode ran, which creates both pathNode and
        // gradientShader used below.
        if (gradientType == 0) {
            return;
        }
        Path drawPath = new Path();
        Trace.beginSection("TrailInnerStrokeEffect.DrawPath gradient");
        getRoundRectPath(drawPath, 0);
        Trace.endSection();
        pathNode.setPath(drawPath);
        pathNode.setSize(viewWidth, viewHeight);
        gradientShader.setResolution(viewWidth, viewHeight);
    }

    public final void updateShadowMesh(int color, float radius) {
        if (shadowType != 0) {
            // The color is updated before the mesh is built. When the mesh has no vertices, the
            // node keeps its old geometry but the new color still applies.
            shadowShader.setShadowColor(toFloatColor(color));
            Trace.beginSection("TrailInnerStrokeEffect.OutlineMesh shadow");
            CanvasMesh mesh = createMesh(radius, 1.0f, true);
            Trace.endSection();
            if (mesh.getVertices() == null) {
                return;
            }
            meshNode.setVertices(mesh.getVertices());
            meshNode.setTexCoords(mesh.getTexCoords());
            meshNode.setIndices(mesh.getIndices());
        }
    }

    public final void updateFlowNode() {
        if (strokeType == 0) {
            return;
        }

        Trace.beginSection("TrailInnerStrokeEffect.updateFlowNode");
        // One mesh, built with the stroke width, is shared by whichever stroke and highlight nodes
        // exist.
        CanvasMesh mesh = createMesh(strokeWidth, 1f, true);
        Trace.endSection();

        if (strokeType == 3) {
            if (solidStrokeNode != null) {
                solidStrokeNode.setMesh(mesh);
                solidStrokeNode.setSize(viewWidth, viewHeight);
            }
        } else {
            if (innerStrokeNode != null) {
                innerStrokeNode.setMesh(mesh);
                innerStrokeNode.setSize(viewWidth, viewHeight);
                // Circles and squares get fixed quarter-turn arcs here. Non-square rectangles get
                // theirs from updateRotation.
                if (mode != 2 || (viewWidth == viewHeight)) {
                    innerStrokeNode.setArcAngles(0.25f, 0.25f);
                }
                innerStrokeNode.setShape(mCachedPath, mode);
            }
            if (highlightNode != null) {
                highlightNode.setMesh(mesh);
                highlightNode.setSize(viewWidth, viewHeight);
                // The highlight starts with zero length and zero alpha until updateAmbientLight's
                // animators raise them.
                highlightNode.setLength(0.0f);
                highlightNode.setAlpha(0.0f);
                highlightNode.setShape(mCachedPath, mode);
            }
        }
    }


    public void setAlpha(float alpha, int layerFlag) {
        // Takes alpha on a 0..255 scale. For example, 14 becomes about 0.055.
        setLayerAlpha(alpha / 255f, layerFlag);
    }

    public void setLayerAlpha(float alpha, int layerFlag) {
        // Layer 0 targets the stroke nodes and layer 1 the shadow shader. Other values are
        // ignored, so the gradient and highlight are never affected here.
        switch (layerFlag) {
            case 0:
                if (strokeType != 0) {
                    if (innerStrokeNode != null) {
                        innerStrokeNode.setAlpha(alpha);
                    }
                    if (solidStrokeNode != null) {
                        solidStrokeNode.setAlpha(alpha);
                    }
                }
                break;
            case 1:
                if (shadowType != 0) {
                    if (shadowShader != null) {
                        shadowShader.setShadowAlpha(alpha);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setLayerColor(int color, int layerIndex) {
        // Layer 0 recolors the stroke nodes. Layer 1 stores the shadow color and rebuilds the
        // mesh. Layer 2 recolors the gradient.
        switch (layerIndex) {
            case 0:
                if (strokeType != 0) {
                    if (innerStrokeNode != null) {
                        innerStrokeNode.setColor(toFloatColor((color)));
                    }
                    if (solidStrokeNode != null) {
                        solidStrokeNode.setColor(toFloatColor((color)));
                    }
                }
                break;
            case 1:
                if (shadowInfo != null) {
                    shadowInfo.setColor(color);
                    updateShadowMesh(shadowInfo.getColor(), shadowInfo.getRadius());
                }
                break;
            case 2:
                if (gradientType != 0) {
                    if (gradientShader != null) {
                        gradientShader.setGradientColor(toFloatColor((color)));
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setStrokeWidth(float strokeWidth, int layerIndex) {
        // Layer 0 changes the stroke width and rebuilds the shared stroke mesh. Layer 1 changes
        // the shadow radius and rebuilds the shadow mesh.
        switch (layerIndex) {
            case 0:
                this.strokeWidth = strokeWidth;
                updateFlowNode();
                break;
            case 1:
                if (shadowInfo != null) {
                    shadowInfo.setRadius(strokeWidth);
                    updateShadowMesh(shadowInfo.getColor(), shadowInfo.getRadius());
                }
                break;
            default:
                break;
        }
    }

    public void setRotateAngle2(float rotateAngle) {
        // rotateAngle is read only in onSizeChanged, so the new angle reaches the nodes the next
        // time that runs.
        this.rotateAngle = rotateAngle;
        markDirty();
    }

    public final void applyArcAngles(float rotatorL, float rotatorR) {
        Trace.beginSection("TrailInnerStrokeEffect.RotateAngle");
        // The sum is only logged. The nodes receive the two arcs separately.
        final float rotator = rotatorL + rotatorR;
        LogUtils.d(TAG, "setRotateAngle(), arc=" + rotator + ", rotateL=" + rotatorL + ", rotateR=" + rotatorR);
        if (innerStrokeNode != null) {
            // Degrees become fractions of a turn. For example, arcs of 90 and 45 become 0.25 and
            // 0.125.
            innerStrokeNode.setArcAngles(rotatorL / 360, rotatorR / 360);
        }
        Trace.endSection();
    }

    public void setVibrancyEnabled(final boolean enableVibrancy) {
        // Returned by the isVibrancyEnabled override.
        this.vibrancyEnabled = enableVibrancy;
    }

    public void setMaxDistance(float maxDistance) {
        // Used by isOutOfRange, where a distance equal to this value is already out of range.
        this.maxDistance = maxDistance;
    }

}
