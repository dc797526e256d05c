/*
 * Turns touches into progress for a seekbar that may have ticks. setTickProgress jumps to a tick's
 * stored value and reports it as not from the user. onTouchEventInternal maps a touch x to a
 * progress value. With ticks it sends that value through setProgressWithFlags; without ticks it
 * sets the value and notifies directly. onTouchEvent handles each gesture step: a down marks the
 * touch and calls onTouchStart, and a move or up feeds handleTouch only while isTracking is set.
 * An up or cancel ends the adjustment and clears the pressed state.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Gear seekbar dragged directly: a press starts tracking at once, every move snaps the progress
 * to the nearest tick, and the release ends tracking.
 */
public abstract class VAbsSeekbar extends BaseAbsSeekbar {
    public VAbsSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Moves to tick index (clamped), telling the listeners. */
    @Override
    public void setTickProgress(int index, boolean anim) {
        // With one tick or none there is no index to move to.
        if (tickCount <= 1) {
            return;
        }
        // Example: tickCount 5 and index 7 give level 4; index -2 gives 0.
        int level = Math.max(0, Math.min(tickCount - 1, index));
        // computeTickPositions runs when the array is missing or flagged stale, before it is
        // indexed.
        if (mTickProgress == null || tickPositionsDirty) {
            computeTickPositions();
        }
        tickIndex = level;
        setProgress(mTickProgress[level], anim);
        progressDirty = true;
        if (internalSeekbarChangeListener != null) {
            // Listeners hear of the call even when the value did not change.
            internalSeekbarChangeListener.onProgressChanged(this, getProgress(), false);
        }
        invalidate();
    }

    /** Maps the touch x onto the range (mirrored in RTL) and applies it. */
    @Override
    public void onTouchEventInternal(MotionEvent event, boolean fromMove) {
        int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // A zero or negative width, as before layout or when padding fills the view, leaves no
        // track to map onto.
        if (trackWidth <= 0) {
            return;
        }
        float x = event.getX() - getPaddingLeft();
        if (isLayoutRtl() && mirrorForRtl) {
            // Mirroring measures from the right edge: on a 200 px track, x 50 becomes 150.
            x = trackWidth - x;
        }
        // Touches past either end clamp to 0 or 1. Example: padding 10 on each side, width 220 and
        // a touch at 110 give x 100 and scale 0.5; with min 0 and max 100 the progress is 50.
        float scale = Math.max(0f, Math.min(1f, x / trackWidth));
        int progress = Math.round(scale * (getMax() - getMinCompat())) + getMinCompat();
        if (tickCount > 1) {
            // fromUser is true, so the listener and toast report a user change; an unchanged value
            // is dropped inside setProgressWithFlags.
            setProgressWithFlags(progress, true, false);
        } else if (progress != getProgress()) {
            // Without ticks there is nothing to snap to.
            setProgress(progress);
            if (internalSeekbarChangeListener != null) {
                internalSeekbarChangeListener.onProgressChanged(this, getProgress(), true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !touchEnabled) {
            // Returning false lets the event go elsewhere, such as to a parent.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                onTouchStart(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTracking) {
                    handleTouch(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                isTouching = false;
                if (isTracking) {
                    handleTouch(event);
                    onAdjustEnd();
                    setPressed(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                if (isTracking) {
                    onAdjustEnd();
                    setPressed(false);
                }
                break;
            default:
                break;
        }
        // View still runs its own handling; returning true keeps the rest of the gesture coming to
        // this view.
        super.onTouchEvent(event);
        return true;
    }
}
