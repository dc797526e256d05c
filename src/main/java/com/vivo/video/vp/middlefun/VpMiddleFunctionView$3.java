package com.vivo.video.vp.middlefun;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.vivo.video.vp.base.VpOnSingleClickListener;

/**
 * Click handler for left item 2. Clicks are ignored while its Lottie runs; otherwise the click is
 * forwarded and the Lottie plays, backwards when leftItem2Reversed is set.
 */
class VpMiddleFunctionView$3 extends VpOnSingleClickListener {
    public VpOnSingleClickListener delegate;
    public VpMiddleFunctionView functionView;

    @Override
    public void onSingleClick(View v) {
        if (!functionView.leftItem2Lottie.isAnimating()) {
            if (delegate != null){
                // The delegate gets leftItem2Layout rather than the clicked view.
                delegate.onSingleClick(functionView.leftItem2Layout);
            }
            if (functionView.leftItem2Reversed){
                functionView.leftItem2Lottie.setSpeed(-1f);
            } else {
                functionView.leftItem2Lottie.setSpeed(1f);
            }
            // Old listeners are removed so each play reports start and end exactly once.
            functionView.leftItem2Lottie.removeAllAnimatorListeners();
            functionView.leftItem2Lottie.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Checked at callback time because releaseAnimations may have set it to null.
                    if (functionView.leftItem2Listener != null) {
                        functionView.leftItem2Listener.onAnimationEnd();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (functionView.leftItem2Listener != null) {
                        functionView.leftItem2Listener.onAnimationStart();
                    }
                }
            });
            functionView.leftItem2Lottie.playAnimation();
        }
    }
}
