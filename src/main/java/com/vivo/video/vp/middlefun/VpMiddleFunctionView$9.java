package com.vivo.video.vp.middlefun;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.vivo.video.vp.base.VpOnSingleClickListener;

/**
 * Click handler for right item 2. Clicks are ignored while its Lottie runs; otherwise the click is
 * forwarded and the Lottie plays, backwards when rightItem2Reversed is set.
 */
class VpMiddleFunctionView$9 extends VpOnSingleClickListener {
    public VpOnSingleClickListener delegate;
    public VpMiddleFunctionView functionView;

    @Override
    public void onSingleClick(View v) {
        if (!functionView.rightItem2Lottie.isAnimating()) {
            if (delegate != null){
                // The delegate gets rightItem2Layout rather than the clicked view.
                delegate.onSingleClick(functionView.rightItem2Layout);
            }
            if (functionView.rightItem2Reversed){
                functionView.rightItem2Lottie.setSpeed(-1f);
            } else {
                functionView.rightItem2Lottie.setSpeed(1f);
            }
            // Old listeners are removed so each play reports start and end exactly once.
            functionView.rightItem2Lottie.removeAllAnimatorListeners();
            functionView.rightItem2Lottie.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Checked at callback time because releaseAnimations may have set it to null.
                    if (functionView.rightItem2Listener != null) {
                        functionView.rightItem2Listener.onAnimationEnd();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (functionView.rightItem2Listener != null) {
                        functionView.rightItem2Listener.onAnimationStart();
                    }
                }
            });
            functionView.rightItem2Lottie.playAnimation();
        }
    }
}
