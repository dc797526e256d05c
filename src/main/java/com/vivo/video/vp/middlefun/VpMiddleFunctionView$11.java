package com.vivo.video.vp.middlefun;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.vivo.video.vp.base.VpOnSingleClickListener;

/**
 * Click handler for right item 3. It forwards the click, then plays the item's Lottie, backwards
 * when rightItem3Reversed is set.
 */
class VpMiddleFunctionView$11 extends VpOnSingleClickListener {
    public VpOnSingleClickListener delegate;
    public VpMiddleFunctionView functionView;

    @Override
    public void onSingleClick(View v) {
        if (!this.functionView.rightItem3Lottie.isAnimating()) {
            if (this.delegate != null) {
                // The delegate gets rightItem3Layout rather than the clicked view, before playback
                // begins.
                this.delegate.onSingleClick(this.functionView.rightItem3Layout);
            }
            if (this.functionView.rightItem3Reversed) {
                this.functionView.rightItem3Lottie.setSpeed(-1.0f);
            } else {
                this.functionView.rightItem3Lottie.setSpeed(1.0f);
            }
            // Dropping old listeners keeps one start and end callback per play, however many
            // clicks came before.
            this.functionView.rightItem3Lottie.removeAllAnimatorListeners();
            this.functionView.rightItem3Lottie.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Read at callback time, so a listener set to null by releaseAnimations is
                    // skipped.
                    if (functionView.rightItem3Listener != null) {
                        functionView.rightItem3Listener.onAnimationEnd();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (functionView.rightItem3Listener != null) {
                        functionView.rightItem3Listener.onAnimationStart();
                    }
                }
            });
            this.functionView.rightItem3Lottie.playAnimation();
        }
    }
}
