/*
 * Keeps an integer progress clamped to [min, max] and keeps the thumb drawable's bounds matched to
 * it. Range and progress setters go through setProgress, which calls refreshThumb only on a real
 * change. Both refreshThumb and layoutTrack place the thumb through onThumbDrawableChanged, and
 * subclasses learn of changes through the empty hooks. setProgressWithFlags is the notifying path:
 * it reports to internalSeekbarChangeListener and, once a toast listener has created the popup,
 * updates the toast, which a user change shows for a second. Track and thumb bounds are in content
 * coordinates, so drawTrack and drawThumbDrawable translate by the padding before drawing.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;

/**
 * Root of the seekbars of this package: a view that keeps progress in [min, max], lays out a
 * track drawable and a thumb drawable, and draws them on request of its subclasses (drawTrack,
 * drawThumbDrawable). The thumb's left edge sits at content width times the progress fraction and
 * is drawn shifted left by thumbOffset, so its centre follows the progress.
 */
public abstract class VBaseSeekbar extends View implements IBaseSeekbar {
    /** Describes a tick for accessibility instead of the tick list. */
    public interface TalkbackCallback {
        String getDescription(int tickIndex);
    }

    /**
     * All three hold the context passed to the constructor.
     */
    public final Context context;
    public final Context viewContext;
    public final Context seekbarContext;

    /**
     * The setters keep min <= progress <= max.
     */
    private int min = 0;
    private int max = 100;
    private int progress = 0;
    private int minWidth = 0;
    private int maxWidth = Integer.MAX_VALUE;
    /**
     * Both start as the track thickness from the gear-width dimension, so onMeasure pins the track
     * height to it.
     */
    private int minHeight;
    private int maxHeight;

    public Drawable currentDrawable;
    public Drawable thumbDrawable;
    public Drawable tickMarkDrawable;
    public Drawable globalThumbDrawable;
    public Drawable customDrawable;

    public int thumbWidth;
    public int thumbHeight;
    public int thumbBaseWidth;
    public int thumbBaseHeight;
    public int thumbLeft;
    /**
     * Distance the thumb is drawn left of thumbPosition; initSeekbar sets it to half the thumb
     * width so the thumb's centre lands on the progress point.
     */
    public int thumbOffset;
    /** Thumb left edge in content coordinates, kept by onThumbDrawableChanged. */
    public int thumbPosition;
    public int thumbSize;
    public int maxThumbSize;
    public int thumbExclusionMaxSize;
    public int progressHeight;
    public int minProgressHeight;
    public int maxProgressHeight;
    public int progressColor;
    public int progressBackgroundColor;
    public int thumbColor;
    public int reservedHeight;
    public int layoutMinHeight;
    public int seekbarMinHeight;

    public boolean alwaysNotifyChange;
    public boolean useGlobalTheme;
    public boolean isInitialized;
    public boolean isTouching;
    public boolean touchEnabled = true;
    public boolean mirrorForRtl = true;
    public boolean rtlEnabled = true;
    public boolean releaseAnimDisabled;
    public boolean customDrawableEnabled;
    public boolean disableEffect;
    public boolean effectAllowed = true;
    public boolean effectSupported = true;
    public boolean fixedThumbMode;
    public boolean fixedThumbActive;
    public boolean adjustNotifyEnabled = true;
    public float touchStartX;
    /** X of the last ACTION_DOWN. */
    public float touchDownX;
    public float progressOffset;

    public OnInternalSeekbarChangeListener internalSeekbarChangeListener;
    public OnInternalSeekbarChangeListener internalChangeListener;
    public OnInternalSeekbarChangeListener seekbarChangeListener;
    public CustomLogicListener customLogicListener;
    public TalkbackCallback talkbackCallback;
    public String accessibilityLabel;
    public final StringBuilder descriptionBuilder = new StringBuilder();

    /** Shows the toast text above the view while the user drags; null until a toast listener is set. */
    public PopupWindow progressToast;
    private TextView toastText;
    private OnCommonToastListener commonToastListener;
    private OnInternalToastListener internalToastListener;
    private VProgressSeekbarCompat.OnToastListener compatToastListener;
    /**
     * Posted by updateToastProgress to hide the popup one second after the last user change.
     */
    private final Runnable hideToast = () -> {
        if (progressToast != null) {
            progressToast.dismiss();
        }
    };

    public VBaseSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        this.viewContext = context;
        this.seekbarContext = context;
        int track = VResUtils.getDimensionPixelSize(context, R.dimen.seekbar_gear_width);
        minHeight = track;
        maxHeight = track;
        // Sorted by attribute id, as obtainStyledAttributes needs.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.max, android.R.attr.progress, android.R.attr.min}, defStyleAttr, defStyleRes);
        max = a.getInt(0, max);
        // min is read after max and capped by it, and progress is then clamped into the result.
        // Example: max 50, min 80 and progress 100 give min 50 and progress 50.
        min = Math.min(a.getInt(2, min), max);
        progress = Math.max(min, Math.min(max, a.getInt(1, progress)));
        // recycle hands the TypedArray back to the system; it must not be read after this.
        a.recycle();
        progressColor = VResUtils.getColor(context, R.color.torviria_seekbar_track_gradient_endColor_rom13_5);
        progressBackgroundColor = VResUtils.getColor(context, R.color.torviria_seekbar_color_seekbar_background_rom13_5);
        thumbColor = VResUtils.getColor(context, R.color.torviria_seekbar_color_seekbar_thumb_rom13_5);
        useGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        setFocusable(true);
        initSeekbar();
    }

    /** Sets the thumb and track drawables; the new style uses the ring thumb. */
    public void initSeekbar() {
        isInitialized = true;
        Drawable thumb;
        if (useNewStyle()) {
            StretchSeekbarThumbDrawable ring = new StretchSeekbarThumbDrawable(context);
            // The ring is square, sized by its outer diameter.
            thumbWidth = ring.outerRadius * 2;
            thumbHeight = thumbWidth;
            thumb = ring;
        } else {
            thumb = VResUtils.getDrawable(context, R.drawable.torviria_seekbar_level_thumb_rom13_5);
            // A missing drawable gives a size of 0.
            thumbWidth = thumb == null ? 0 : thumb.getIntrinsicWidth();
            thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        }
        // The resting size is kept so that getStretchWidth can measure growth from it.
        thumbBaseWidth = thumbWidth;
        thumbBaseHeight = thumbHeight;
        setThumbInternal(thumb);
        // Example: a 40 px thumb gets offset 20. At progress 0.5 on a 200 px content width its
        // left edge is 100, so it is drawn from 80 to 120 and centred on 100.
        setThumbOffset(thumbWidth / 2);
        setProgressDrawableInternal(VResUtils.getDrawable(context, R.drawable.torviria_seekbar_level_horizontal_light_rom13_5));
        thumbExclusionMaxSize = VResUtils.getDimensionPixelSize(context, R.dimen.seekbar_thumb_exclusion_max_size);
    }

    public boolean useNewStyle() {
        return VSeekbarUtil.isNewStyle;
    }

    public boolean shouldUseGearStyle() {
        return VSeekbarUtil.gearStyleSupported;
    }

    /** The plain system look, without the gear (tick) styling. */
    public boolean isSystemStyle() {
        return !shouldUseGearStyle();
    }

    // ---- progress ----

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    public int getMinCompat() {
        return min;
    }

    public void setMax(int max) {
        // A max below min is raised to min; min itself is never lowered here.
        if (max < min) {
            max = min;
        }
        if (this.max != max) {
            this.max = max;
            // Re-clamps the current value into the new range: progress 60 with max set to 30
            // becomes 30. refreshThumb runs anyway, because the thumb moves when the range changes
            // even if the value stays the same.
            setProgress(progress);
            onProgressRangeChanged(min, max, progress);
            refreshThumb();
        }
    }

    public void setMin(int min) {
        if (min > max) {
            min = max;
        }
        if (this.min != min) {
            this.min = min;
            setProgress(progress);
            onProgressRangeChanged(min, max, progress);
            refreshThumb();
        }
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    /** Clamps to [min, max]; the thumb moves at once whatever animate says. */
    public void setProgress(int progress, boolean animate) {
        // Silent path: no listener or toast is told.
        int clamped = Math.max(min, Math.min(max, progress));
        // An equal value changes nothing, not even the thumb.
        if (clamped != this.progress) {
            this.progress = clamped;
            refreshThumb();
        }
    }

    /** Fraction of the range the progress has covered. */
    public float getScale() {
        int range = max - min;
        // An empty range gives 0 instead of dividing by zero. Example: min 20, max 120 and
        // progress 70 give 0.5.
        return range > 0 ? (progress - min) / (float) range : 0f;
    }

    @Override
    public boolean setProgressWithFlags(int progress, boolean fromUser, boolean animate) {
        int clamped = Math.max(min, Math.min(max, progress));
        // An unchanged value returns false and notifies no one, so dragging beyond max repeats no
        // callback.
        if (clamped == this.progress) {
            return false;
        }
        setProgress(clamped, animate);
        if (internalSeekbarChangeListener != null) {
            // The listener gets the clamped value, not the one that was asked for.
            internalSeekbarChangeListener.onProgressChanged(this, clamped, fromUser);
        }
        // progressToast exists only after a toast listener has been set.
        if (progressToast != null) {
            updateToastProgress(clamped, fromUser);
        }
        return true;
    }

    public boolean setProgressInternal(int progress, boolean fromUser, boolean animate) {
        return setProgressWithFlags(progress, fromUser, animate);
    }

    public boolean isAdjustable() {
        // A range of zero cannot be adjusted.
        return isEnabled() && max > min;
    }

    private void refreshThumb() {
        if (thumbDrawable != null) {
            // Integer.MIN_VALUE keeps the thumb's current top, so only its horizontal place
            // follows the new scale.
            onThumbDrawableChanged(getWidth(), thumbDrawable, getScale(), Integer.MIN_VALUE);
        }
        invalidate();
    }

    // ---- hooks ----

    public void onProgressRangeChanged(int min, int max, int progress) {
    }

    public void onProgressLayoutChanged(int left, int top, int right) {
    }

    public void onThumbBoundsChanged() {
    }

    public void onKeyProgressChanged() {
    }

    public void onProgressAdjusted() {
    }

    public void updateEffectColors() {
    }

    public void startReleaseAnimation() {
    }

    /** No light effects here; the colour-effect subclass decides. */
    public boolean isEffectEnabled() {
        return false;
    }

    public boolean hasProgressEffect() {
        // Always false here; a subclass that enables effects gets true once progress passes min.
        return isEffectEnabled() && progress > min;
    }

    /** View draws only the background in onDraw, so the default drawing never doubles the track. */
    public boolean isDefaultDrawEnabled() {
        return true;
    }

    // ---- drawables and sizes ----

    public void setThumbInternal(Drawable thumb) {
        // The old drawable loses its callback so it no longer invalidates this view.
        if (thumbDrawable != null && thumbDrawable != thumb) {
            thumbDrawable.setCallback(null);
        }
        thumbDrawable = thumb;
        if (thumb != null) {
            thumb.setCallback(this);
            if (thumb.isStateful()) {
                // A stateful thumb takes on the view's current state, such as pressed, at once.
                thumb.setState(getDrawableState());
            }
        }
        // Before the first layout the width is zero, and onSizeChanged lays everything out later.
        if (getWidth() > 0) {
            layoutTrack(getWidth(), getHeight());
        }
        invalidate();
    }

    public void setProgressDrawableInternal(Drawable drawable) {
        if (currentDrawable != null && currentDrawable != drawable) {
            currentDrawable.setCallback(null);
        }
        currentDrawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
        }
        // onMeasure reads the track's intrinsic size, so a new track needs a new measure.
        requestLayout();
        invalidate();
    }

    public void setTickMark(Drawable tickMark) {
        tickMarkDrawable = tickMark;
        invalidate();
    }

    public Drawable getThumb() {
        return thumbDrawable;
    }

    public int getThumbOffset() {
        return thumbOffset;
    }

    public void setThumbOffset(int thumbOffset) {
        this.thumbOffset = thumbOffset;
        invalidate();
    }

    public Drawable getCurrentDrawableCompat() {
        return currentDrawable;
    }

    public int getMinWidthCompat() {
        return minWidth;
    }

    public int getMaxWidthCompat() {
        return maxWidth;
    }

    public int getMinHeightCompat() {
        return minHeight;
    }

    /** Track thickness. */
    public int getMaxHeightCompat() {
        return maxHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        requestLayout();
    }

    /** Height a full-size thumb needs. */
    public int getMinReservedHeight() {
        return VResUtils.getDimensionPixelSize(context, R.dimen.seekbar_thumb_size);
    }

    /** How much the thumb has grown beyond its resting width, as while pressed. */
    public int getStretchWidth() {
        // Example: a resting width of 40 grown to 52 gives 12; a shrink gives 0.
        return Math.max(0, thumbWidth - thumbBaseWidth);
    }

    public float getThumbInnerRadius() {
        if (thumbDrawable instanceof StretchSeekbarThumbDrawable) {
            return ((StretchSeekbarThumbDrawable) thumbDrawable).innerRadius;
        }
        // Other thumbs use half of the size last read by prepareBounds.
        return thumbSize / 2f;
    }

    /** Reads the current thumb and track sizes into the fields the effects use. */
    public void prepareBounds() {
        // thumbWidth wins when it is set; otherwise the intrinsic width is used, with the -1 of a
        // sizeless drawable clamped to 0.
        int width = thumbWidth > 0 ? thumbWidth : (thumbDrawable == null ? 0 : Math.max(0, thumbDrawable.getIntrinsicWidth()));
        thumbSize = width;
        maxThumbSize = Math.max(width, VResUtils.getDimensionPixelSize(context, R.dimen.seekbar_thumb_size));
        Rect track = currentDrawable == null ? null : currentDrawable.getBounds();
        // Before the track is laid out its bounds are empty, so the track thickness stands in.
        progressHeight = track != null && !track.isEmpty() ? track.height() : getMaxHeightCompat();
        minProgressHeight = progressHeight;
        // maxProgressHeight stays at least one above minProgressHeight, so their difference is
        // never zero or negative. Example: a 4 px track with a 24 px thumb gives 24; a 3 px thumb
        // size with a 4 px track gives 5.
        maxProgressHeight = Math.max(minProgressHeight + 1, maxThumbSize);
    }

    public void setProgressColors(int progressColor, int backgroundColor) {
        // -1 keeps the current colour.
        if (progressColor != -1) {
            this.progressColor = progressColor;
        }
        if (backgroundColor != -1) {
            this.progressBackgroundColor = backgroundColor;
        }
        // Subclasses recolour their effects in updateEffectColors.
        updateEffectColors();
    }

    // ---- layout and drawing ----

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dw = 0;
        int dh = 0;
        if (currentDrawable != null) {
            // The track's intrinsic size is clamped into the allowed range; a sizeless track
            // reports -1 and gets the minimum.
            dw = Math.max(minWidth, Math.min(maxWidth, currentDrawable.getIntrinsicWidth()));
            dh = Math.max(minHeight, Math.min(maxHeight, currentDrawable.getIntrinsicHeight()));
        }
        // The view is at least as tall as the thumb. Example: a 4 px track, a 40 px thumb and 8 px
        // padding top and bottom ask for 56, before the parent's spec has its say.
        dh = Math.max(dh, thumbHeight);
        setMeasuredDimension(resolveSizeAndState(dw + getPaddingLeft() + getPaddingRight(), widthMeasureSpec, 0),
                resolveSizeAndState(dh + getPaddingTop() + getPaddingBottom(), heightMeasureSpec, 0));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The drawables are laid out again for every new size.
        layoutTrack(w, h);
    }

    /** Centres track and thumb vertically in the content box. */
    public void layoutTrack(int width, int height) {
        int available = height - getPaddingTop() - getPaddingBottom();
        // Example: height 48 with 4 px padding top and bottom leaves 40 available; a 4 px track
        // gets top 18, and a 24 px thumb gets top 8.
        int trackHeight = Math.min(getMaxHeightCompat(), available);
        int trackTop = (available - trackHeight) / 2;
        // right is the content width; bounds start at 0 because drawing translates by the padding.
        int right = width - getPaddingLeft() - getPaddingRight();
        if (currentDrawable != null) {
            currentDrawable.setBounds(0, trackTop, right, trackTop + trackHeight);
        }
        if (thumbDrawable != null) {
            int h = thumbHeight > 0 ? thumbHeight : Math.max(0, thumbDrawable.getIntrinsicHeight());
            onThumbDrawableChanged(width, thumbDrawable, getScale(), (available - h) / 2);
        }
        onProgressLayoutChanged(0, trackTop, right);
    }

    /**
     * Places the thumb for scale. offset is the thumb top, or Integer.MIN_VALUE to keep the
     * current top.
     */
    public void onThumbDrawableChanged(int width, Drawable thumb, float scale, int offset) {
        // Adding 0.5 before the cast rounds to nearest for non-negative values. Example: content
        // width 200 and scale 0.333 give 67.1, so left is 67.
        int left = (int) ((width - getPaddingStart() - getPaddingEnd()) * scale + 0.5f);
        thumbPosition = left;
        int w = thumbWidth > 0 ? thumbWidth : Math.max(0, thumb.getIntrinsicWidth());
        int h = thumbHeight > 0 ? thumbHeight : Math.max(0, thumb.getIntrinsicHeight());
        Rect bounds = thumb.getBounds();
        int top = offset == Integer.MIN_VALUE ? bounds.top : offset;
        thumb.setBounds(left, top, left + w, top + h);
        onThumbBoundsChanged();
    }

    public void drawTrack(Canvas canvas) {
        if (currentDrawable == null) {
            return;
        }
        // Drawable levels run from 0 to 10000, so scale 0.25 gives 2500, and a clip or scale layer
        // shows a quarter.
        currentDrawable.setLevel((int) (getScale() * 10000));
        int save = canvas.save();
        // Bounds are in content coordinates; restoreToCount undoes the translate.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        currentDrawable.draw(canvas);
        canvas.restoreToCount(save);
    }

    public void drawThumbDrawable(Canvas canvas) {
        if (thumbDrawable == null) {
            return;
        }
        int save = canvas.save();
        // The thumbOffset shift places the thumb's centre, not its left edge, on the progress
        // point.
        canvas.translate(getPaddingLeft() - thumbOffset, getPaddingTop());
        thumbDrawable.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets invalidateSelf on these drawables redraw this view; any other drawable is left to
        // View.
        return who == thumbDrawable || who == currentDrawable || who == tickMarkDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // setState returns true only when the look changed, so the view redraws only then.
        if (thumbDrawable != null && thumbDrawable.isStateful() && thumbDrawable.setState(getDrawableState())) {
            invalidate();
        }
    }

    // ---- touch ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded before onTouchEvent runs, so it is set even when the event is refused.
            touchDownX = event.getX();
        }
        return super.dispatchTouchEvent(event);
    }

    /** A touch counts when it lands inside the view. */
    public boolean isValidTouch(MotionEvent event) {
        // Points on the edges count as inside.
        return event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight();
    }

    public void updateHotspot(int x, int y) {
        Drawable background = getBackground();
        if (background != null) {
            background.setHotspot(x, y);
        }
    }

    public boolean isLayoutRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    public boolean isInScrollingContainer() {
        ViewParent parent = getParent();
        while (parent instanceof ViewGroup) {
            // An ancestor that delays pressed state, as scrolling containers do, makes this true.
            if (((ViewGroup) parent).shouldDelayChildPressedState()) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    // ---- listeners and toast ----

    @Override
    public void setOnSeekBarChangeListener(OnInternalSeekbarChangeListener listener) {
        // One listener fills all three fields; notifications in this class and VAbsSeekbar go
        // through internalSeekbarChangeListener.
        internalSeekbarChangeListener = listener;
        internalChangeListener = listener;
        seekbarChangeListener = listener;
    }

    @Override
    public void setCustomLogicListener(CustomLogicListener customLogicListener) {
        this.customLogicListener = customLogicListener;
    }

    @Override
    public void setToastListener(OnCommonToastListener listener) {
        commonToastListener = listener;
        // A null listener clears only this slot; a popup made earlier is kept.
        ensureToast(listener != null);
    }

    @Override
    public void setToastListener(OnInternalToastListener listener) {
        internalToastListener = listener;
        ensureToast(listener != null);
    }

    @Override
    public void setToastListener(VProgressSeekbarCompat.OnToastListener listener) {
        compatToastListener = listener;
        ensureToast(listener != null);
    }

    private void ensureToast(boolean wanted) {
        // The popup is made once and shared by all three toast setters.
        if (wanted && progressToast == null) {
            toastText = new TextView(context);
            toastText.setGravity(Gravity.CENTER);
            progressToast = new PopupWindow(toastText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Current toast text, from whichever toast listener is set. */
    public String getToastText(int progress) {
        // The internal listener wins over the compat one, and both win over the common one; with
        // none set, the text is empty.
        if (internalToastListener != null) {
            return internalToastListener.getToastText(this, progress);
        }
        if (compatToastListener != null) {
            return compatToastListener.getToastText(progress);
        }
        return commonToastListener == null ? "" : commonToastListener.getToastText(progress);
    }

    /** Sets the toast text; a change by the user shows it above the thumb for a second. */
    public void updateToastProgress(int progress, boolean fromUser) {
        if (progressToast == null) {
            return;
        }
        // The text is refreshed even for changes made by code, which do not show the popup.
        toastText.setText(getToastText(progress));
        // Showing the popup needs the window the view is attached to.
        if (fromUser && isAttachedToWindow()) {
            // measure(0, 0) asks for the text's unbounded natural size.
            toastText.measure(0, 0);
            // With thumbOffset at half the thumb width, the padding plus thumbPosition is where
            // the thumb's centre is drawn, so this centres the text over the thumb.
            int x = getPaddingLeft() + thumbPosition - toastText.getMeasuredWidth() / 2;
            // showAsDropDown places the popup below the view's bottom-left corner. Moving it up by
            // the view's height plus the text's height puts its bottom on the view's top. Example:
            // a 48 px view and 30 px text give -78.
            int y = -getHeight() - toastText.getMeasuredHeight();
            if (progressToast.isShowing()) {
                // -1 keeps the popup's current width and height.
                progressToast.update(this, x, y, -1, -1);
            } else {
                progressToast.showAsDropDown(this, x, y);
            }
            // Restarting the timer hides the popup one second after the last change, not the
            // first.
            removeCallbacks(hideToast);
            postDelayed(hideToast, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops any pending hide and dismisses now, so the popup does not outlive the view's
        // window.
        removeCallbacks(hideToast);
        hideToast.run();
        super.onDetachedFromWindow();
    }
}
