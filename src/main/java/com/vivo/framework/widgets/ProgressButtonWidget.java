/*
 * Turns a progress bar into a hold-to-confirm control. On touch down, a linear animator fills the
 * bar from zero to its maximum over HOLD_DURATION_MS; lifting or cancelling the touch stops it and
 * resets the bar. When the bar reaches its maximum, it resets, onPressEnd runs and the completion
 * listener is told. The animator field is non-null only while a hold is running.
 */
package com.vivo.framework.widgets;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

/**
 * Hold-to-confirm button made of a progress bar: while the finger stays on it the progress fills
 * up, and when it is full the action is confirmed; letting go earlier resets it.
 */
public class ProgressButtonWidget {
    /** How long the finger must stay on the button. */
    protected static final long HOLD_DURATION_MS = 1500L;

    public interface IOnCompletedListener {
        void onCompleted();
    }

    protected final ProgressBar progressBar;
    private ValueAnimator animator;
    private IOnCompletedListener completeListener;

    @SuppressLint("ClickableViewAccessibility")
    public ProgressButtonWidget(ProgressBar progressBar) {
        this.progressBar = progressBar;
        progressBar.setProgress(0);
        progressBar.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onPressStart();
                    startHold();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // This is read before cancelHold clears it, so on release onPressEnd runs only
                    // if the hold was still running; after completion, onPressEnd has already run.
                    boolean holding = animator != null;
                    cancelHold();
                    if (holding) {
                        onPressEnd();
                    }
                    return true;
                default:
                    return true;
            }
        });
    }

    public void setCompleteListener(IOnCompletedListener listener) {
        this.completeListener = listener;
    }

    private void startHold() {
        // Stops any earlier hold and zeroes the bar first, so the new animator starts from 0.
        cancelHold();
        final int max = progressBar.getMax();
        animator = ValueAnimator.ofInt(progressBar.getProgress(), max);
        animator.setDuration(HOLD_DURATION_MS);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            progressBar.setProgress(value);
            if (value >= max) {
                // Cancelling inside the update listener ends the animation at full progress. The
                // field is cleared before the listener is called, so a later release does not
                // count as an interrupted hold.
                animation.cancel();
                animator = null;
                progressBar.setProgress(0);
                onPressEnd();
                if (completeListener != null) {
                    completeListener.onCompleted();
                }
            }
        });
        animator.start();
    }

    private void cancelHold() {
        if (animator != null) {
            // Listeners are removed before cancel, so a late update cannot still reach the
            // completion branch.
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
        progressBar.setProgress(0);
    }

    /** The finger went down on the button. */
    protected void onPressStart() {
    }

    /** The hold ended, confirmed or not. */
    protected void onPressEnd() {
    }
}
