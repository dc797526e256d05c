package com.vivo.video.vp.middlefun;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.vivo.video.vp.base.VpOnSingleClickListener;

/**
 * Click handler for right item 1. Clicks are ignored while its Lottie runs; otherwise the click is
 * forwarded and the Lottie plays, backwards when rightItem1Reversed is set.
 */
class VpMiddleFunctionView$7 extends VpOnSingleClickListener {
    public VpOnSingleClickListener delegate;
    public VpMiddleFunctionView functionView;

    @Override
    public void onSingleClick(View v) {
        if (!functionView.rightItem1Lottie.isAnimating()) {
            if (delegate != null){
                // The delegate gets rightItem1Layout rather than the clicked view.
                delegate.onSingleClick(functionView.rightItem1Layout);
            }
            if (functionView.rightItem1Reversed){
                functionView.rightItem1Lottie.setSpeed(-1f);
            } else {
                functionView.rightItem1Lottie.setSpeed(1f);
            }
            // Old listeners are removed so each play reports start and end exactly once.
            functionView.rightItem1Lottie.removeAllAnimatorListeners();
            functionView.rightItem1Lottie.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Checked at callback time because releaseAnimations may have set it to null.
                    if (functionView.rightItem1Listener != null) {
                        functionView.rightItem1Listener.onAnimationEnd();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (functionView.rightItem1Listener != null) {
                        functionView.rightItem1Listener.onAnimationStart();
                    }
                }
            });
            functionView.rightItem1Lottie.playAnimation();
        }
    }
}
