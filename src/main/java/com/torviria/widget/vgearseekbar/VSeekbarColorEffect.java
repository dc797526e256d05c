/*
 * Adds colour effects on top of a seekbar base: a blurred glow behind the progress track, a glow
 * under the thumb, a gradient highlight along the track border, and an optional blurred material
 * disc at the thumb. The constructor reads resources, then loadEffectConfig sets the capability
 * flags and night-mode stop values. After that, initEffects builds the VEffectDrawable instances,
 * but only while isEffectEnabled holds. Touch events start the expand and collapse animators,
 * whose frames call updateEffects to reposition the drawables. onDraw always goes through
 * drawClipped, which can cut the thumb disc out of the effects, draws the layers including the
 * subclass's drawProgress and drawThumb, then paints the material disc.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;

import com.torviria.coloreffect.VEffectDrawable;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VLightEffectUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.vivo.fastrenderengine.utils.ReflectUtils;

/**
 * <p>带颜色特效的滑杆基类。
 * <p>颜色特效区域：
 * 1.进度背景光效。
 * 2.滑块光效。
 * 3.边框高光。
 * 4.滑块材质模糊。
 */
abstract class VSeekbarColorEffect extends VBaseSeekbar {
    public final String TAG = VSeekbarColorEffect.class.getName();

    //进度背景画笔特效相关参数
    //特效渐变色（色彩渐变）
    public final int[] progressColors = new int[2];
    /**
     * loadEffectConfig overwrites both entries (0.5/0.44 at night, 0.4/0.34 by day), so these
     * initial values only hold until the first config load on an OS6 device.
     */
    public final float[] progressStops = new float[]{0.4f, 0.34f};//涉及特效渐变色位置偏移
    //默认渐变色位置
    public final float[] effectStops = new float[]{0f, 1f};

    //滑块效果色画笔特效相关参数
    //滑块阴影颜色
    public final int[] thumbColors = new int[2];
    /**
     * Only index 1 is rewritten by loadEffectConfig (0.85 at night, 0.65 by day); index 0 stays
     * 1.0.
     */
    public final float[] thumbStops = new float[]{1.0f, 0.65f};//涉及特效渐变色位置偏移
    /**
     * Used in place of thumbStops while a drag is active and no progress effect is shown; both
     * entries follow night mode.
     */
    public final float[] thumbActiveStops = new float[]{0.7f, 0.3f};//涉及特效渐变色位置偏移

    /**
     * Thumb glow radius factors: minorScale while idle or while the progress effect is visible,
     * fullScale while dragging without it.
     */
    public final float fullScale = 1f;
    public final float minorScale = 0.8f;
    public final float thumbScale = minorScale;
    public final float activeScale = fullScale;

    /**
     * Duration in milliseconds shared by the expand and collapse animators.
     */
    public final long animDuration = 200;

    //滑块材质裁剪画笔
    public Paint clipPaint;
    /**
     * Reset and refilled with one circle at the thumb centre on every drawClipped call.
     */
    public Path clipPath;
    //扩散动画当前偏移量
    public int effectOffset;

    //进度背景颜色变换控制
    public VEffectDrawable progressEffectDrawable;
    //滑块光效
    public VEffectDrawable thumbEffectDrawable;

    /**
     * Last seen configuration uiMode; handleUiModeChange compares against it to detect a mode
     * switch.
     */
    public int uiMode;

    //边框高光绘制
    public VEffectDrawable borderHighLightDrawable;
    /**
     * Both points are allocated only in initProgressEffect, so they stay null until effects have
     * been enabled at least once.
     */
    public PointF effectPoint;
    public PointF effectCenter;

    //拖动扩散动画管理
    public ValueAnimator expandAnimator;
    public ValueAnimator collapseAnimator;
    /**
     * Set when an expansion starts and cleared only on ACTION_UP or ACTION_CANCEL, not when the
     * animation ends, so each gesture expands at most once.
     */
    public boolean expandRunning = false;

    //系统是否支持模糊
    public boolean vibrancySupported = false;
    /**
     * Mirrors the global light-effect setting; it gates isEffectEnabled and is also required for
     * vibrancySupported.
     */
    public boolean ambientLightSupported = false;
    /**
     * Chooses the night or day stop tables and the material alpha (0.2 versus 0.3).
     */
    public boolean nightMode;

    //滑块材质模糊是否设置成功
    public boolean thumbMaterialActive = false;
    //是否显示滑块材质模糊
    public boolean thumbMaterialEnabled = false;
    //是否显示效果色
    public boolean showEffectColor = true;
    //是否显示边框高光
    public boolean showBorderLight = true;
    /**
     * Taken from the view id at construction; thumbEffectId is twice it, e.g. id 5 gives 5 and 10,
     * and the two only coincide when the id is 0.
     */
    public final int progressEffectId;
    public final int thumbEffectId;

    //默认高斯效果偏移量
    public final int effectOffsetY;
    public final int effectOffsetX;
    //滑块高斯效果偏移量
    public final int thumbOffsetY;
    public final int thumbOffsetX;
    /**
     * Active offsets replace the plain thumb offsets while dragging without a visible progress
     * effect.
     */
    public final int thumbActiveOffsetY;
    public final int thumbActiveOffsetX;
    //模糊半径
    public final float effectBlurRadius;
    public final float thumbBlurRadius;
    public final float thumbActiveBlurRadius;

    /**
     * Passed to drawEffectDrawable: typeNone shifts the canvas right by a quarter of the thumb,
     * while typeProgress and typeBorder shift it down to the top of the track.
     */
    public final int typeNone = 0;
    public final int typeProgress = 1;
    public final int typeBorder = 2;

    //边框高光相关参数
    //边框高光颜色
    public final int[] borderColors;
    //边框高光偏移量
    public float[] calculatedPositions = new float[9];
    /**
     * Reused as the border highlight radius when that drawable is built.
     */
    public int borderStrokeWidth;

    //滑块是否达到完整尺寸
    public boolean atFullWidth = true;
    /**
     * Pixel distance a move must exceed from touchDownX before it triggers the expand animation.
     */
    public final int touchSlop;
    //手指是否拖动
    public boolean touchActive = false;

    //是否支持ambientLight效果
    public boolean lightEffectSupported = false;

    public VSeekbarColorEffect(final Context context) {
        this(context, null);
    }

    public VSeekbarColorEffect(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSeekbarColorEffect(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VSeekbarColorEffect(final Context context, final AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        // Base construction runs first because the resource reads below use viewContext and the
        // effect checks read base fields.
        super(context, attrs, defStyleAttr, defStyleRes);
        int brightSide1 = VResUtils.getColor(context, R.color.torviria_seekbar_border_inner_stroke_color_bright_side1);
        int brightSide2 = VResUtils.getColor(context, R.color.torviria_seekbar_border_inner_stroke_color_bright_side2);
        int brightSide3 = VResUtils.getColor(context, R.color.torviria_seekbar_border_inner_stroke_color_bright_side3);
        int darkSide1 = VResUtils.getColor(context, R.color.torviria_seekbar_border_inner_stroke_color_dark_side1);
        int darkSide2 = VResUtils.getColor(context, R.color.torviria_seekbar_border_inner_stroke_color_dark_side2);
        int darkSide3 = VResUtils.getColor(context, R.color.torviria_seekbar_border_inner_stroke_color_dark_side3);
        // Nine colours, four bright then five dark, with repeats; the highlight gradient pairs
        // them with the positions computed in updateBorderLight.
        borderColors = new int[]{
                brightSide1,
                brightSide2,
                brightSide2,
                brightSide3,

                darkSide1,
                darkSide1,
                darkSide2,
                darkSide2,
                darkSide3,
        };
        borderStrokeWidth = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_seekbar_border_inner_stroke_width);

        effectBlurRadius = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_seekbar_effect_blur_radius);
        thumbBlurRadius = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_seekbar_thumb_effect_blur_radius);
        thumbActiveBlurRadius = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_seekbar_thumb_active_effect_blur_radius);

        effectOffsetY = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_seekbar_effect_offset_y);
        effectOffsetX = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_seekbar_effect_offset_x);

        thumbOffsetY = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_seekbar_thumb_effect_offset_y);
        thumbOffsetX = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_seekbar_thumb_effect_offset_x);

        thumbActiveOffsetY = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_seekbar_thumb_active_effect_offset_y);
        thumbActiveOffsetX = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_seekbar_thumb_active_effect_offset_x);
        touchSlop = ViewConfiguration.get(viewContext).getScaledTouchSlop();

        uiMode = viewContext.getResources().getConfiguration().uiMode;
        // Must run before initEffects, since isEffectEnabled reads the flags this sets; before it
        // they are all false.
        loadEffectConfig();

        // getId() here returns whatever id the base construction assigned, so later id changes do
        // not affect these keys.
        progressEffectId = getId();
        thumbEffectId = getId() + getId();

        VLogUtils.d(TAG, " VSeekbarColorEffect isSupportAmbientLight:" + ambientLightSupported + " isSupportVibrancy:" + vibrancySupported);

        // Most effects are built here only if the device checks already pass; otherwise
        // refreshEffectState builds them later.
        initEffects();
    }

    /**
     * 模糊材质和效果渐变色初始化
     */
    public void initEffects() {
        // Each step checks its own conditions and returns early, so any subset of the three
        // effects may end up built.
        initThumbMaterial();
        initThumbEffect();
        initProgressEffect();
    }

    /**
     * 模糊材质初始化
     */
    public void initThumbMaterial() {
        // thumbMaterialEnabled starts false, so this returns during construction; the material is
        // first set up through setShowThumbMaterial or a uiMode change.
        if (!canUseThumbMaterial()) {
            return;
        }
        try {
            // The result is cast to boolean; any failure, including a bad cast or a null result,
            // leaves the material marked inactive.
            thumbMaterialActive = (boolean) ReflectUtils.invokeMethodAll(this, "setMaterial", 0,
                    3);
        } catch (Exception e) {
            thumbMaterialActive = false;
        }
        if (thumbMaterialActive) {
            // The paint and path are created once and reused; only the paint colour is refreshed
            // on later calls.
            if (clipPaint == null) {
                this.clipPaint = new Paint();
                clipPaint.setAntiAlias(true);
                clipPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                float strokeWidth = VResUtils.getDimensionPixelSize(viewContext, R.dimen.torviria_seekbar_clip_circle_stroke_width);
                clipPaint.setStrokeWidth(strokeWidth);
            }
            if (clipPath == null) {
                clipPath = new Path();
            }
            int color = VResUtils.getColor(viewContext,
                    R.color.torviria_seekbar_color_seekbar_thumb_rom13_5);
            clipPaint.setColor(color);

            float materialAlpha = nightMode ? 0.2f : 0.3f;
            // If any of the three reflective calls fails, the material is cleared and marked
            // inactive, so drawClipped skips both the clip and the disc.
            try {
                ReflectUtils.invokeMethodAll(this, "setVibrancyEffect", 0, 1);
                ReflectUtils.invokeMethodAll(this, "setMaterialCustomized", 0.1f, 0.0f, color, materialAlpha, 0, 0, 0.0f, 0,
                        1.0f, 0);
                ReflectUtils.invokeMethodAll(this, "setVibrancyEffectOptLevel", 4);
            } catch (Exception e) {
                clearBlurMaterial();
                thumbMaterialActive = false;
                VLogUtils.e(TAG, " initBlurMaterial fail");
            }
        } else {
            // This branch skips the success log below.
            return;
        }
        VLogUtils.d(TAG, "是否支持材质模糊 isSupport = " + thumbMaterialActive);
    }

    /**
     * 滑块模糊样式设置
     */
    public final void setPaintVibrancy() {
        // Applies only when the material was set up; otherwise the disc paint keeps its plain
        // fill.
        if (!canUseThumbMaterial() || clipPaint == null || !thumbMaterialActive) {
            return;
        }
        try {
            ReflectUtils.invokeMethodAll(clipPaint, "setVibrancyEffect", true);
        } catch (Exception e) {
            VLogUtils.e(TAG, "setPaintVibrancyEffect fail");
        }
    }

    /**
     * 判断是否可以使用模糊材质
     */
    public boolean canUseThumbMaterial() {
        // All four conditions must hold; thumbMaterialEnabled is the only one set by callers, and
        // the others come from loadEffectConfig and the OS check.
        return thumbMaterialEnabled && vibrancySupported && lightEffectSupported && VSeekbarUtil.isOs6(viewContext);
    }

    /**
     * 渐变进度背景初始化
     */
    public final void initProgressEffect() {
        boolean b = isEffectEnabled();
        if (!b) {
            return;
        }
        // Called before getRealEffectWidth reads the layout width.
        prepareBounds();
        //进度背景效果
        float width = getRealEffectWidth();
        float heightS = progressHeight;
        // The geometry passed to the builder is only a starting point; layoutEffectDrawables
        // rewrites offset, intensity and padding on every updateEffects call.
        if (progressEffectDrawable == null) {
            progressEffectDrawable = VEffectDrawable.builder(this, 0)
                    .clearAmbientLight()
                    .addAmbientLightFull(progressEffectId, width, heightS, width / 2f,
                            heightS / 2f + effectOffsetY, width / 2f, heightS / 2f,
                            maxProgressHeight / 2f, maxProgressHeight / 2f)
                    .setAmbientGradientColors(progressEffectId, progressColors, progressStops, effectStops)
                    .setAmbientIntensity(progressEffectId, effectBlurRadius)
                    .setAmbientVibrancy(false, 1)
                    .setAmbientSize(progressEffectId, 300);
        }
        // These points are recreated on every call, including each refreshEffectState, even though
        // the drawables are built only once.
        this.effectPoint = new PointF();
        this.effectCenter = new PointF();

        //边框高光效果
        if (borderHighLightDrawable == null) {
            // Built with the highlight switched off; the expand animator turns it on when it
            // starts, and the collapse animator turns it off when it starts.
            borderHighLightDrawable = VEffectDrawable.builder(this, 1).initBorderHighLight()
                    .setBorderHighLightPadding(2, 1, 0, 0)
                    .setBorderHighLightRadius(borderStrokeWidth)
                    .setBorderHighLightEnabled(true)
                    .disableBorderHighLight();
        }
    }

    /**
     * 滑块光效初始化
     */
    public final void initThumbEffect() {
        boolean b = isEffectEnabled();
        if (!b) {
            return;
        }
        // Built once; later position and size changes go through layoutEffectDrawables.
        if (thumbEffectDrawable == null) {
            prepareBounds();
            //滑块效果
            float startAmbientX = thumbOffsetX + getPaddingStart() + getEffectPadding(true);
            float startAmbientY = getHeight() / 2f + getThumbEffectOffset(true);
            float thumbR = maxThumbSize / 2f;
            // The light radius is 0.8 times half the largest thumb, matching minorScale; a 40 px
            // thumb gives 16.
            float v = thumbR * 0.8f;

            thumbEffectDrawable = VEffectDrawable.builder(this, 0)
                    .clearAmbientLight()
                    //添加一个梯度光源
                    .addAmbientLight(thumbEffectId, maxThumbSize, maxThumbSize, v, startAmbientX,
                            startAmbientY)
                    //设置滑块渐变色
                    .setAmbientGradientColors(thumbEffectId, thumbColors, thumbStops, effectStops)
                    .setAmbientIntensity(thumbEffectId, thumbBlurRadius)
                    .setAmbientVibrancy(false, 1)
                    .setAmbientType(thumbEffectId);
        }

    }

    /**
     * 设置是否显示滑块模糊材质效果
     */
    public void setShowThumbMaterial(boolean showThumbMaterial) {
        // Turning the flag off does not clear an applied material; it only makes
        // canUseThumbMaterial false, so drawClipped stops clipping and painting the disc.
        if (thumbMaterialEnabled == showThumbMaterial) {
            return;
        }
        thumbMaterialEnabled = showThumbMaterial;
        VLogUtils.d(TAG, " setNeedThumbMaterial isSupportVibrancy:" + vibrancySupported);
        initThumbMaterial();
    }

    /**
     * 设置是否显示渐变效果色
     */
    public void setShowEffectColor(boolean showEffect) {
        // Only enabling rebuilds the effects; disabling just flips the flag, which isEffectEnabled
        // and layoutEffectDrawables check, so existing drawables stay allocated but are not drawn.
        if (showEffectColor != showEffect) {
            showEffectColor = showEffect;
            VLogUtils.d(TAG, " setShowEffectColor isShowEffectColor:" + showEffect);
            if (showEffect) {
                initEffects();
            }

        }
    }

    /**
     * 设置是否显示边框高光效果
     */
    public void setShowBorderLight(boolean showBorderLight) {
        // Nothing is rebuilt here; the flag is read by updateBorderLight and drawBorderLight.
        this.showBorderLight = showBorderLight;
    }

    /**
     * A failure is only logged; callers set thumbMaterialActive themselves.
     */
    public final void clearBlurMaterial() {
        try {
            ReflectUtils.invokeMethodAll(this, "clearMaterial");
        } catch (Exception e) {
            VLogUtils.d(TAG, " clearMaterial fail");
        }
    }

    @Override
    public void onThumbDrawableChanged(int where, Drawable thumb, float thumbSize, int hvStyle) {
        // The base updates the thumb state first so updateEffects lays out with the new size.
        super.onThumbDrawableChanged(where, thumb, thumbSize, hvStyle);
        updateEffects();
    }

    /**
     * Unlike the override above, this does not call into the base; it only relayouts the effects.
     */
    public void onThumbEffectChanged(int where, Drawable thumb, float thumbSize, int hvStyle) {
        updateEffects();
    }

    @Override
    public void onProgressRangeChanged(int min, int max, int progress) {
        super.onProgressRangeChanged(min, max, progress);
        // Range changes can change the base's progress colour, so both gradients are refreshed.
        updateEffectColors();
    }

    @Override
    public void onProgressLayoutChanged(int left, int top, int right) {
        super.onProgressLayoutChanged(left, top, right);
        updateEffectColors();
    }

    /**
     * 设置渐变色
     */
    @Override
    public void updateEffectColors() {
        // Both ends of each gradient get the same colour, taken from the base's progressColor and
        // thumbColor.
        boolean b = isEffectEnabled();
        if (!b) {
            return;
        }
        //进度条渐变色
        progressColors[0] = progressColors[1] = progressColor;

        //滑块颜色
        thumbColors[0] = thumbColors[1] = thumbColor;

        // Pushes the arrays into whichever drawables exist; the thumb stops may still be swapped
        // for active ones during layout.
        updateEffectDrawableColors();

    }

    /**
     * 修改进度背景和滑块背景
     */
    public final void updateEffectDrawableColors() {
        // Either drawable can be missing when its init returned early, so each is checked
        // separately.
        if (progressEffectDrawable != null) {
            progressEffectDrawable.setAmbientGradientColors(progressEffectId, progressColors, progressStops, effectStops);
        }
        if (thumbEffectDrawable != null) {
            thumbEffectDrawable.setAmbientGradientColors(thumbEffectId, thumbColors, thumbStops, effectStops);
        }
    }

    /**
     * Layout runs before the border update; both read the current thumb size and effect width.
     */
    public final void updateEffects() {
        layoutEffectDrawables();
        updateBorderLight();
    }


    /**
     * 滑块光效的Y轴偏移，拖动时使用激活状态的偏移
     */
    public final float getThumbEffectOffset(boolean isThumb) {
        // For the thumb's start position the plain offset is used. Otherwise it scales with thumb
        // size when idle or when the progress effect is shown: offset 8, thumb 30 and max 40 give
        // 6. While dragging without the progress effect, the active offset is used.
        if (isThumb) {
            return thumbOffsetY;
        } else {
            return hasProgressEffect() || !touchActive ? (float) thumbSize / maxThumbSize * thumbOffsetY : thumbActiveOffsetY;
        }
    }

    /**
     * 获取进度宽度，固定滑块模式下返回滑块偏移
     */
    public int getEffectPadding(boolean isThumb) {
        // Outside active fixed-thumb mode this is the scaled track width rounded to nearest: (360
        // + 0) × 0.5 + 0.5 gives 180. In fixed mode the thumb gets -thumbOffset and the progress
        // gets 0.
        if (!fixedThumbMode || !fixedThumbActive) {
            return (int) ((getWidth() - getPaddingStart() - getPaddingEnd() + getStretchWidth())
                    * getScale() + 0.5f);
        } else if (isThumb) {
            return -thumbOffset;
        } else {
            return 0;
        }
    }

    private int getRealEffectWidth() {
        // Clamps negative widths to 0, so effect sizes never go below zero.
        return Math.max(getEffectPadding(false), 0);
    }

    /**
     * Y轴渐变色偏移
     */
    private float getProgressEffectOffsetY() {
        //根据进度条高度动态调整Y轴偏移
        return (progressHeight - minProgressHeight) / (float) (maxProgressHeight - minProgressHeight) * effectOffsetY;
    }

    /**
     * 开始扩散动画
     */
    public final void startExpandAnimation() {
        // The collapse is cancelled before any guard; its end listener still fires and reverts the
        // progress effect, and this expansion's start listener switches it back on.
        if (collapseAnimator != null && collapseAnimator.isRunning()) {
            collapseAnimator.cancel();
        }
        // Guards against restarting within one gesture even after the expansion has finished.
        if (expandRunning) {
            return;
        }
        if (expandAnimator != null && expandAnimator.isRunning()) {
            return;
        }
        boolean b = isEffectEnabled();
        if (!b) {
            return;
        }
        expandRunning = true;

        // Created lazily once and reused by later gestures.
        if (expandAnimator == null) {
            expandAnimator = ValueAnimator.ofFloat(0f, 1f);
            expandAnimator.setDuration(animDuration);
            expandAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f));
        }

        if (expandAnimator != null) {
            // The start value is captured at launch, so effectOffset moves from progressHeight to
            // maxProgressHeight: 4 and 12 give 8 at the halfway point.
            int startOffset = progressHeight;
            // The animator is reused, so old listeners are removed first; otherwise each gesture
            // would stack another set of callbacks.
            expandAnimator.removeAllListeners();
            expandAnimator.removeAllUpdateListeners();
            expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    float progressValue = (float) animation.getAnimatedValue();
                    effectOffset = (int) (startOffset + (maxProgressHeight - startOffset) * progressValue);
                    // Relayouts on every frame so the drawables follow the animated state.
                    updateEffects();
                }
            });

            expandAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Switches the progress drawable with setAmbientType and enables the border
                    // highlight as the expansion begins.
                    toggleProgressEffect(true);
                    toggleBorderLightEffect(true);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            expandAnimator.start();
        }
    }

    /**
     * 通知效果器设置位置
     */
    public final void layoutEffectDrawables() {
        // Nothing moves while the effect colour is hidden; the drawables keep their last layout
        // until it is shown again.
        if (!showEffectColor) {
            return;
        }
        if (progressEffectDrawable != null) {
            //进度条背景渐变色
            float effectOffsetX = getEffectPadding(false) / 2f + this.effectOffsetX;
            // getHeight()/2 is integer division, so a 41 px view gives 20 before the float offset
            // is added.
            float effectOffsetY = getHeight() / 2 + getProgressEffectOffsetY();
            int realEffectWidth = getRealEffectWidth();
            // A zero track gives zero width; otherwise half the thumb is added, e.g. 180 + 15 =
            // 195.
            float effectWidth = realEffectWidth == 0 ? 0 : realEffectWidth + (float) thumbSize / 2;
            float height = (float) progressHeight / 2;
            progressEffectDrawable.setAmbientOffset(progressEffectId, height, height)
                    .setAmbientIntensity(progressEffectId, effectBlurRadius)
                    .setAmbientPadding(progressEffectId, effectWidth * 1.0f, progressHeight * 0.8f, effectOffsetX, effectOffsetY);
        }

        if (thumbEffectDrawable != null) {
            //设置滑块阴影显示位置和颜色
            float thumbEffectDrawR = thumbSize;
            float effectOffsetY = getHeight() / 2f + getThumbEffectOffset(false);
            // The glow follows the thumb: its x is thumbPosition from the start padding, moved by
            // the idle or active offset, minus thumbOffset.
            float effectOffsetX = getPaddingStart() + thumbPosition + (hasProgressEffect() || !touchActive ? thumbOffsetX : thumbActiveOffsetX) - thumbOffset;
            float thumbRatio = hasProgressEffect() || !touchActive ? minorScale : activeScale;
            // With a 30 px thumb the radius is 12 at minorScale and 15 at activeScale.
            float effectRadius = thumbEffectDrawR / 2f * thumbRatio;
            // Stops are swapped only without a progress effect; otherwise the stops set by
            // updateEffectDrawableColors stay.
            if (!hasProgressEffect()) {
                thumbEffectDrawable.setAmbientGradientColors(thumbEffectId, thumbColors, touchActive ? thumbActiveStops : thumbStops, effectStops);
            }
            thumbEffectDrawable.setAmbientIntensity(thumbEffectId, (hasProgressEffect() || !touchActive ? thumbBlurRadius : thumbActiveBlurRadius))
                    .setAmbientLightParams(thumbEffectId, thumbEffectDrawR, thumbEffectDrawR, effectRadius, effectOffsetX, effectOffsetY);
        }

    }

    /**
     * 开始收缩动画
     */
    public final void startCollapseAnimation() {
        // A running collapse is left alone, and a running expansion is cancelled so the two never
        // animate together.
        if (collapseAnimator != null && collapseAnimator.isRunning()) {
            return;
        }
        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.cancel();
        }

        if (collapseAnimator == null) {
            collapseAnimator = ValueAnimator.ofFloat(0f, 1f);
            collapseAnimator.setDuration(animDuration);
            collapseAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f));
        }

        if (collapseAnimator != null) {
            collapseAnimator.removeAllUpdateListeners();
            collapseAnimator.removeAllListeners();
            // Captured at launch, effectOffset falls linearly to 0: a start of 8 gives 6 at a
            // quarter of the way.
            int startOffset = effectOffset;
            collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    effectOffset = (int) (startOffset - animatedValue * startOffset);
                    //更新布局，通知特效渐变色区域刷新
                    updateEffects();
                }
            });
            collapseAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The border highlight goes off immediately, while the progress effect is
                    // reverted only when the collapse ends.
                    toggleBorderLightEffect(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // onAnimationEnd also runs when startExpandAnimation cancels this animator, so
                    // the revert happens in that case too.
                    toggleProgressEffect(false);
                }
            });
            collapseAnimator.start();
        }
    }

    /**
     * 开启或关闭边框高光
     */
    public final void toggleBorderLightEffect(boolean enable) {
        // The highlight drawable may not exist if effects were never enabled, so both branches
        // check it.
        if (enable) {
            if (borderHighLightDrawable != null) {
                borderHighLightDrawable.enableBorderHighLight();
            }
        } else {
            if (borderHighLightDrawable != null) {
                borderHighLightDrawable.disableBorderHighLight();
            }
        }

    }

    /**
     * true calls setAmbientType on the progress drawable and false calls setAmbientColor; both
     * skip when it was never built.
     */
    public final void toggleProgressEffect(boolean enable) {
        if (enable) {
            if (progressEffectDrawable != null) {
                progressEffectDrawable.setAmbientType(progressEffectId);
            }
        } else {
            if (progressEffectDrawable != null) {
                progressEffectDrawable.setAmbientColor(progressEffectId);
            }
        }

    }

    /**
     * 是否满足绘制颜色特效的条件
     */
    @Override
    public boolean isEffectEnabled() {
        // Requires a context, effects not disabled, no custom drawable in use, both base
        // permission flags, an OS6 device, ambient light support, showEffectColor and the new
        // light effect.
        return viewContext != null && !disableEffect && (!customDrawableEnabled || customDrawable == null) && effectSupported && effectAllowed
                && (VSeekbarUtil.isOs6(viewContext) && ambientLightSupported && showEffectColor && lightEffectSupported);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The refresh runs first so nightMode is current before handleUiModeChange may rebuild the
        // material with its alpha.
        refreshEffectState();
        handleUiModeChange(newConfig);
    }

    /**
     * Saves the new uiMode and rebuilds the material only when it actually changed and the
     * material may be used; a null config leaves everything as it was.
     */
    public final void handleUiModeChange(Configuration newConfig) {

        if (newConfig != null) {
            int uiMode = this.uiMode;
            this.uiMode = newConfig.uiMode;
            if (uiMode != this.uiMode && canUseThumbMaterial()) {
                initThumbMaterial();
            }

        }
    }


    @Override
    public void onVisibilityChanged(final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Flags and drawables are reloaded whenever visibility changes, so settings changed while
        // hidden take effect.
        refreshEffectState();
    }

    /**
     * Order matters: flags first, then any missing drawables are built, then colours are pushed
     * into them.
     */
    public final void refreshEffectState() {
        loadEffectConfig();
        initThumbEffect();
        initProgressEffect();
        updateEffectColors();
    }

    public final void loadEffectConfig() {
        // On non-OS6 devices the flags keep their previous values; they are false unless set
        // before, and isEffectEnabled fails on the OS check anyway.
        if (viewContext == null || !VSeekbarUtil.isOs6(viewContext)) {
            return;
        }
        nightMode = VNightModeUtils.isNightMode(viewContext);
        lightEffectSupported = VLightEffectUtils.isSupportNewAmbientLight();
        ambientLightSupported = VLightEffectUtils.getGlobalLightEffectEnabled(viewContext);
        // Blur counts as supported only when the ambient light setting is also on.
        vibrancySupported = VBlurUtils.isSystemSupportBlur(viewContext) && ambientLightSupported;
        // The night and day branches write the same five entries, so toggling always restores a
        // consistent set.
        if (nightMode) {
            progressStops[0] = 0.5f;
            progressStops[1] = 0.44f;
            thumbStops[1] = 0.85f;
            thumbActiveStops[0] = 0.8f;
            thumbActiveStops[1] = 0.5f;
        } else {
            progressStops[0] = 0.4f;
            progressStops[1] = 0.34f;
            thumbStops[1] = 0.65f;
            thumbActiveStops[0] = 0.7f;
            thumbActiveStops[1] = 0.3f;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        // When effects are off, the base drawing runs only if allowed; drawClipped runs in both
        // cases.
        boolean enabled = isEffectEnabled();
        if (!enabled) {
            if (isDefaultDrawEnabled()) {
                super.onDraw(canvas);
            }
        }

        drawClipped(canvas);
    }

    /**
     * 裁剪掉滑块区域后绘制特效，再绘制滑块材质
     */
    public final void drawClipped(Canvas canvas) {
        // The outer save covers the RTL mirror, which flips x around the view width so all layers
        // draw as in LTR.
        int restoreCount = canvas.save();
        if (isLayoutRtl() && rtlEnabled) {
            canvas.translate(getWidth(), 0);
            canvas.scale(-1, 1);
        } else {
            canvas.translate(0, 0);
        }
        // The disc sits at the thumb centre, and its radius is half a pixel larger than the
        // thumb's inner radius.
        float circle_cx = getPaddingStart() + getEffectPadding(true);
        float circle_cy = getHeight() / 2f;
        float circle_radius = getThumbInnerRadius() + 0.5f;
        // The inner save confines the DIFFERENCE clip to the effect layers, so the disc drawn
        // afterwards is not clipped away.
        int softRow = canvas.save();
        if (canUseThumbMaterial() && thumbMaterialActive) {
            if (clipPath != null) {
                clipPath.reset();
                clipPath.addCircle(circle_cx,
                        circle_cy, circle_radius, Path.Direction.CW);
                // Excludes the disc from everything drawEffects paints, so no glow or thumb shows
                // beneath the material.
                canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
            }
        }
        drawEffects(canvas);
        canvas.restoreToCount(softRow);
        if (canUseThumbMaterial() && thumbMaterialActive) {
            if (clipPaint != null) {
                // The vibrancy setting is reapplied to the paint on each frame before the disc is
                // drawn.
                setPaintVibrancy();
                canvas.drawCircle(circle_cx,
                        circle_cy, circle_radius, clipPaint);
            }
        }
        canvas.restoreToCount(restoreCount);
    }

    /**
     * Glows are drawn first so the track and thumb cover them.
     */
    public void drawEffects(Canvas canvas) {
        drawThumbEffect(canvas);
        drawProgressEffect(canvas);
        //进度条进度层绘制
        drawProgress(canvas);

        // When the track is at least as tall as the thumb, the border highlight is drawn over the
        // thumb; otherwise the thumb is drawn on top.
        if (progressHeight >= thumbSize) {
            //滑块层绘制
            drawThumb(canvas);
            //边框高光层绘制
            drawBorderLight(canvas);
        } else {
            //边框高光层绘制
            drawBorderLight(canvas);
            //滑块层绘制
            drawThumb(canvas);
        }
    }

    public abstract void drawProgress(Canvas canvas);

    public abstract void drawThumb(Canvas canvas);


    /**
     * 绘制进度背景光效
     */
    public void drawProgressEffect(Canvas canvas) {
        // typeNone shifts the progress glow right by a quarter of the thumb size.
        if (!hasProgressEffect()) {
            return;
        }
        drawEffectDrawable(canvas, progressEffectDrawable, typeNone);
    }

    /**
     * 绘制滑块阴影
     */
    public void drawThumbEffect(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (!isEffectEnabled()) {
            return;
        }
        // The thumb glow is drawn when no progress effect is shown, when the thumb is at full
        // size, or when fixed-thumb mode is active; it is hidden only while a shrunken thumb drags
        // with the progress effect on.
        boolean condition = !hasProgressEffect() || atFullWidth;
        boolean condition2 = fixedThumbMode && fixedThumbActive;
        condition = condition || condition2;
        if (condition) {
            if (thumbEffectDrawable != null) {
                thumbEffectDrawable.draw(canvas);
            }
        }
    }

    /**
     * 绘制边框高光
     */
    public void drawBorderLight(Canvas canvas) {
        boolean b = hasProgressEffect();
        // Requires both the progress effect and showBorderLight; the highlight drawable is drawn
        // at the top of the track.
        if (b && showBorderLight) {
            drawEffectDrawable(canvas, borderHighLightDrawable, typeProgress);
        }
    }

    /**
     * 按类型平移画布后绘制特效
     */
    public final void drawEffectDrawable(Canvas canvas, VEffectDrawable borderHighLightDrawable, int type) {
        // The parameter shadows the field, so any effect drawable passed in is drawn here, not
        // only the border one.
        if (canvas == null || borderHighLightDrawable == null) {
            return;
        }
        boolean enabled1 = isEffectEnabled();
        if (!enabled1) {
            return;
        }
        int restoreCount2 = canvas.save();
        // For typeProgress a 40 px view with an 8 px track gives y 16 and x 0; for typeNone with a
        // 30 px thumb it gives y 0 and x 7.5.
        float offsetY = type != typeBorder && type != typeProgress ? 0 : (getHeight() - progressHeight) / 2f;
        float offsetX = type != typeBorder && type != typeProgress ? thumbSize / 4f : 0;
        canvas.translate(getPaddingStart() + offsetX, offsetY);
        borderHighLightDrawable.draw(canvas);
        //恢复画布操作
        canvas.restoreToCount(restoreCount2);
    }

    /**
     * 设置边框高光偏移量
     */
    public final void updateBorderLight() {
        // While hidden, the highlight keeps its last geometry.
        if (!showBorderLight) {
            return;
        }
        //边框高光效果
        int effectPaddingR = getRealEffectWidth();
        float effectWidth = effectPaddingR + thumbSize / 2;
        float effectOffsetY = 0;
        // A highlight narrower than the track height collapses to zero size: width 6 with track 8
        // gives 0×0; otherwise its size is width × track height.
        if (effectWidth < progressHeight) {
            effectWidth = 0;
            effectOffsetY = 0;
        } else {
            effectOffsetY = progressHeight;
        }
        if (borderHighLightDrawable != null) {
            float distance = progressHeight / 2f;
            // The computed positions are stored in calculatedPositions, replacing the initial
            // nine-entry array.
            borderHighLightDrawable
                    .setBorderHighLightGradient(borderColors, calculatedPositions = VLightEffectUtils.calculatePositions((int) effectWidth, (int) effectOffsetY))
                    .setBorderHighLightDistance(distance, distance)
                    .setBorderHighLightSize((int) effectWidth, (int) effectOffsetY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This method never calls super.onTouchEvent and returns true in every case, so the whole
        // gesture keeps arriving here.
        if (!isEffectEnabled()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                updateEffectCenter();
                int useWidth = getWidth() - getPaddingStart() - getPaddingEnd();
                boolean touchEffect;
                // The thumb is hit when the touch lies within thumbSize of its centre. With
                // padding 20, position 100 and size 30, x from 90 to 150 counts in LTR; in RTL the
                // position is measured from the right edge.
                if (isLayoutRtl() && rtlEnabled) {
                    //反向判断
                    touchEffect = Math.abs(touchDownX - getPaddingLeft() - useWidth + thumbPosition) <= thumbSize;
                } else {
                    touchEffect = Math.abs(touchDownX - getPaddingLeft() - thumbPosition) <= thumbSize;
                }
                if (touchEffect) {
                    startExpandAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // touchActive switches the layout to the active offsets and scale until the finger
                // lifts.
                touchActive = true;
                updateEffectCenter();
                float currentX = event.getX();
                // A drag past the slop also starts the expansion, covering touches that began away
                // from the thumb.
                if (Math.abs(currentX - touchDownX) > touchSlop) {
                    startExpandAnimation();
                }
                // Recomputed on every move so drawThumbEffect can hide the glow while the thumb is
                // shrunk.
                atFullWidth = thumbSize >= maxThumbSize;
                updateEffects();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchActive = false;
                // atFullWidth is reset on lift so the thumb glow shows again during the collapse.
                atFullWidth = true;
                startCollapseAnimation();
                // Cleared after the collapse starts so the next gesture can expand again.
                expandRunning = false;
                break;
        }
        return true;
    }

    /**
     * 计算效果渐变色位置
     */
    public final void updateEffectCenter() {
        // Centres on the progress width and view height: a width of 180 in a 40 px view gives (90,
        // 20); effectCenter is null if initProgressEffect never ran.
        this.effectCenter.x = getEffectPadding(false) / 2f;
        this.effectCenter.y = getHeight() / 2f;
        this.effectPoint.x = effectCenter.x;
        this.effectPoint.y = effectCenter.y;
    }
}
