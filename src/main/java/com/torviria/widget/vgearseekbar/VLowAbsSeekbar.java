/*
 * Abstract seekbar that turns touches into progress, snaps taps to the nearest tick and animates
 * the thumb. On ACTION_UP, onTouchEvent sends a tap through onTouchEventInternal, which maps x to
 * a raw value. mapProgressToStep then snaps that value to a tick, and animateProgress runs
 * progressAnimator, whose end or cancel listener commits the value and calls onAdjustEnd. Drags
 * past the touch slop go to onTouchStart and handleTouch instead. The press and release animators
 * grow the thumb by 4dp and shrink it back. They write thumbWidth/thumbHeight and scale from the
 * base sizes that initSeekbar sets.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;

import java.util.HashMap;

abstract class VLowAbsSeekbar extends BaseAbsSeekbar {

    /**
     * True from startPressAnimation until startReleaseAnimation. While it is set, a vertical move
     * does not hand the gesture to the parent, and the release animation only runs if it was set.
     */
    public boolean isPressing = false;
    public ValueAnimator pressAnimator;
    public ValueAnimator releaseAnimator;

    /**
     * Set by progressAnimator's start listener and cleared on end or cancel. The tap path in
     * onTouchEvent checks it so that onAdjustEnd is called once, by whichever side finishes the
     * adjustment.
     */
    public boolean progressAnimating = false;
    public ValueAnimator progressAnimator;
    /**
     * Value the running progress animation ends on. Its end and cancel listeners round and commit
     * it, and it stays -1 until the first animation.
     */
    public float targetProgress = -1;

    /**
     * Shared by all instances for the 300 ms tap-to-tick progress animation; pressInterpolator
     * drives the thumb grow and shrink instead.
     */
    public static final PathInterpolator SPRING_INTERPOLATOR = new PathInterpolator(0.28f, 0.4f, 0.2f, 1f);

    public CustomLogicListener customLogicListener;
    public final PathInterpolator pressInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);

    public VLowAbsSeekbar(Context context) {
        this(context, null);
    }

    public VLowAbsSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }

    public VLowAbsSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }

    public VLowAbsSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 按下时放大滑块的动画
     */
    private void startPressAnimation() {
        // Set even when the global theme thumb is used, so release and vertical-move logic still
        // see the press although no size animation runs.
        this.isPressing = true;
        if (!useGlobalTheme || globalThumbDrawable == null) {
            // Created once and reused; each press clears the previous update listener before
            // starting, so only one listener resizes the thumb.
            if (this.pressAnimator == null) {
                this.pressAnimator = ValueAnimator.ofFloat(0f, 1f);
                this.pressAnimator.setInterpolator(this.pressInterpolator);
                this.pressAnimator.setDuration(200L);
            }
            if (this.pressAnimator == null) {
                return;
            }
            // The thumb grows by 4dp in each dimension; e.g. a 20px base at density 3 gives 20 +
            // 12 * 0.5 = 26px halfway through.
            int dpOffset = VSeekbarUtil.dp2px(this.seekbarContext, 4);
            this.pressAnimator.removeAllUpdateListeners();
            this.pressAnimator.start();
            this.pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    float fraction = ((Float) animation.getAnimatedValue()).floatValue();
                    if (VLowAbsSeekbar.this.thumbDrawable != null) {
                        VLowAbsSeekbar.this.thumbWidth = VLowAbsSeekbar.this.thumbBaseWidth + (int) ((float) dpOffset * fraction);
                        VLowAbsSeekbar.this.thumbHeight = VLowAbsSeekbar.this.thumbBaseHeight + (int) ((float) dpOffset * fraction);
                    }

                    // Re-layout runs every frame, also when thumbDrawable is null and the sizes
                    // stay as they are.
                    VLowAbsSeekbar.this.layoutTrack(VLowAbsSeekbar.this.getWidth(), VLowAbsSeekbar.this.getHeight());
                }
            });
        }
    }

    /**
     * 设置进度并通知监听器
     */
    private void setProgressWithCallback(int progress) {
        // Commits the progress and reports it as a user change (fromUser true) to
        // internalChangeListener. The tick update goes out only when seekbarChangeListener is set.
        setProgress(progress);
        if (internalChangeListener != null) {
            internalChangeListener.onProgressChanged(this, progress, true);
        }
        if (seekbarChangeListener != null) {
            setTickProgress(progress, true);
        }
    }

    /**
     * 开始松开动画
     */
    @Override
    public void startReleaseAnimation() {
        // isPressing is cleared even when the animation is disabled, so a second call without a
        // new press does nothing.
        boolean wasPressing = this.isPressing;
        this.isPressing = false;
        if (!this.releaseAnimDisabled && wasPressing) {
            // Stops the grow so it no longer writes thumbWidth/thumbHeight while the shrink reads
            // them.
            if (this.pressAnimator != null && this.pressAnimator.isRunning()) {
                this.pressAnimator.cancel();
            }

            if (this.releaseAnimator == null) {
                this.releaseAnimator = ValueAnimator.ofFloat(0f, 1f);
                this.releaseAnimator.setDuration(250L);
                this.releaseAnimator.setInterpolator(this.pressInterpolator);
            }

            if (this.releaseAnimator != null) {
                this.releaseAnimator.removeAllUpdateListeners();
                this.releaseAnimator.start();
                this.releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                        float fraction = ((Float) animation.getAnimatedValue()).floatValue();
                        if (VLowAbsSeekbar.this.thumbDrawable != null) {
                            // Each frame removes the given fraction of what is left of the
                            // enlargement, so the sizes reach the base exactly at fraction 1. E.g.
                            // width 32, base 20: fraction 0.5 gives 32 - 6 = 26, then fraction 0.8
                            // gives 26 - 4 = 22, and fraction 1 gives 20.
                            VLowAbsSeekbar.this.thumbWidth -= (int) ((float) (VLowAbsSeekbar.this.thumbWidth - VLowAbsSeekbar.this.thumbBaseWidth) * fraction);
                            VLowAbsSeekbar.this.thumbHeight -= (int) ((float) (VLowAbsSeekbar.this.thumbHeight - VLowAbsSeekbar.this.thumbBaseHeight) * fraction);
                        }

                        VLowAbsSeekbar.this.layoutTrack(VLowAbsSeekbar.this.getWidth(), VLowAbsSeekbar.this.getHeight());
                    }
                });
            }
        }

    }

    /**
     * 根据触摸位置计算进度
     * @param animate 为 true 时以动画跳到离触摸点最近的刻度
     */
    @Override
    public void onTouchEventInternal(MotionEvent event, boolean animate) {
        int touchX = Math.round(event.getX());
        int touchY = Math.round(event.getY());
        int width = this.getWidth();
        int trackWidth = width - this.getPaddingLeft() - this.getPaddingRight();
        float scale = 0.0F;
        float offset = 0.0F;
        // In mirrored RTL the right edge is the minimum. Touches past either padding edge clamp
        // scale to 0 or 1 and skip both dragOffset and progressOffset.
        if (this.isLayoutRtl() && mirrorForRtl) {
            if (touchX <= width - this.getPaddingLeft()) {
                if (touchX >= this.getPaddingLeft()) {
                    scale = (float) (trackWidth - touchX + this.getPaddingLeft()) / (float) trackWidth + this.dragOffset;
                    offset = this.progressOffset;
                } else {
                    scale = 1.0F;
                }
            } else {
                scale = 0.0F;
            }
        } else if (touchX >= this.getPaddingLeft()) {
            if (touchX <= width - this.getPaddingRight()) {
                scale = (float) (touchX - this.getPaddingLeft()) / (float) trackWidth + this.dragOffset;
                offset = this.progressOffset;
            } else {
                scale = 1.0F;
            }
        } else {
            scale = 0.0F;
        }

        // Maps scale onto [min, max]; e.g. width 220, padding 10 each side, touchX 110 and no
        // offsets give scale 100 / 200 = 0.5, so with min 0 and max 100 the value is 50.
        float progress = scale * (float) (this.getMax() - this.getMinCompat()) + (float) this.getMinCompat();
        offset += progress;
        this.updateHotspot(touchX, touchY);
        // A tap animates from the current progress to the nearest tick; otherwise the rounded raw
        // value is set directly, without snapping.
        if (animate) {
            this.animateProgress((float) this.getProgress(), (float) this.mapProgressToStep(Math.round(offset)));
        } else {
            this.setProgressWithFlags(Math.round(offset), true, false);
        }
    }


    /**
     * 初始化Seekbar
     */
    @Override
    public void initSeekbar() {
        VLogUtils.d(BaseAbsSeekbar.LOG_TAG, "init");
        this.isInitialized = true;
        // With the global theme, the three thumb states are looked up by resource name and
        // combined into a selector. If that yields null, the packaged thumb below is used.
        if (this.useGlobalTheme) {
            int normalId = VGlobalThemeUtils.getGlobalIdentifier(this.seekbarContext, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            int pressedId = VGlobalThemeUtils.getGlobalIdentifier(this.seekbarContext, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            int selectedId = VGlobalThemeUtils.getGlobalIdentifier(this.seekbarContext, "vigour_seek_thumb_selected_light", "drawable", "vivo");
            this.globalThumbDrawable = VSeekbarUtil.createThumbSelector(VResUtils.getDrawable(this.seekbarContext, normalId), VResUtils.getDrawable(this.seekbarContext, pressedId), VResUtils.getDrawable(this.seekbarContext, selectedId));
            if (this.globalThumbDrawable != null) {
                this.setThumbInternal(this.globalThumbDrawable);
            }
        }

        if (!this.useGlobalTheme || this.globalThumbDrawable == null) {
            // The packaged vector thumb is recolored: the stroke and fill of the path keyed
            // GEARSEEKBAR_THUMB_ROM13_5 are set from resource colors before it becomes the thumb.
            Drawable thumb = VResUtils.getDrawable(this.seekbarContext, R.drawable.torviria_seekbar_level_thumb_rom13_5);
            HashMap<String, Integer> strokeColors = new HashMap<>();
            strokeColors.put("GEARSEEKBAR_THUMB_ROM13_5", VResUtils.getColor(this.seekbarContext, R.color.torviria_seekbar_strokecolor_seekbar_thumb_rom13_5));
            VSeekbarUtil.getVectorDrawableAfterStrokeColor(thumb, strokeColors);
            HashMap<String, Integer> fillColors = new HashMap<>();
            fillColors.put("GEARSEEKBAR_THUMB_ROM13_5", VResUtils.getColor(this.seekbarContext, R.color.torviria_seekbar_color_seekbar_thumb_rom13_5));
            VSeekbarUtil.getVectorDrawableAfterFillColor(thumb, fillColors);
            this.setThumbInternal(thumb);
        }

        // Enables the mirrored RTL branches in onTouchEvent and onTouchEventInternal.
        this.mirrorForRtl = true;
        int tickWidth = this.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        // The height also reads seekbar_gear_width, so the tick mark is square.
        int tickHeight = this.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        int tickColor = this.getResources().getColor(R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5);
        this.setTickMark(VSeekbarUtil.createGradientDrawable(tickWidth, tickHeight, tickColor, false, 0.0F));
        Drawable progressDrawable = this.createProgressDrawable(-1);
        this.setProgressDrawableInternal(progressDrawable);
        Drawable globalThumb = this.globalThumbDrawable;

        // The thumb offset is half the global thumb's width when that drawable exists, else a
        // fixed dimension. onTouchEvent also uses it as the limit for dragOffset.
        int ofs = globalThumb == null ? VResUtils.getDimensionPixelSize(this.seekbarContext, R.dimen.seekbar_thumb_offset) : globalThumb.getIntrinsicWidth() / 2;
        this.setThumbOffset(ofs);
        // touchDownX holds the scaled touch slop, the distance a move must exceed before
        // onTouchEvent treats it as a drag or a vertical scroll.
        this.touchDownX = ViewConfiguration.get(this.seekbarContext).getScaledTouchSlop();
        this.thumbExclusionMaxSize = this.getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_exclusion_max_size);
        this.vibrator = getContext().getSystemService(Vibrator.class);
        // Current and base thumb sizes start equal at the drawable's intrinsic size, or 0 with no
        // thumb; the press and release animators scale between them.
        int thumbSize = this.thumbDrawable != null ? this.thumbDrawable.getIntrinsicWidth() : 0;
        this.thumbBaseWidth = thumbSize;
        this.thumbWidth = thumbSize;
        thumbSize = this.thumbDrawable != null ? this.thumbDrawable.getIntrinsicHeight() : 0;
        this.thumbBaseHeight = thumbSize;
        this.thumbHeight = thumbSize;
    }

    /**
     * 计算进度对应的刻度序号
     */
    public int calcStepIndex(int progress) {
        float range = (float) (this.getMax() - this.getMinCompat());
        // Divides the offset from min by the step size range / (tickCount - 1) and adds 0.5 before
        // truncating, which rounds to the nearest tick. E.g. min 0, max 100 and tickCount 5 give
        // step 25: progress 60 gives 2.9, so index 2, and progress 63 gives 3.02, so index 3.
        int index = (int) ((float) (progress - this.getMinCompat()) / (range / (float) (this.tickCount - 1)) + 0.5F);
        // Clamps the index to [0, tickCount - 1] for values outside the range.
        if (index >= this.tickCount - 1) {
            return this.tickCount - 1;
        } else {
            return index < 0 ? 0 : index;
        }
    }

    /**
     * 返回离进度最近的刻度值
     */
    public int mapProgressToStep(int progress) {
        // Tick values are rebuilt lazily when missing or marked dirty, so the lookup below sees
        // the current range.
        if (this.mTickProgress == null || this.tickPositionsDirty) {
            this.computeTickPositions();
        }

        // Records the chosen tick in tickIndex. Because the index is at most tickCount - 1,
        // mTickProgress must hold at least tickCount entries.
        int index = this.calcStepIndex(progress);
        if (index != this.tickIndex) {
            this.tickIndex = index;
        }

        return this.mTickProgress[index];
    }

    /**
     * 检查和初始化 progressAnimator
     */
    public final void prepareProgressAnimator() {
        // Stops the press and release animators so the thumb size stops changing. In a tap,
        // onTouchEvent calls startReleaseAnimation afterwards, which shrinks the thumb from the
        // size it stopped at if it was pressed.
        if (this.releaseAnimator != null && this.releaseAnimator.isRunning()) {
            this.releaseAnimator.cancel();
        }

        if (this.pressAnimator != null && this.pressAnimator.isRunning()) {
            this.pressAnimator.cancel();
        }

        // Created once with no values; startProgressAnimation sets the range for each run.
        if (this.progressAnimator == null) {
            this.progressAnimator = ValueAnimator.ofFloat();
            this.progressAnimator.setInterpolator(SPRING_INTERPOLATOR);
            this.progressAnimator.setDuration(300L);
            if (this.releaseAnimator != null && this.releaseAnimator.isRunning()) {
                this.releaseAnimator.cancel();
            }

            if (this.pressAnimator != null && this.pressAnimator.isRunning()) {
                this.pressAnimator.cancel();
            }
        }

    }

    /**
     * 以动画将进度从 from 过渡到 to
     */
    public final void animateProgress(float from, float to) {
        this.prepareProgressAnimator();
        // When from equals to, nothing starts and progressAnimating stays false, so the tap path
        // in onTouchEvent calls onAdjustEnd itself.
        if (from != to) {
            this.startProgressAnimation(from, to);
        }

    }

    /**
     * 开始从触摸点到某个点的动画
     */
    public final void startProgressAnimation(float from, float to) {
        // Stored before the cancel below, so a running animation's cancel listener commits this
        // new target.
        this.targetProgress = to;
        if (this.progressAnimator == null) {
            return;
        }

        if (this.progressAnimator.isRunning()) {
            this.progressAnimator.cancel();
        }

        // Update listeners are cleared on each run, and the end and cancel listeners remove
        // themselves, so each run has one set.
        this.progressAnimator.removeAllUpdateListeners();
        this.progressAnimator.setFloatValues(new float[]{from, to});
        this.progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) animation.getAnimatedValue()).floatValue();
                // Intermediate values go through plain setProgress without listener callbacks;
                // only the final committed value is reported.
                VLowAbsSeekbar.this.setProgress(Math.round(value));
                VLowAbsSeekbar.this.onThumbEffectChanged(VLowAbsSeekbar.this.getWidth(), VLowAbsSeekbar.this.getThumb(), VLowAbsSeekbar.this.getScale(), Integer.MIN_VALUE);
            }
        });
        this.progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                VLowAbsSeekbar.this.progressAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Commits the rounded target with callbacks, vibrates and ends the adjustment. It
                // then drops the listeners so the next run adds fresh ones.
                VLowAbsSeekbar.this.setProgressWithCallback(Math.round(VLowAbsSeekbar.this.targetProgress));
                VLowAbsSeekbar.this.vibrateLra();
                VLowAbsSeekbar.this.onAdjustEnd();
                VLowAbsSeekbar.this.progressAnimating = false;
                VLowAbsSeekbar.this.progressAnimator.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Same as the end path, but without vibration.
                VLowAbsSeekbar.this.setProgressWithCallback(Math.round(VLowAbsSeekbar.this.targetProgress));
                VLowAbsSeekbar.this.onAdjustEnd();
                VLowAbsSeekbar.this.progressAnimating = false;
                VLowAbsSeekbar.this.progressAnimator.removeAllListeners();
            }
        });
        this.progressAnimator.start();
    }


    /**
     * 处理触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or non-touchable view rejects the whole gesture.
        if (!this.isEnabled() || !this.touchEnabled) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!this.isValidTouch(event)) {
                    return false;
                }

                this.isTouching = true;
                // Keeps the parent from taking the gesture until the move check below decides it
                // is a vertical scroll.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                int trackWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
                if (this.thumbDrawable != null) {
                    // dragOffset is the thumb's fraction minus the touch fraction, so grabbing the
                    // thumb off-center does not make it jump. E.g. trackWidth 200, progress 50 of
                    // 0..100 (0.5) and a touch 105px in (0.525) give -0.025, about 5px, which is
                    // kept only if it is within getThumbOffset().
                    float progressFraction = (float) (this.getProgress() - this.getMinCompat()) / (float) (this.getMax() - this.getMinCompat());
                    float touchOffset = this.isLayoutRtl() && this.mirrorForRtl ? (float) (trackWidth + this.getPaddingLeft()) - event.getX() : event.getX() - (float) this.getPaddingLeft();
                    this.dragOffset = progressFraction - touchOffset / (float) trackWidth;
                    if (Math.abs(this.dragOffset * (float) trackWidth) > (float) this.getThumbOffset()) {
                        this.dragOffset = 0.0F;
                    }
                }

                this.touchStartX = event.getX();
                this.touchDownY = event.getY();
                // A press animation starts only when the touch lands within thumbHeight pixels of
                // thumbPosition, measured from the mirrored side in RTL.
                if (this.isLayoutRtl() && this.mirrorForRtl) {
                    if (Math.abs(this.touchStartX - (float) this.getPaddingLeft() - (float) trackWidth + (float) this.thumbPosition) <= (float) this.thumbHeight) {
                        this.startPressAnimation();
                    }
                } else if (Math.abs(this.touchStartX - (float) this.getPaddingLeft() - (float) this.thumbPosition) <= (float) this.thumbHeight) {
                    this.startPressAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                this.getParent().requestDisallowInterceptTouchEvent(true);
                if (this.isTracking) {
                    this.handleTouch(event);
                } else {
                    float x = event.getX();
                    float y = event.getY();
                    // A vertical move beyond the slop, or above the view, before any press hands
                    // the gesture back to the parent. It marks this with isDragEnabled so UP or
                    // CANCEL return early.
                    if ((Math.abs(y - this.touchDownY) > this.touchDownX || y < 0.0F) && !this.isPressing) {
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                        this.isDragEnabled = true;
                        return false;
                    }

                    // A horizontal move beyond the slop starts a drag via onTouchStart, growing
                    // the thumb first if the press animation has not already started.
                    if (!this.isDragEnabled && Math.abs(x - this.touchStartX) > (float) this.touchDownX) {
                        if (!this.isPressing) {
                            this.startPressAnimation();
                        }

                        this.onTouchStart(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                this.isTouching = false;
                this.getParent().requestDisallowInterceptTouchEvent(true);
                if (this.isDragEnabled) {
                    this.isDragEnabled = false;
                    return false;
                }

                // A drag ends with a final handleTouch; a tap is handled as a short tracking
                // session that animates to the nearest tick.
                if (this.isTracking) {
                    this.handleTouch(event);
                    this.isTracking = false;
                    this.onAdjustEnd();
                    this.setPressed(false);
                } else {
                    this.isTracking = true;
                    this.onAdjustStart();
                    this.onTouchEventInternal(event, true);
                    this.isTracking = false;
                    // If a progress animation is running, its end or cancel listener calls
                    // onAdjustEnd instead.
                    if (!this.progressAnimating) {
                        this.onAdjustEnd();
                    }
                }

                this.startReleaseAnimation();
                this.invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                this.isTouching = false;
                this.getParent().requestDisallowInterceptTouchEvent(true);
                if (this.isDragEnabled) {
                    this.isDragEnabled = false;
                    return false;
                }

                if (this.isTracking) {
                    this.isTracking = false;
                    if (!this.progressAnimating) {
                        this.onAdjustEnd();
                    }

                    this.setPressed(false);
                }

                this.startReleaseAnimation();
                this.invalidate();
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setAnimDistance(int distance) {
        this.trackAlpha = distance;
    }

    @Override
    public void setCustomLogicListener(CustomLogicListener listener) {
        this.customLogicListener = listener;
    }

    @Override
    public void onAdjustStart() {
        super.onAdjustStart();
    }

    @Override
    public void onAdjustEnd() {
        super.onAdjustEnd();
    }

    /**
     * Empty here, so the tick update from setProgressWithCallback does nothing unless a subclass
     * overrides this.
     */
    @Override
    public void setTickProgress(int progress, boolean fromUser) {
    }
}
