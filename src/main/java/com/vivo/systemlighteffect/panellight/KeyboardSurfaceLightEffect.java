/*
 * Draws a keyboard light effect from up to three optional layers: a scan particle sweep, a
 * particle glow around an input box, and a gradient mask whose shape follows voice amplitude.
 * Amplitude values go through updateAmplitudeAnimation, which runs a spring-interpolated
 * ValueAnimator and pushes gradient offset and blank width into the board shader on every frame.
 * onSizeChanged and setGradientBlankWidth rebuild the shader state from the stored scene code,
 * expand flag, blank width and direction, so the setters that only store a value take effect on
 * the next of these calls. Animation events 4001 and 4003 drive the particle animations registered
 * with the base class.
 */
package com.vivo.systemlighteffect.panellight;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Size;

import com.vivo.fastrenderengine.animation.SpringInterpolator;
import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.canvasrender.CanvasParticleEmitter;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.fastrenderengine.utils.ViewHdrUtils;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.shader.CircleGradient;
import com.vivo.systemlighteffect.shader.FluctuateBoardShader;

import java.util.Arrays;

/**
 * Holds the emitters, mask node and amplitude state that the event, size and amplitude callbacks
 * share; nodes exist only for the options chosen in the constructor, so every use checks them for
 * null.
 */
public class KeyboardSurfaceLightEffect extends BaseSurfaceLightEffect {
    private static final String TAG = "KeyboardSurfaceLightEffect";
    public CanvasParticleEmitter inputBoxEmitter;
    public CanvasParticleEmitter scanEmitter;
    public CanvasRender.RoundRectNode roundRectNode;
    public Paint maskPaint;
    public Paint scanPaint;
    public Paint inputBoxPaint;
    public ValueAnimator amplitudeAnimator;
    public FluctuateBoardShader boardShader;
    /**
     * Field initializers run after the base constructor returns, so dpToPx can read mContext here;
     * at density 3, 50dp is 150px and 40dp is 120px.
     */
    public final float gradientOffset = dpToPx(50f);
    public final float defaultBlankWidth = dpToPx(40f);
    /**
     * Duration in milliseconds of each amplitude animation; the spring interpolators shape the
     * motion within it.
     */
    public final long animDuration = 600;
    /**
     * Zero means no frame has run yet; the first input-box frame stores the wall-clock time here
     * and later frames measure elapsed time from it.
     */
    public long startTimeMillis = 0;
    /**
     * Target of the most recent amplitude request, used both as the start value of the next
     * animation and to decide whether it rises or falls.
     */
    public float lastVoiceAmplitude;
    /**
     * Velocities read from a spring when an animation in that direction is cancelled; they seed
     * the same spring on the next animation in that direction.
     */
    public float lastUpVelocity;
    public float lastDownVelocity;
    /**
     * The rising and falling springs differ only in their third argument; onDebug ops 5001 and
     * 5002 can retune each one's stiffness and damping at run time.
     */
    public SpringInterpolator upSpring = new SpringInterpolator(0.0f, 1.0f, 0.3f, 1.0f, 1);
    public SpringInterpolator downSpring = new SpringInterpolator(0.0f, 1.0f, 1f, 1.0f, 1);
    /**
     * Scene code set by setEffectEnv; only 3000 and 1000 change the shader's mode and gradient,
     * and any other value leaves them as they were.
     */
    public int requestScene = 1000;
    public float effectWidth;
    public float effectHeight;
    /**
     * Four-element direction passed to the board shader; onSizeChanged fills in {1, 0, 0, 0} if no
     * direction has been set by then.
     */
    public float[] gradientDir;
    public boolean isExpandKeyboardView = true;
    public float blankWidth = defaultBlankWidth;
    /**
     * Public tuning fields that stay at zero unless set from outside; a zero or negative value
     * makes onSizeChanged fall back to fixed defaults.
     */
    public float pendingStrength = 0f;
    public float gradientStrength = 0f;
    public float gradientSpread = 0f;
    public float gradientFalloff = 0f;
    /**
     * Input-box particle speeds: the high one while voice input is active, the low one after it
     * ends.
     */
    public final float volumeSpeedHigh = 120f;
    public final float volumeSpeedLow = 40f;
    public final float defaultAlpha = 1f;
    public final float defaultScale = 1f;
    public final float defaultStrength = 0.78f;
    public final float defaultSpread = 0.5f;
    public final float defaultFalloff = 0.3f;
    /**
     * The frame callback ignores progress and feeds the emitter the wall-clock milliseconds since
     * its first frame, so the particle time keeps growing for as long as the animation runs.
     */
    public Animation mInputBoxAnimation = new Animation(0, Integer.MAX_VALUE, progress -> {
        if (inputBoxEmitter != null) {
            long currentTimeMillis = System.currentTimeMillis();
            // For example, a first frame at 10000 ms sets the start time, so that frame passes 0
            // and a frame at 10016 ms passes 16.
            if (startTimeMillis == 0) {
                startTimeMillis = currentTimeMillis;
            }
            long delay = currentTimeMillis - startTimeMillis;
            inputBoxEmitter.updateParticles(delay);
        }
    });

    /**
     * Progress is scaled to milliseconds of particle time: progress 0.5 advances the scan emitter
     * to 1500 ms; the second callback resets the emitter.
     */
    public Animation mScanAnimation = new Animation(350, 3000, progress -> {
        if (null != scanEmitter) {
            scanEmitter.updateParticles((long) (progress * 3000));
        }
    }, () -> {
        if (scanEmitter != null) {
            scanEmitter.reset();
        }
    });

    /**
     * The new amplitude is saved only after the animation starts, so updateAmplitudeAnimation
     * still sees the previous value as its start point and direction reference.
     */
    public void setKeyboardVoiceAmplitude(@FloatRange(from = 0f, to = 1f) float amplitude) {
        LogUtils.d(TAG, "[setKeyboardVoiceAmplitude]  amplitude=" + amplitude);
        updateAmplitudeAnimation(amplitude);
        lastVoiceAmplitude = amplitude;
    }

    /**
     * The mask node is added after any emitters, and its DST_IN paint then cuts the emitters'
     * pixels inside the layer that onDraw opens.
     */
    public KeyboardSurfaceLightEffect(Context context, boolean needSurfaceGradient, boolean isNeedScanParticle, boolean isNeedInputBoxParticle) {
        super(context, 205, 1.0f);
        LogUtils.d(TAG, "[KeyboardSurfaceLightEffect]  isNeedSurfaceGradient=" + needSurfaceGradient + ", isNeedScanParticle:" + isNeedScanParticle + ", isNeedInputBoxParticle:" + isNeedInputBoxParticle);
        // Field initializers, including the springs and dp-based sizes, have already run here,
        // after the base constructor and before this body.
        setupNodes();
        setHdr(1.6f);
        if (isNeedScanParticle) {
            addScanParticleEmitter();
        }
        if (isNeedInputBoxParticle) {
            addInputBoxParticleEmitter();
        }
        if (needSurfaceGradient) {
            initMaskAndBoard(context);
        }
    }

    /**
     * Forwards every event to the base handler; only 4002 does more, resetting the particle clock
     * so the next run restarts from zero before posting event 4001.
     */
    public void startInputBoxAnimation(int animEvent) {
        super.onAnimationEvent(animEvent);
        switch (animEvent) {
            case 4002:
                LogUtils.i(TAG, "[startAnimation] INPUT_BOX_PARTICLE_EXIT");
                startTimeMillis = 0;
                postAnimationEvent(4001);
                break;
        }
    }

    /**
     * Tuning hook whose arguments are cast straight from the varargs; for 5001 and 5002 a wrong
     * type or short array throws out of this method, while 5003 and 6007 catch and log the
     * failure.
     */
    @Override
    public void onDebug(int op, Object... p) {
        super.onDebug(op, p);
        LogUtils.d(TAG, "[onDebug] op=" + op + ", p=" + Arrays.toString(p));
        switch (op) {
            case 5001:
                // p[0] is stiffness and p[1] damping for the rising spring; 5002 does the same for
                // the falling spring.
                float up_stiffness = (float) p[0];
                float up_damping = (float) p[1];
                upSpring.setSpringParams(up_stiffness, up_damping);
                break;
            case 5002:
                float down_stiffness = (float) p[0];
                float down_damping = (float) p[1];
                downSpring.setSpringParams(down_stiffness, down_damping);
                break;
            case 5003:
                // Numeric settings apply only when positive, so passing zero keeps the emitter's
                // current value; the size range needs both bounds positive.
                try {
                    if (inputBoxEmitter != null) {
                        if ((float) p[0] > 0)
                            inputBoxEmitter.setLifetime((float) p[0]);  //生命周期
                        if ((float) p[1] > 0)
                            inputBoxEmitter.setSpeed((float) p[1]); //速度
                        if ((int) p[2] > 0)
                            inputBoxEmitter.setEmissionRate((int) p[2]);  //每秒生成粒子数
                        if ((float) p[3] > 0 && (float) p[4] > 0)
                            inputBoxEmitter.setSizeRange((float) p[3], (float) p[4]); //大小
                        if ((float) p[5] > 0)
                            inputBoxEmitter.setEmitRangeX((float) p[5]); //发射扇区-x
                        if ((float) p[6] > 0)
                            inputBoxEmitter.setEmitRangeY((float) p[6]); //发射扇区-y
                        // p[8] and p[9] are ARGB colour ints converted to 0..1 RGBA and always
                        // applied, unlike the numeric fields; the other four colour channels are
                        // set to zero.
                        float[] color1 = colorToRgbaArray((int) p[8]);
                        float[] color2 = colorToRgbaArray((int) p[9]);
                        inputBoxEmitter.setStartColor(color1[0], color1[1], color1[2], color1[3], 0.0f, 0.0f, 0.0f, 0.0f); //起始颜色
                        inputBoxEmitter.setEndColor(color2[0], color2[1], color2[2], color2[3], 0.0f, 0.0f, 0.0f, 0.0f); //结束颜色
                    }
                    // A positive p[7] turns HDR on for the paint with that value; otherwise HDR is
                    // switched off.
                    if (inputBoxPaint != null && (float) p[7] > 0) {
                        ViewHdrUtils.setHdrInfo(inputBoxPaint, true, (float) p[7]);
                    } else {
                        ViewHdrUtils.setHdrInfo(inputBoxPaint, false, 0.0f);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "[onDebug] INPUT_BOX_PARTICLE_EMITTER Exception:", e);
                }
                break;
            case 6007:
                try {
                    if (scanEmitter != null) {
                        if ((float) p[0] > 0)
                            scanEmitter.setLifetime((float) p[0]);  //生命周期
                        if ((float) p[1] > 0)
                            scanEmitter.setSpeed((float) p[1]); //速度
                        if ((int) p[2] > 0)
                            scanEmitter.setEmissionRate((int) p[2]);  //每秒生成粒子数
                        if ((float) p[3] > 0 && (float) p[4] > 0)
                            scanEmitter.setSizeRange((float) p[3], (float) p[4]); //大小
                        if ((float) p[5] > 0)
                            scanEmitter.setEmitRangeX((float) p[5]); //发射扇区-x
                        if ((float) p[6] > 0)
                            scanEmitter.setEmitRangeY((float) p[6]); //发射扇区-y
                        float[] color1 = colorToRgbaArray((int) p[8]);
                        float[] color2 = colorToRgbaArray((int) p[9]);
                        scanEmitter.setStartColor(color1[0], color1[1], color1[2], color1[3], 0.0f, 0.0f, 0.0f, 0.0f); //起始颜色
                        scanEmitter.setEndColor(color2[0], color2[1], color2[2], color2[3], 0.0f, 0.0f, 0.0f, 0.0f); //结束颜色
                    }
                    if (scanPaint != null && (float) p[7] > 0) {
                        ViewHdrUtils.setHdrInfo(scanPaint, true, (float) p[7]);
                    } else {
                        ViewHdrUtils.setHdrInfo(scanPaint, false, 0.0f);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "[onDebug] KEYGUARD_SCAN_PARTICLE_EMITTER Exception:", e);
                }
                break;
        }
    }

    /**
     * Reorders a packed ARGB int into RGBA floats in 0..1; for example 0x80FF0000 gives [1.0, 0.0,
     * 0.0, about 0.502].
     */
    public final float[] colorToRgbaArray(int color) {
        int[] colorArray = {Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color)};
        float[] floatArray = new float[4];
        for (int i = 0; i < 4; i++) {
            floatArray[i] = colorArray[i] / 255f;
        }
        return floatArray;
    }

    /**
     * 根据音量幅度更新渐变动画，幅度变大时使用上升弹簧插值，否则使用下降弹簧插值。
     */
    public final void updateAmplitudeAnimation(float amplitude) {
        // An equal amplitude counts as falling, so it uses the falling spring.
        boolean isUpAnimation = amplitude > lastVoiceAmplitude;
        LogUtils.d(TAG, "[updateAmplitudeAnimation] mLastVoiceAmplitude=" + lastVoiceAmplitude + ", amplitude=" + amplitude + ", isUp:" + isUpAnimation);
        // Cancelling first fires the old animation's cancel listener, which reads its spring's
        // velocity before setVelocity below overwrites it.
        if (amplitudeAnimator != null && amplitudeAnimator.isRunning()) {
            LogUtils.w(TAG, "[updateAmplitudeAnimation] cancel");
            amplitudeAnimator.cancel();
        }
        // Starts from the last requested target, not from the value the cancelled animation had
        // reached.
        amplitudeAnimator = ValueAnimator.ofFloat(lastVoiceAmplitude, amplitude);
        amplitudeAnimator.setDuration(animDuration);
        // Seeds the chosen spring with the velocity saved from the last cancelled animation in
        // that direction, or zero after endVolumeKeyboardLight.
        if (isUpAnimation) {
            upSpring.setVelocity(lastUpVelocity, true);
        } else {
            downSpring.setVelocity(lastDownVelocity, true);
        }
        amplitudeAnimator.setInterpolator(isUpAnimation ? upSpring : downSpring);
        amplitudeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animator) {
                Float animationValue = (Float) animator.getAnimatedValue();
                // The getters are used because this local shadows the field. With gradientOffset
                // 150px, blank width 120px and value 0.5, the offset becomes 150 + 60 = 210 and
                // the blank width 120 × 0.5 = 60.
                float gradientOffset = getGradientOffset() + (getBlankWidth() * animationValue);
                float gradientShaderRatio = getBlankWidth() * (1 - animationValue);
                if (getBoardShader() != null) {
                    getBoardShader().setGradientOffset(gradientOffset);
                    getBoardShader().setBlankWidth(gradientShaderRatio);
                    // Only scene 3000 with an expanded keyboard uses the expanded gradient with
                    // the effect height; scenes other than 3000 and 1000 get offset and blank
                    // width but no gradient call.
                    if (getRequestScene() == 3000) {
                        if (isExpandKeyboardView()) {
                            getBoardShader().setExpandedGradient(getEffectHeight(), gradientShaderRatio, gradientOffset);
                        } else {
                            getBoardShader().setGradient(gradientShaderRatio, gradientOffset);
                        }
                    } else if (getRequestScene() == 1000) {
                        getBoardShader().setGradient(gradientShaderRatio, gradientOffset);
                    }
                }
                LogUtils.d(TAG, "[onAnimationUpdate] animationValue:" + animationValue + ", gradientWidth:" + gradientOffset + "," + gradientShaderRatio + ", mBlankWidth:" + getBlankWidth() + ", mIsExpandKeyboardView:" + isExpandKeyboardView());
            }
        });
        amplitudeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {
                LogUtils.d(TAG, "[onAnimationStart]");
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                LogUtils.d(TAG, "[onAnimationEnd]");
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {
                if (isUpAnimation) {
                    // Only the spring matching the cancelled animation's direction saves its
                    // velocity, keeping its fraction. For example, 3.7 is stored as 3.7.
                    lastUpVelocity = getUpSpring().getVelocity();
                } else {
                    lastDownVelocity = getDownSpring().getVelocity();
                }
                LogUtils.d(TAG, "[onAnimationCancel] lastUpVelocity:" + lastUpVelocity + ", lastDownVelocity:" + lastDownVelocity);
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {
                LogUtils.d(TAG, "[onAnimationRepeat]");
            }
        });
        amplitudeAnimator.start();
    }

    /**
     * 开始音量键盘灯效，此时应把输入框粒子灯光效速度变快。
     */
    public void startVolumeKeyboardLight() {
        LogUtils.d(TAG, "[startVolumeKeyboardLight]");
        setInputBoxParticleSpeed(volumeSpeedHigh);
    }

    /**
     * Plain accessors for the amplitude listeners; they return the current field values, so
     * changes made mid-animation show up on the next frame.
     */
    private float getGradientOffset() {
        return gradientOffset;
    }

    private float getBlankWidth() {
        return blankWidth;
    }

    private float getEffectHeight() {
        return effectHeight;
    }

    private FluctuateBoardShader getBoardShader() {
        return boardShader;
    }

    private int getRequestScene() {
        return requestScene;
    }

    private SpringInterpolator getUpSpring() {
        return upSpring;
    }

    private SpringInterpolator getDownSpring() {
        return downSpring;
    }

    private boolean isExpandKeyboardView() {
        return isExpandKeyboardView;
    }

    /**
     * Gives the emitter the input box's size and centres it on the box, taking viewPosition as the
     * top-left corner.
     */
    public void updateInputBoxCoordinates(@NonNull PointF viewPosition, float effectWidth, float effectHeight) {
        LogUtils.d(TAG, "[updateInputBoxCoordinates] X:" + viewPosition.x + ", Y:" + viewPosition.y + ", width:" + effectWidth + ", height:" + effectHeight);
        if (inputBoxEmitter != null) {
            inputBoxEmitter.setEmitterSize(effectWidth, effectHeight);
            // For example, a box at (100, 200) sized 400 × 80 gives a centre of (300, 240).
            inputBoxEmitter.setEmitterPosition(viewPosition.x + (effectWidth / 2), viewPosition.y + (effectHeight / 2));
        }
    }

    /**
     * onSizeChanged calls this with a fixed 300px height; the centre is shifted down by the
     * default blank width.
     */
    public final void updateScanCoordinates(float effectWidth, float effectHeight) {
        if (scanEmitter != null) {
            scanEmitter.setEmitterSize(effectWidth, effectHeight);
            // With width 1080 and density 3, the centre is (540, 150 + 120) = (540, 270).
            scanEmitter.setEmitterPosition(effectWidth / 2, effectHeight / 2 + defaultBlankWidth);
        }
    }

    /**
     * Stores only the scene code; the shader picks it up on the next size change, blank-width
     * update or amplitude frame.
     */
    @Override
    public void setEffectEnv(boolean nightMode, boolean enableHdr, int requestScene) {
        super.setEffectEnv(nightMode, enableHdr, requestScene);
        LogUtils.i(TAG, "[setEffectEnv] isNightMode:" + nightMode + ", enableHdr:" + enableHdr + ", requestScene:" + requestScene);
        this.requestScene = requestScene;
    }

    /**
     * Draws the base content inside an offscreen layer when a mask exists, so the DST_IN mask cuts
     * only what this effect draws, not what is already on the canvas.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (roundRectNode != null) {
            // The layer starts at the origin because onSizeChanged places the mask node at (0, 0)
            // with the effect size.
            canvas.saveLayer(0, 0, roundRectNode.getWidth(), roundRectNode.getHeight(), null);
        }
        super.onDraw(canvas);
        if (roundRectNode != null) {
            canvas.restore();
        }
    }

    /**
     * Recomputes the effect area and pushes every gradient setting into the shader again, so
     * changes to direction, expand flag, scene or strength fields take effect here.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.d(TAG, "[onSizeChanged] w:" + w + ", h:" + h + ", oldw:" + oldw + ", oldh:" + oldh + ", Padding: [" + insetLeft + ", " + insetTop + ", " + insetRight + ", " + insetBottom + "], mIsExpandKeyboardView:" + isExpandKeyboardView);
        // The effect area excludes the insets; for example w = 1080 with 24px insets on each side
        // gives 1032.
        effectWidth = w - insetLeft - insetRight;
        effectHeight = h - insetTop - insetBottom;
        if (roundRectNode != null) {
            roundRectNode.setSize(effectWidth, effectHeight);
            roundRectNode.setPosition(0f, 0f);
        }
        if (boardShader != null) {
            boardShader.setSize(effectWidth, effectHeight);
            // Filled in only when no direction has been set, so a direction from setGradientDir is
            // kept.
            if (gradientDir == null) {
                gradientDir = new float[]{1f, 0f, 0f, 0f};
            }
            boardShader.setGradientDir(gradientDir);
            boardShader.setBlankWidth(blankWidth);
            boardShader.setGradientOffset(gradientOffset);

            if (requestScene == 3000) {
                boardShader.setMode(1);
                if (isExpandKeyboardView) {
                    // Custom parameters are used only when all three are positive; otherwise the
                    // fixed triple 0.78, 0.5 and 0.3 is applied.
                    if (gradientStrength > 0 && gradientSpread > 0 && gradientFalloff > 0) {
                        boardShader.setGradientParams(gradientStrength, gradientSpread, gradientFalloff);
                    } else {
                        boardShader.setGradientParams(0.78f, 0.5f, 0.3f);
                    }
                    boardShader.setExpandedGradient(effectHeight, blankWidth, gradientOffset);
                } else {
                    if (gradientStrength > 0) {
                        boardShader.setGradientStrength(gradientStrength);
                    } else {
                        boardShader.setGradientStrength(0.78f);
                    }
                    boardShader.setGradient(blankWidth, gradientOffset);
                }
            } else if (requestScene == 1000) {
                boardShader.setMode(0);
                // A positive pendingStrength wins; otherwise strength is 1.0 whether or not the
                // keyboard is expanded.
                if (pendingStrength > 0) {
                    boardShader.setGradientStrength(pendingStrength);
                } else if (isExpandKeyboardView) {
                    boardShader.setGradientStrength(1.0f);
                } else {
                    boardShader.setGradientStrength(1.0f);
                }
                boardShader.setGradient(blankWidth, gradientOffset);
            }
        }
        // Runs even when no board shader exists, so the scan emitter follows the new width.
        updateScanCoordinates(effectWidth, 300f);
    }

    /**
     * 添加扫描粒子发射器。
     */
    public void addScanParticleEmitter() {
        // Scan particles are emitted without an infinite stream, and with auto-start off they move
        // only when mScanAnimation advances them.
        LogUtils.d(TAG, "addScanParticleEmitter");
        CircleGradient shader = new CircleGradient(mContext);
        shader.setScale(1.0f);
        scanPaint = new Paint();
        scanPaint.setBlendMode(BlendMode.OVERLAY);
        ViewHdrUtils.setHdrInfo(scanPaint, true, 3.0f);
        scanPaint.setShader(shader);
        scanEmitter = new CanvasParticleEmitter(scanPaint);
        scanEmitter.setAutoStart(false);
        scanEmitter.setLifetime(1f);                       //粒子生命周期
        scanEmitter.setInfiniteEmission(false);                   //无限发射
        scanEmitter.setEmissionRate(120);                     //每秒生成粒子数
        scanEmitter.setMaxParticles(2000);                    //最大发射粒子数
        scanEmitter.setSpeed(80f);                    //发射速度
        scanEmitter.setEmitInterpolator(CanvasParticleEmitter.INTERPOLATOR_DECELERATE); //发射渐缓效果
        scanEmitter.setEmitRangeX(1f);                  //发射角度范围 X
        scanEmitter.setEmitRangeY(0.5f);                    //发射角度范围 y
        scanEmitter.setEmitDirection(CanvasParticleEmitter.DIRECTION_HORIZONTAL); //发射方向左右
        scanEmitter.setSizeRange(2f, 2f);             //最小，最大大小
        scanEmitter.setFadeEnabled(true);
        scanEmitter.setAlphaRange(0.5f, 1f);             //最小，最大透明度
        scanEmitter.setScaleRange(0.5f, 1f);             //最小，最大缩放
        scanEmitter.setStartColor(1.0f, 1.0f, 1.0f, 1.0f, 0, 0, 0, 0); //起始颜色
        scanEmitter.setEndColor(1.0f, 1.0f, 1.0f, 1.0f, 0, 0, 0, 0);   //结束颜色
        addEffectNode(scanEmitter);
        // Binds the scan animation to event 4003, which onAnimationEvent dispatches.
        addAnimation(4003, mScanAnimation);
    }

    /**
     * Handles the two particle start events; other events reach only the base handler.
     */
    @Override
    public void onAnimationEvent(int animEvent) {
        super.onAnimationEvent(animEvent);
        switch (animEvent) {
            case 4003:
                LogUtils.i(TAG, "[startAnimation] WAVE_SCAN_PARTICLE_ENTER");
                dispatchAnimationEvent(4003);
                break;
            case 4001:
                LogUtils.i(TAG, "[startAnimation] INPUT_BOX_PARTICLE_ENTER");
                // Event 4001 passes through startInputBoxAnimation, which forwards it to the base
                // handler and does no clock reset for this code.
                startInputBoxAnimation(4001);
                dispatchAnimationEvent(4001);
                break;
        }
    }

    /**
     * 添加输入框粒子发射器。
     */
    public void addInputBoxParticleEmitter() {
        LogUtils.d(TAG, "addInputBoxParticleEmitter");
        CircleGradient shader = new CircleGradient(mContext);
        shader.setScale(0.9f);
        inputBoxPaint = new Paint();
        inputBoxPaint.setBlendMode(BlendMode.OVERLAY);
        ViewHdrUtils.setHdrInfo(inputBoxPaint, true, 3.0f);
        inputBoxPaint.setShader(shader);

        // Unlike the scan emitter, this one emits without end, driven by the wall-clock time of
        // mInputBoxAnimation.
        inputBoxEmitter = new CanvasParticleEmitter(inputBoxPaint);
        inputBoxEmitter.setAutoStart(false);
        inputBoxEmitter.setLifetime(2.0f);                          //粒子生命周期
        inputBoxEmitter.setInfiniteEmission(true);                        //无限发射
        inputBoxEmitter.setEmissionRate(80);                          //每秒生成粒子数
        inputBoxEmitter.setMaxParticles(500);                         //最大发射粒子数
        inputBoxEmitter.setSpeed(40f);                         //发射速度
        inputBoxEmitter.setEmitInterpolator(CanvasParticleEmitter.INTERPOLATOR_DECELERATE);    //发射渐缓效果
        inputBoxEmitter.setEmitRangeX(2f);                          //发射角度范围 X
        inputBoxEmitter.setEmitRangeY(2f);                          //发射角度范围 y
        inputBoxEmitter.setEmitDirection(CanvasParticleEmitter.DIRECTION_HORIZONTAL);   //发射方向左右
        inputBoxEmitter.setSizeRange(2.0f, 2.0f);                   //最小，最大大小
        inputBoxEmitter.setFadeEnabled(true);
        inputBoxEmitter.setAlphaRange(0.5f, 1.0f);                  //最小，最大透明度
        inputBoxEmitter.setScaleRange(0.5f, 1.0f);                  //最小，最大缩放
        inputBoxEmitter.setStartColor(0.3f, 0.3f, 0.3f, 1.0f, 0.7f, 0.7f, 0.7f, 0.0f); //起始颜色
        inputBoxEmitter.setEndColor(0.3f, 0.3f, 0.3f, 0.0f, 0.7f, 0.7f, 0.7f, 0.0f);   //结束颜色
        addEffectNode(inputBoxEmitter);
        // Binds the input-box animation to event 4001.
        addAnimation(4001, mInputBoxAnimation);
    }

    /**
     * 结束音量键盘灯效，音效结束，粒子速度恢复，灯效结束
     */
    public void endVolumeKeyboardLight() {
        LogUtils.d(TAG, "[endVolumeKeyboardLight]");
        // Animates the gradient back down to zero from the last amplitude before the stored state
        // is cleared.
        updateAmplitudeAnimation(0f);
        setInputBoxParticleSpeed(volumeSpeedLow);
        // Clearing after the start makes the next amplitude animation begin at zero with both
        // springs at rest.
        lastVoiceAmplitude = 0;
        lastUpVelocity = 0.0f;
        lastDownVelocity = 0.0f;
    }

    /**
     * Multiplies by the display density; for example 50dp at density 2.75 is 137.5px.
     */
    public final float dpToPx(float dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        return dp * density;
    }

    /**
     * The board shader fills the mask paint, and DST_IN keeps existing layer pixels only where the
     * shader has alpha, so the gradient becomes a transparency mask.
     */
    public final void initMaskAndBoard(Context context) {
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        boardShader = new FluctuateBoardShader(context);
        maskPaint.setShader(boardShader);
        roundRectNode = new CanvasRender.RoundRectNode(maskPaint);
        addEffectNode(roundRectNode);
    }

    /**
     * A negative width is logged and ignored, but the shader is still refreshed with the current
     * width; strength parameters are not touched here, unlike in onSizeChanged.
     */
    public void setGradientBlankWidth(float blankWidth) {
        LogUtils.i(TAG, "[setGradientBlankWidth] blankWidth:" + blankWidth);
        if (blankWidth >= 0) {
            this.blankWidth = blankWidth;
        } else {
            LogUtils.e(TAG, "setGradientBlankWidth blankWidth Must not be less than 0.");
        }
        // Uses the stored direction as it is, which is still null if neither setGradientDir nor
        // onSizeChanged has set it.
        if (boardShader != null) {
            boardShader.setGradientDir(gradientDir);
            boardShader.setBlankWidth(this.blankWidth);
            boardShader.setGradientOffset(gradientOffset);
            if (requestScene == 3000) {
                boardShader.setMode(1);
                if (isExpandKeyboardView) {
                    boardShader.setExpandedGradient(effectHeight, this.blankWidth, gradientOffset);
                } else {
                    boardShader.setGradient(this.blankWidth, gradientOffset);
                }
            } else if (requestScene == 1000) {
                boardShader.setMode(0);
                boardShader.setGradient(this.blankWidth, gradientOffset);
            }
        }
    }

    /**
     * Keeps the caller's array itself; it reaches the shader on the next onSizeChanged or
     * setGradientBlankWidth.
     */
    public void setGradientDir(@Size(4) float[] dir) {
        LogUtils.d(TAG, "[setGradientDir]:" + Arrays.toString(dir));
        this.gradientDir = dir;
    }

    /**
     * Does nothing when the input-box emitter was not created.
     */
    public final void setInputBoxParticleSpeed(float speed) {
        LogUtils.i(TAG, "[setInputBoxParticleSpeed] speed:" + speed);
        if (inputBoxEmitter != null) {
            inputBoxEmitter.setSpeed(speed); //发射速度
        }
    }

    /**
     * Only stored; it is read on the next size change, blank-width update or amplitude frame.
     */
    public void setKeyboardExpand(boolean expand) {
        LogUtils.d(TAG, "[setKeyboardExpand]:" + expand);
        isExpandKeyboardView = expand;
    }
}
