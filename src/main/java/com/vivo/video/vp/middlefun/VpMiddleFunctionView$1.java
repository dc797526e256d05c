package com.vivo.video.vp.middlefun;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.vivo.video.vp.base.VpOnSingleClickListener;

/**
 * Click handler for left item 1. It forwards the click, then plays the item's Lottie in the
 * direction chosen by leftItem1Reversed.
 */
class VpMiddleFunctionView$1 extends VpOnSingleClickListener {
    public VpOnSingleClickListener delegate;
    public VpMiddleFunctionView functionView;

    @Override
    public void onSingleClick(View v) {
        // Ignore clicks while the item's animation is still running
        if (!functionView.leftItem1Lottie.isAnimating()) {
            // The delegate runs before the animation starts and gets the clicked view as passed
            // in.
            if (delegate != null){
                delegate.onSingleClick(v);
            }
            if (functionView.leftItem1Reversed){
                functionView.leftItem1Lottie.setSpeed(-1f);
            } else {
                functionView.leftItem1Lottie.setSpeed(1f);
            }
            // Cleared first so repeated clicks do not stack listeners and fire each callback
            // several times.
            functionView.leftItem1Lottie.removeAllAnimatorListeners();
            functionView.leftItem1Lottie.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The field is read when the callback fires, so a listener set or cleared
                    // after the click still applies.
                    if (functionView.leftItem1Listener != null) {
                        functionView.leftItem1Listener.onAnimationEnd();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (functionView.leftItem1Listener != null) {
                        functionView.leftItem1Listener.onAnimationStart();
                    }
                }
            });
            functionView.leftItem1Lottie.playAnimation();
        }
    }
}
