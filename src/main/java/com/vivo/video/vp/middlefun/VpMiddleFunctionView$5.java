package com.vivo.video.vp.middlefun;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.vivo.video.vp.base.VpOnSingleClickListener;

/**
 * Click handler for left item 3. Clicks are ignored while its Lottie runs; otherwise the click is
 * forwarded and the Lottie plays, backwards when leftItem3Reversed is set.
 */
class VpMiddleFunctionView$5 extends VpOnSingleClickListener {
    public VpOnSingleClickListener delegate;
    public VpMiddleFunctionView functionView;

    @Override
    public void onSingleClick(View v) {
        if (!functionView.leftItem3Lottie.isAnimating()) {
            if (delegate != null){
                // The delegate gets leftItem3Layout rather than the clicked view.
                delegate.onSingleClick(functionView.leftItem3Layout);
            }
            if (functionView.leftItem3Reversed){
                functionView.leftItem3Lottie.setSpeed(-1f);
            } else {
                functionView.leftItem3Lottie.setSpeed(1f);
            }
            // Old listeners are removed so each play reports start and end exactly once.
            functionView.leftItem3Lottie.removeAllAnimatorListeners();
            functionView.leftItem3Lottie.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Checked at callback time because releaseAnimations may have set it to null.
                    if (functionView.leftItem3Listener != null) {
                        functionView.leftItem3Listener.onAnimationEnd();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (functionView.leftItem3Listener != null) {
                        functionView.leftItem3Listener.onAnimationStart();
                    }
                }
            });
            functionView.leftItem3Lottie.playAnimation();
        }
    }
}
