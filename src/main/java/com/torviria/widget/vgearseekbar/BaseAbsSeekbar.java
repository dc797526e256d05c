/*
 * Abstract gear-style seekbar layer that snaps progress to a fixed set of tick values and draws
 * the marks, track and thumb. Tick values live in mTickProgress, which computeTickPositions builds
 * lazily from min, max and tick count. onMeasure and setTickCount flag them stale, and
 * syncTickProgress, run when marks are drawn, rebuilds them and reapplies tickIndex. Progress
 * flows from setProgressWithFlags to applyProgress to snapToTick, which picks the nearest tick,
 * vibrates on a level change and calls setProgress. The thumb is then repositioned and the
 * listener and toast notified. Touch detail is left to subclasses through onTouchEventInternal.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.ColorInt;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class BaseAbsSeekbar extends VBaseGearAdjuster {
    public static final String LOG_TAG = "vseekbar_6.0.1.3_".concat(BaseAbsSeekbar.class.getSimpleName());
    public boolean isTracking;
    /**
     * Progress value for each tick, indexed 0 to tickCount - 1; read by snapToTick,
     * syncTickProgress and applyTickLevel.
     */
    public int[] mTickProgress;
    public float lastTouchX;
    public Vibrator vibrator;
    public int touchDownX;
    public float touchDownY;
    public boolean followSystemTalkback = true;
    public int trackAlpha = 80;
    public int keyIncrement = 1;
    public boolean isDragEnabled = false;
    public float dragOffset = 0.0f;
    /**
     * Set by onMeasure and setTickCount so that the next use rebuilds mTickProgress for the new
     * size or count.
     */
    public boolean tickPositionsDirty = false;
    /**
     * Set when the tick level changes without its value being applied; syncTickProgress then
     * pushes that tick's value through setProgressWithFlags.
     */
    public boolean progressDirty = false;
    public boolean hapticEnabled = true;
    public int tintColor = -1;
    /**
     * With -1, applyTintColor tints every mark. Any other value makes drawTickMarks draw
     * tintedDrawable at the mark whose one-based position equals it.
     */
    public int tintTickIndex = -1;
    public Drawable tintedDrawable = null;
    /**
     * False only when VSeekbarUtil.isNewStyle and isSystemStyle() are both true, and drawTickMarks
     * draws nothing while it is false. Field initializers run after the superclass constructor
     * returns.
     */
    public boolean nightModeFix = !VSeekbarUtil.isNewStyle || !isSystemStyle();

    public BaseAbsSeekbar(Context context) {
        this(context, null);
    }

    public void drawTickMarks(Canvas canvas) {
        int halfWidth;
        if (this.tickCount <= 0) {
            return;
        }
        // Runs before the drawing gate below, so pending tick positions and progress are applied
        // even when no marks are drawn.
        syncTickProgress();
        if (this.nightModeFix && tickMarkDrawable != null) {
            VReflectionUtils.setCanvasNightMode(canvas, 0);
            int intervals = this.tickCount - 1;
            // Fewer than three ticks draws no marks.
            if (intervals <= 1) {
                return;
            }
            int intrinsicWidth = tickMarkDrawable.getIntrinsicWidth();
            int intrinsicHeight = tickMarkDrawable.getIntrinsicHeight();
            // A negative intrinsic size means the drawable has none, so a half size of 1 is used.
            if (intrinsicWidth >= 0) {
                halfWidth = intrinsicWidth / 2;
            } else {
                halfWidth = 1;
            }
            int halfHeight = 1;
            if (intrinsicHeight >= 0) {
                halfHeight = intrinsicHeight / 2;
            }
            // Bounds are centred on the origin, so each translate below moves the centre of the
            // next mark.
            tickMarkDrawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
            float intervalCount = intervals;
            // The mark width comes off the content width so the outer marks stay inside the
            // padding. Example: content 300, mark 10 and five ticks give spacing 290 / 4 = 72.5,
            // with centres from 5 to 295 past the left padding.
            float width = ((getWidth() - getPaddingLeft()) - getPaddingRight()) - intrinsicWidth;
            float spacing = width / intervalCount;
            int save = canvas.save();
            canvas.translate(getPaddingLeft() + halfWidth, getHeight() / 2.0f);
            int index = 0;
            while (index < this.tickCount) {
                // tintTickIndex counts from 1 here, so a value of 3 tints the mark at loop index
                // 2. No translate follows the last mark.
                if (this.tintTickIndex != -1 && index + 1 == this.tintTickIndex && this.tintedDrawable != null) {
                    this.tintedDrawable.setBounds(tickMarkDrawable.getBounds());
                    this.tintedDrawable.draw(canvas);
                    if (index != this.tickCount - 1) {
                        canvas.translate(spacing, 0.0f);
                    }
                } else if (index == this.tickCount - 1) {
                    tickMarkDrawable.draw(canvas);
                } else {
                    tickMarkDrawable.draw(canvas);
                    canvas.translate(spacing, 0.0f);
                }
                index++;
            }
            canvas.restoreToCount(save);
        }
    }

    public void drawWithNightMode(Canvas canvas) {
        // Night mode is set first; the track and then the tick layer follow, so marks draw over
        // the track.
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        drawTrack(canvas);
        drawTickLayer(canvas);
    }

    /**
     * Loads the level drawable and sets progress colors with -1 first. Unless color is -1, it
     * recolors the drawable through a map from a fixed key to color. Either result goes through
     * getRoundedDrawable with half the seekbar_gear_width dimension.
     */
    public Drawable createProgressDrawable(@ColorInt int color) {
        Drawable drawable = getResources().getDrawable(R.drawable.torviria_seekbar_level_horizontal_light_rom13_5);
        setProgressColors(-1, VResUtils.getColor(viewContext, R.color.torviria_seekbar_color_seekbar_background_rom13_5));
        if (color != -1) {
            HashMap hashMap = new HashMap();
            hashMap.put("GEARSEEKBAR_PROGRESS_ROM13_5", Integer.valueOf(color));
            return VSeekbarUtil.getRoundedDrawable(viewContext, VSeekbarUtil.getVectorDrawableAfterFillColor(drawable, hashMap), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width) / 2);
        }
        return VSeekbarUtil.getRoundedDrawable(viewContext, drawable, getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width) / 2);
    }

    /**
     * Every entry ends up as min + index * range / intervals, rounded down, so the last entry is
     * max. The float estimate is replaced whenever it differs.
     * Example: min 0, max 100, 5 ticks gives 0, 25, 50, 75, 100.
     */
    public void computeTickPositions() {
        int count = this.tickCount;
        if (count <= 0) {
            return;
        }
        int intervals = count - 1;
        float spacing = (float) ((getWidth() - getPaddingLeft()) - getPaddingRight()) / intervals;
        int trackWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
        int range = getMax() - getMinCompat();
        this.mTickProgress = new int[this.tickCount];
        this.mTickProgress[0] = getMinCompat();
        int step = intervals > 0 ? range / intervals : 0;
        for (int index = 0; index < this.tickCount; index++) {
            int[] tickProgress = this.mTickProgress;
            // This width-based estimate leaves out min and is replaced whenever it differs from
            // stepped. So each stored value equals stepped and never depends on the view width.
            int position = (int) (index * spacing * ((float) range / trackWidth));
            tickProgress[index] = position;
            // Splitting range into step and remainder keeps integer sums exact: min 0, max 10 and
            // four ticks give step 3, remainder 1 and entries 0, 3, 6, 10. With one tick,
            // intervals is 0 and the only entry is min.
            int stepped = intervals > 0 ? getMinCompat() + index * step + index * (range % intervals) / intervals : getMinCompat();
            if (position != stepped) {
                tickProgress[index] = stepped;
            }
        }
        this.tickPositionsDirty = false;
    }

    /**
     * Does nothing unless a tick level or tick layout change is pending; tickIndex must be a valid
     * index into mTickProgress.
     */
    public void syncTickProgress() {
        if (this.progressDirty || this.tickPositionsDirty) {
            if (this.mTickProgress == null || this.tickPositionsDirty) {
                computeTickPositions();
            }
            int[] tickProgress = this.mTickProgress;
            int level = this.tickIndex;
            // Cleared so that snapToTick snaps to the tick value and updates tickIndex, rather
            // than keeping a raw key-driven progress.
            this.autoAnnounce = false;
            setProgressWithFlags(tickProgress[level], false, false);
            this.progressDirty = false;
        }
    }

    /**
     * Needs at least two ticks, and the level is clamped to 0..tickCount - 1. Progress, tickIndex
     * and the redraw change only when the level differs. With updateProgress, though, the listener
     * and toast still receive the current progress when it does not.
     */
    public void applyTickLevel(int level, boolean updateProgress) {
        int count = this.tickCount;
        if (count <= 1) {
            return;
        }
        if (level >= count - 1) {
            level = count - 1;
        } else if (level < 0) {
            level = 0;
        }
        if (this.tickIndex != level) {
            if (updateProgress) {
                if (this.mTickProgress == null) {
                    computeTickPositions();
                }
                setProgress(this.mTickProgress[level], false);
            }
            this.tickIndex = level;
            // Lets the next draw's syncTickProgress reapply this tick's value through
            // setProgressWithFlags.
            this.progressDirty = true;
            invalidate();
        }
        if (updateProgress) {
            OnInternalSeekbarChangeListener listener = this.internalSeekbarChangeListener;
            if (listener != null) {
                listener.onProgressChanged(this, getProgress(), false);
            }
            if (this.progressToast != null) {
                updateToastProgress(getProgress(), false);
            }
        }
    }

    /**
     * Snaps through snapToTick, then repositions the thumb with Integer.MIN_VALUE to keep its
     * vertical bounds. It notifies only when the tick level changed or forceNotify is set, and the
     * listener gets the requested progress rather than the snapped one. Every path returns true,
     * so onKeyDown treats each handled key as consumed.
     */
    public boolean applyProgress(int progress, boolean fromUser, boolean animate, boolean forceNotify) {
        int previousLevel = this.tickIndex;
        snapToTick(progress, fromUser, animate);
        onThumbEffectChanged(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        invalidate();
        if (previousLevel != this.tickIndex || forceNotify) {
            OnInternalSeekbarChangeListener listener = this.internalSeekbarChangeListener;
            if (listener != null) {
                listener.onProgressChanged(this, progress, fromUser);
            }
            if (this.progressToast != null) {
                updateToastProgress(progress, fromUser);
                return true;
            }
            return true;
        }
        return true;
    }

    public void snapToTick(int progress, boolean fromUser, boolean animate) {
        int target;
        if (this.mTickProgress == null || this.tickPositionsDirty) {
            computeTickPositions();
        }
        float range = getMax() - getMinCompat();
        int count = this.tickCount;
        // Rounds to the nearest tick. With min 0, max 100 and five ticks, each segment is 25:
        // progress 60 gives 2.4 + 0.5, level 2 (value 50), and 63 gives level 3 (value 75).
        int level = (int) ((progress - getMinCompat()) / (range / (count - 1)) + 0.5f);
        if (level >= count - 1) {
            level = count - 1;
        } else if (level < 0) {
            level = 0;
        }
        // After a key press on the new style, autoAnnounce leaves tickIndex alone and keeps the
        // raw progress, so keys move by keyIncrement instead of jumping ticks. Otherwise a level
        // change vibrates before tickIndex is stored.
        if (level != this.tickIndex && (!this.autoAnnounce || !VSeekbarUtil.isNewStyle)) {
            vibrateLra();
            this.tickIndex = level;
        }
        int[] tickProgress = this.mTickProgress;
        if (this.autoAnnounce && VSeekbarUtil.isNewStyle) {
            target = progress;
        } else {
            target = tickProgress[level];
        }
        setProgress(target, animate);
    }

    /**
     * A color of -1 changes nothing. The tinted copy comes from the drawable's constant state and
     * is mutated before tinting, so it leaves tickMarkDrawable itself untouched. With tickIndex -1
     * the copy then replaces tickMarkDrawable, so later calls copy the tinted drawable.
     */
    public void applyTintColor(int color, int tickIndex) {
        if (color != -1) {
            this.tintColor = color;
            this.tintTickIndex = tickIndex;
            Drawable drawable = tickMarkDrawable;
            if (drawable != null) {
                this.tintedDrawable = VViewUtils.tintDrawableColor(drawable.getConstantState().newDrawable().mutate(), ColorStateList.valueOf(this.tintColor), PorterDuff.Mode.SRC_IN);
            }
            if (this.tintTickIndex == -1 && this.tintColor != -1) {
                tickMarkDrawable = this.tintedDrawable;
            }
        }
    }

    /**
     * Order: pressed state and thumb redraw, the start-tracking callback, the touch itself, then
     * disallowing parent intercept so a scrolling parent does not take the drag.
     */
    public void onTouchStart(MotionEvent motionEvent) {
        setPressed(true);
        Drawable drawable = thumbDrawable;
        if (drawable != null) {
            invalidate(drawable.getBounds());
        }
        onAdjustStart();
        handleTouch(motionEvent);
        requestParentNoIntercept();
    }

    @Override
    public void layoutTrack(int width, int height) {
        if (thumbDrawable == null) {
            return;
        }
        super.layoutTrack(width, height);
        int availableHeight = (getHeight() - getPaddingTop()) - getPaddingBottom();
        Drawable currentDrawableCompat = getCurrentDrawableCompat();
        Drawable drawable = thumbDrawable;
        int trackHeight = Math.min(getMaxHeightCompat(), availableHeight);
        int drawableHeight = thumbHeight;
        if (drawableHeight == 0) {
            if (drawable == null) {
                drawableHeight = 0;
            } else {
                drawableHeight = drawable.getIntrinsicHeight();
            }
        }
        int thumbTop;
        int trackTop;
        // The taller of thumb and track is centred in the content height, and the other is centred
        // inside it. Example: height 40, track 4 and thumb 20 give thumbTop 10 and trackTop 18.
        if (drawableHeight > trackHeight) {
            thumbTop = (availableHeight - drawableHeight) / 2;
            trackTop = (drawableHeight - trackHeight) / 2 + thumbTop;
        } else {
            trackTop = (availableHeight - trackHeight) / 2;
            thumbTop = (trackHeight - drawableHeight) / 2 + trackTop;
        }
        if (currentDrawableCompat != null) {
            currentDrawableCompat.setBounds(0, trackTop, width - getPaddingEnd() - getPaddingStart(), trackHeight + trackTop);
        }
        if (drawable != null) {
            onThumbEffectChanged(width, drawable, getScale(), thumbTop);
        }
    }

    public void handleTouch(MotionEvent motionEvent) {
        onTouchEventInternal(motionEvent, false);
    }

    /**
     * Empty hook for subclasses; handleTouch passes fromMove as false.
     */
    public void onTouchEventInternal(MotionEvent motionEvent, boolean fromMove) {
    }

    /**
     * Fires only when hapticEnabled is set, a system property read through VSeekbarUtil equals
     * "1", a vibrator is present, and the system haptic_feedback_enabled setting is not 0 (unset
     * counts as 1). A missing method throws NoSuchMethodException, which is caught and logged.
     */
    public void vibrateLra() {
        if (this.hapticEnabled) {
            boolean equals = "1".equals(VSeekbarUtil.getSystemPropString("persist.vivo.support.lra", "0"));
            if (this.vibrator != null && equals && Settings.System.getInt(getContext().getContentResolver(), "haptic_feedback_enabled", 1) != 0) {
                try {
                    // Vendor haptic API, only reachable through reflection
                    Method declaredMethod = this.vibrator.getClass().getDeclaredMethod("vibratorPro", Integer.TYPE, Long.TYPE, Integer.TYPE);
                    if (declaredMethod != null) {
                        declaredMethod.invoke(this.vibrator, 113, -1, -1);
                    }
                } catch (Exception e) {
                    VLogUtils.d(LOG_TAG, "get vibrator method error");
                }
            }
        }
    }

    @Override
    public void drawProgress(Canvas canvas) {
        drawWithNightMode(canvas);
    }

    @Override
    public void drawThumb(Canvas canvas) {
        drawThumbDrawable(canvas);
    }

    @Override
    public boolean setProgressWithFlags(int progress, boolean fromUser, boolean animate) {
        // With alwaysNotifyChange set, every call notifies even without a tick level change.
        return applyProgress(progress, fromUser, animate, this.alwaysNotifyChange);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        super.dispatchDraw(canvas);
    }

    @Override
    public int getCurrentTickLevel() {
        return this.tickIndex;
    }

    @Override
    public void onThumbEffectChanged(int width, Drawable drawable, float scale, int offset) {
        int top;
        int bottom;
        Drawable thumb = this.thumbDrawable;
        if (thumb == null) {
            return;
        }
        int drawableWidth = this.thumbWidth;
        if (drawableWidth == 0) {
            drawableWidth = thumb.getIntrinsicWidth();
        }
        int drawableHeight = this.thumbHeight;
        if (drawableHeight == 0) {
            drawableHeight = this.thumbDrawable.getIntrinsicHeight();
        }
        // The left edge is content width times scale, rounded: width 340 with 20 padding on each
        // side and scale 0.5 gives 150.
        int left = (int) (((width - getPaddingStart()) - getPaddingEnd()) * scale + 0.5f);
        this.thumbLeft = left;
        // Integer.MIN_VALUE keeps the thumb's current top and bottom; any other value becomes the
        // new top.
        if (offset == Integer.MIN_VALUE) {
            Rect bounds = thumb.getBounds();
            top = bounds.top;
            bottom = bounds.bottom;
        } else {
            top = offset;
            bottom = drawableHeight + offset;
        }
        int right = left + drawableWidth;
        Drawable background = getBackground();
        if (background != null) {
            // The hotspot is shifted by left padding less thumbOffset and by top padding so it
            // tracks the thumb's bounds.
            int paddingLeft = getPaddingLeft() - this.thumbOffset;
            int paddingTop = getPaddingTop();
            background.setHotspotBounds(left + paddingLeft, top + paddingTop, paddingLeft + right, paddingTop + bottom);
        }
        thumb.setBounds(left, top, right, bottom);
        invalidate(thumb.getBounds());
        onThumbBoundsChanged();
        super.onThumbEffectChanged(width, thumb, scale, offset);
    }

    @Override
    public boolean isInScrollingContainer() {
        ViewParent parent = getParent();
        // Walks up through ViewGroup ancestors only; the first one that delays child pressed state
        // makes this true.
        while (parent != null && (parent instanceof ViewGroup)) {
            if (((ViewGroup) parent).shouldDelayChildPressedState()) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        int scrollDirection;
        if (isEnabled()) {
            int increment = this.keyIncrement;
            // Codes 21 and 69 step by -keyIncrement, and codes 22, 70 and 81 by +keyIncrement;
            // other codes go to super. RTL flips the sign: keyIncrement 1, progress 40 and code 22
            // give 39.
            if (keyCode != 21) {
                if (keyCode != 22) {
                    if (keyCode != 69) {
                        if (keyCode != 70 && keyCode != 81) {
                            return super.onKeyDown(keyCode, keyEvent);
                        }
                        scrollDirection = increment;
                    } else {
                        scrollDirection = -increment;
                    }
                } else {
                    scrollDirection = increment;
                }
            } else {
                scrollDirection = -increment;
            }
            // Marks the change as key-driven, so snapToTick keeps the raw value on the new style.
            this.autoAnnounce = true;
            if (isLayoutRtl()) {
                scrollDirection = -scrollDirection;
            }
            if (setProgressWithFlags(getProgress() + scrollDirection, true, true)) {
                onKeyProgressChanged();
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable currentDrawableCompat = getCurrentDrawableCompat();
        Drawable drawable = thumbDrawable;
        int minHeight = 0;
        if (drawable == null) {
            minHeight = 0;
        } else {
            // Thumb height plus an incremental dimension, raised to at least
            // getMinReservedHeight() plus reservedHeight. It takes effect only when a current
            // drawable exists.
            minHeight = drawable.getIntrinsicHeight() + VResUtils.getDimensionPixelSize(viewContext, R.dimen.torviria_seekbar_incremental);
        }
        if (minHeight < getMinReservedHeight() + reservedHeight) {
            minHeight = getMinReservedHeight() + reservedHeight;
        }
        int measuredWidth = 0;
        int measuredHeight = 0;
        if (currentDrawableCompat != null) {
            measuredWidth = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), currentDrawableCompat.getIntrinsicWidth()));
            measuredHeight = Math.max(minHeight, Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), currentDrawableCompat.getIntrinsicHeight())));
        }
        setMeasuredDimension(View.resolveSizeAndState(measuredWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec, 0), View.resolveSizeAndState(measuredHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec, 0));
        // A new measure can change the width, so tick positions are rebuilt on next use.
        this.tickPositionsDirty = true;
    }

    @Override
    public void setCurrentTickLevel(int level) {
        applyTickLevel(level, true);
    }

    @Override
    public void setFollowSystemTalkback(boolean followSystemTalkback) {
        this.followSystemTalkback = followSystemTalkback;
    }

    @Override
    public void setTickCount(int tickCount) {
        VLogUtils.d(LOG_TAG, " setTickCount:" + tickCount);
        this.tickCount = tickCount;
        this.tickPositionsDirty = true;
        computeTickPositions();
        setupAccessibility();
    }

    @Override
    public void setTickMarkColor(int color) {
        applyTintColor(color, -1);
    }

    @Override
    public void onAdjustStart() {
        this.isTracking = true;
        OnInternalSeekbarChangeListener listener = this.internalSeekbarChangeListener;
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }

    @Override
    public void onAdjustEnd() {
        this.isTracking = false;
        OnInternalSeekbarChangeListener listener = this.internalSeekbarChangeListener;
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }

    public void requestParentNoIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    public void drawTickLayer(Canvas canvas) {
        drawTickMarks(canvas);
    }

    public BaseAbsSeekbar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BaseAbsSeekbar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    /**
     * A positive seekbarMinHeight left by the superclass constructor is kept; otherwise a default
     * dimension is used. The result goes to layoutMinHeight, seekbarMinHeight and setMinHeight.
     */
    public BaseAbsSeekbar(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        int dimensionPixelSize;
        int configured = this.seekbarMinHeight;
        if (configured <= 0) {
            dimensionPixelSize = viewContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_minHeight);
        } else {
            dimensionPixelSize = configured;
        }
        this.layoutMinHeight = dimensionPixelSize;
        this.seekbarMinHeight = dimensionPixelSize;
        setMinHeight(dimensionPixelSize);
    }
}
