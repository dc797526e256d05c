/*
 * Draws an outer glow effect made of two mesh layers on top of the color-plate base effect. A
 * shadow mesh is drawn directly onto the canvas, and a randomly flowing highlight mesh is drawn
 * inside an offscreen layer together with the base content. A shape-change listener rebuilds one
 * mesh and hands the same vertex, texture-coordinate and index arrays to both nodes. Fade-in and
 * fade-out animations share mFlowProgress as the flow shader's alpha and restart themselves when
 * they finish. Voice amplitude input drives a spring-interpolated ValueAnimator that sets the flow
 * shader's height offset and carries velocity across cancelled runs, while dispatchCommand and
 * setEffectEnv tune shaders, paint and brightness.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.vivo.fastrenderengine.animation.SpringInterpolator;
import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.canvasrender.CanvasMesh;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.fastrenderengine.utils.TraceUtils;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;
import com.vivo.systemlighteffect.shader.FullRandomFlowShader;
import com.vivo.systemlighteffect.shader.ShadowShader;

public class FullRandomFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect {
    private static final String TAG = "FullRandomFlowOuterGrowEffect";

    private static final int ANIM_FLOW_IN = 1001;
    private static final int ANIM_FLOW_OUT = 1002;

    private static final float BASE_ALPHA = 0.54f;

    /**
     * This width is passed to createMesh and to the flow shader, and it is also the margin added
     * on every side of the offscreen layer in draw, so changing it alters geometry, shading and
     * layer bounds together.
     */
    public float mMeshSize = 200.0f;
    public FullRandomFlowShader mFullRandomFlowShader = null;
    public CanvasRender.MeshNode mMeshNode = null;

    public ShadowShader mShadowShader = null;
    /**
     * This node is never passed to addNode. draw() draws it explicitly before the layer, so
     * everything drawn later paints over it.
     */
    public CanvasRender.MeshNode mShadowMeshNode = null;

    public boolean mIsNightMode;
    public ValueAnimator mAnimator;
    /**
     * Holds the target of the last amplitude request. The next amplitude animation starts from
     * this value and compares against it to choose its direction.
     */
    public float mLastVoiceAmplitude;
    /**
     * The spring velocities are saved only when an animation of that direction is cancelled, and
     * nothing clears them when an animation ends, so a stored velocity persists until the next
     * cancel in that direction.
     */
    public float mLastUpVelocity;
    public float mLastDownVelocity;

    public final float[] mFlowColors = {1f, 0.1f, 1f, 0.2f};
    public final float[] mShadowColors = {1f, 0f, 1f, 0.24f};

    public SpringInterpolator mUpInterpolator = new SpringInterpolator(0.0f, 1.0f, 0.3f, 1.0f, 1);
    public SpringInterpolator mDownInterpolator = new SpringInterpolator(0.0f, 1.0f, 1.0f, 1.0f, 1);
    /**
     * Scales the animated amplitude into the shader height offset: an animated value of 0.5 gives
     * an offset of 12.
     */
    public float mMaxAmplitude = 24.0f;
    /**
     * Both flow animations use this as the flow shader alpha, and their clamps keep it in [0, 1].
     */
    public float mFlowProgress = 0.0f;

    public FullRandomFlowOuterGrowEffect(Context context) {
        super(context, 101, 1.0f, 200.0f);
        // The listener below dereferences both mesh nodes, so both init methods must run before it
        // can fire.
        initShadowShader();
        initFlowShader();

        set7ShapeAndPlate();
        setGlowExtension(40);

        setOnShapeChangedListener(() -> {
            // Both nodes receive the same arrays. If the mesh has no vertices, the nodes keep
            // their previous geometry, but notifyMeshUpdated is still called.
            CanvasMesh canvasMesh = createMesh(5.0f, mMeshSize, true);
            if (canvasMesh.getVertices() != null) {
                mMeshNode.setVertices(canvasMesh.getVertices());
                mMeshNode.setTexCoords(canvasMesh.getTexCoords());
                mMeshNode.setIndices(canvasMesh.getIndices());
                mShadowMeshNode.setVertices(canvasMesh.getVertices());
                mShadowMeshNode.setTexCoords(canvasMesh.getTexCoords());
                mShadowMeshNode.setIndices(canvasMesh.getIndices());
            }
            notifyMeshUpdated();
        });

        // The open-ended duration keeps this running until it is stopped. Each step adds
        // interpolatedDuration / 500 to the shared progress: from 0, a step of 16 gives 0.032, and
        // the alpha reaches 1 after a total of 500. The step is also passed to the shader's
        // update.
        addAnimation(ANIM_FLOW_IN, new Animation(0, Integer.MAX_VALUE, (progress, interpolatedDuration) -> {
            mFlowProgress = Math.min(1f, mFlowProgress + (float) interpolatedDuration / 500);
            mFullRandomFlowShader.setAlpha(mFlowProgress);
            mFullRandomFlowShader.update(interpolatedDuration);
            requestFrame();
        }));
        // Subtracts at the same rate and clamps at 0, so from full alpha the fade reaches 0 after
        // a total of 500. The shader's update is not called here, so the flow pattern does not
        // advance during the fade.
        addAnimation(ANIM_FLOW_OUT, new Animation(0, 500, (progress, interpolatedDuration) -> {
            mFlowProgress = Math.max(0f, mFlowProgress - (float) interpolatedDuration / 500);
            mFullRandomFlowShader.setAlpha(mFlowProgress);
            requestFrame();
        }));
    }

    private void initFlowShader() {
        mFullRandomFlowShader = new FullRandomFlowShader(mContext);

        mFullRandomFlowShader.setAlpha(mFlowProgress);
        mFullRandomFlowShader.setFlowWidth(mMeshSize);
        mFullRandomFlowShader.setHighlightWaveAmplitude(20.0f);
        mFullRandomFlowShader.setHighlightControlPoints(mFlowColors);
        mFullRandomFlowShader.setDiffusionEnable(1f);
        mFullRandomFlowShader.setDiffusionHeight(36.0f);
        mFullRandomFlowShader.setDiffusionControlPoints(mShadowColors);

        Paint paint = new Paint();
        paint.setShader(mFullRandomFlowShader);
        mMeshNode = new CanvasRender.MeshNode(paint);
        addNode(mMeshNode);
    }

    public final void initShadowShader() {
        mShadowShader = new ShadowShader(mContext);
        mShadowShader.setShadowSize(0.1f);
        mShadowShader.setShadowIntensity(0.3f);

        Paint shadowPaint = new Paint();
        shadowPaint.setShader(mShadowShader);
        mShadowMeshNode = new CanvasRender.MeshNode(shadowPaint);
    }

    @Override
    public void dispatchCommand(int action, Object... params) {
        switch (action) {
            case 3001:
                mFullRandomFlowShader.setClockwiseMode((int)params[0]);
                break;
            case 3005:
                setBrightness((float) params[0]);
                break;
            case 3003:
                // Converts the alpha fraction to 0 to 255 with truncation, so 0.5 gives 127.
                mPaint.setAlpha((int) (255 * (float) params[0]));
                break;
            case 3002:
                setGlowExtension((float) params[0]);
                break;
            case 3006:
                mFullRandomFlowShader.setHighlightControlPoints((float[])params[0]);
                break;
            case 3007:
                mFullRandomFlowShader.setDiffusionControlPoints((float[])params[0]);
                break;
            case 3008:
                mFullRandomFlowShader.setDiffusionHeight((int)params[0]);
                break;
            case 3009:
                mFullRandomFlowShader.setDiffusionEnable((int)params[0]);
                break;
            case 3010:
                mShadowShader.setShadowSize((float)params[0]);
                break;
            case 3011:
                mShadowShader.setShadowIntensity((float)params[0]);
                break;
            case 3012:
                // Cases 3012 to 3025 write shader fields directly without a setter call, so
                // invalidateEffect below is their only follow-up.
                mFullRandomFlowShader.startPos = (float)params[0];
                break;
            case 3013:
                mFullRandomFlowShader.endPos = (float)params[0];
                break;
            case 3014:
                mFullRandomFlowShader.diffusionMin = (float)params[0];
                break;
            case 3015:
                mFullRandomFlowShader.diffusionMax = (float)params[0];
                break;
            case 3016:
                mFullRandomFlowShader.centerAmplitudeMin = (float)params[0];
                break;
            case 3017:
                mFullRandomFlowShader.centerAmplitudeMax = (float)params[0];
                break;
            case 3018:
                mFullRandomFlowShader.lengthMin = (float)params[0];
                break;
            case 3019:
                mFullRandomFlowShader.lengthMax = (float)params[0];
                break;
            case 3020:
                mFullRandomFlowShader.centerLengthMin = (float)params[0];
                break;
            case 3021:
                mFullRandomFlowShader.centerLengthMax = (float)params[0];
                break;
            case 3022:
                mFullRandomFlowShader.amplitudeMin = (float)params[0];
                break;
            case 3023:
                mFullRandomFlowShader.amplitudeMax = (float)params[0];
                break;
            case 3024:
                mFullRandomFlowShader.durationMin = (float)params[0];
                break;
            case 3025:
                mFullRandomFlowShader.durationMax = (float)params[0];
                break;
            case 3026:
                mFullRandomFlowShader.setHeightOffset((float)params[0]);
                break;
            case 4002:
                mColorPlateShader.setCapture(params);
                break;
            case 4012:
                mColorPlateShader.setRecordStyle(params);
                break;
            case 4013:
                mColorPlateShader.setExampleStyle(params);
                break;
            default:
                break;
        }
        invalidateEffect();
    }

    @Override
    public void onAnimationFinished(int id) {
        switch (id) {
            case ANIM_FLOW_IN:
                mFullRandomFlowShader.reset();
                startAnimation(ANIM_FLOW_IN);
                break;
            case ANIM_FLOW_OUT:
                startAnimation(ANIM_FLOW_OUT);
                break;
            default:
                break;
        }
    }

    @Override
    public void setEffectEnv(boolean isDarkMode, boolean enableHdr, int requestScene) {
        super.setEffectEnv(isDarkMode, enableHdr, requestScene);
        LogUtils.i(TAG, "[setEffectEnv] isNightMode:" + isDarkMode + ", enableHdr:" + enableHdr + ", requestScene:" + requestScene);
        mIsNightMode = isDarkMode;

        // Scenes other than 1000, 3000 and 1001 only record the dark-mode flag after the base
        // call. In dark mode, scene 1000 without HDR gets alpha 0.4 (102 of 255) and the other
        // cases get 0.54 (137). Light mode always uses full alpha.
        if (requestScene == 1000 || requestScene == 3000 || requestScene == 1001) {
            float baseAlpha = BASE_ALPHA;
            if (requestScene == 1000 && !enableHdr) {
                baseAlpha = 0.4f;
            }

            setPaintAlpha(isDarkMode ? baseAlpha : 1.0f);

            // With HDR the effect uses brightness 2 and saturation 1; without HDR it uses
            // brightness 1 and saturation 1.54.
            if (enableHdr) {
                setBrightness(2.0f);
                setSaturation(1.0f);
            } else {
                setBrightness(1.0f);
                setSaturation(1.54f);
            }

            if (requestScene == 1001) {
                setScaleExtend(106);
            }
        }
    }

    /**
     * The cancel and restore states both use scale extend 106, and the ready-to-cancel state uses
     * 104.
     */
    public void changeToCancelState() {
        LogUtils.d(TAG, "[changeToCancelState]");
        changeScaleExtend(106);
    }

    public void changeToReadyCancelState() {
        LogUtils.d(TAG, "[changeToReadyCancelState]");
        changeScaleExtend(104);
    }

    public void changeToRestoreState() {
        LogUtils.d(TAG, "[changeToRestoreState]");
        changeScaleExtend(106);
    }

    public void setPaintAlpha(float alpha) {
        // Null-checked. The fraction is truncated into 0 to 255, so 0.54 gives 137.
        Paint paint = mPaint;
        if (paint != null) {
            paint.setAlpha((int) (255 * alpha));
        }
    }

    public void setInputBoxVoiceAmplitude(float amplitude) {
        LogUtils.d(TAG, "[setInputBoxVoiceAmplitude] " + " amplitude=" + amplitude);
        // This call must run before the assignment below, because the animation starts from the
        // previous amplitude and compares against it.
        updateAmplitudeAnimation(amplitude);
        mLastVoiceAmplitude = amplitude;
    }

    @Override
    public void draw(Canvas canvas) {
        // The shadow is drawn straight onto the canvas, before and outside the layer, so the
        // layer's composition does not include it.
        TraceUtils.traceBegin(mShadowMeshNode.getTraceName());
        mShadowMeshNode.draw(canvas);
        TraceUtils.traceEnd();

        // The layer is enlarged by mMeshSize on every side (200 by default), so content drawn up
        // to that distance beyond the shape bounds stays inside the layer.
        canvas.saveLayer(getLeftBound() - mMeshSize, getTopBound() - mMeshSize,
                getRightBound() + mMeshSize, getBottomBound() + mMeshSize,
                null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    private void updateAmplitudeAnimation(float amplitude) {
        // The comparison is strict, so an equal amplitude counts as a downward move and uses the
        // down spring.
        boolean isUp = amplitude > mLastVoiceAmplitude;
        LogUtils.d(TAG, "[updateAmplitudeAnimation] mLastVoiceAmplitude = " + mLastVoiceAmplitude
                + " , amplitude = " + amplitude + " , isUp = " + isUp);
        if (mAnimator != null && mAnimator.isRunning()) {
            LogUtils.w(TAG, "[updateAmplitudeAnimation] cancel");
            // Cancelling fires the old animator's onAnimationCancel, which stores its velocity
            // before the new interpolator reads it below.
            mAnimator.cancel();
        }

        // The animator starts from the last requested amplitude rather than the value the
        // cancelled animator had reached, and it runs for 600 ms.
        mAnimator = ValueAnimator.ofFloat(mLastVoiceAmplitude, amplitude);
        mAnimator.setDuration(600);
        // continue from the velocity the previous animation had when it was cancelled
        if (isUp) {
            mUpInterpolator.setInitialVelocity(mLastUpVelocity, true);
        } else {
            mDownInterpolator.setInitialVelocity(mLastDownVelocity, true);
        }
        mAnimator.setInterpolator(isUp ? mUpInterpolator : mDownInterpolator);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                // For example, an animated value of 0.25 gives a height offset of 6.
                mFullRandomFlowShader.setHeightOffset(mMaxAmplitude * animatedValue);
            }
        });

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                LogUtils.d(TAG, "[onAnimationStart]");
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                LogUtils.d(TAG, "[onAnimationEnd]");
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
                // isUp is the direction captured when this animator was created. Only that
                // direction's stored velocity is replaced, keeping its fraction.
                if (isUp) {
                    mLastUpVelocity = mUpInterpolator.getVelocity();
                } else {
                    mLastDownVelocity = mDownInterpolator.getVelocity();
                }
                LogUtils.d(TAG, "[onAnimationCancel] lastUpVelocity:" + mLastUpVelocity + ", lastDownVelocity:" + mLastDownVelocity);
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {
                LogUtils.d(TAG, "[onAnimationRepeat]");
            }
        });

        mAnimator.start();
    }
}
