/*
 * Animator listener for an animation that reveals a view and leaves it on screen afterwards,
 * unlike VpShowThenHideViewAnimatorListener, which ends with the view INVISIBLE. Its two public
 * fields are set directly by whoever attaches it, and either may be null, in which case that step
 * is skipped.
 */
package com.vivo.video.vp.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.vivo.video.vp.base.VpViewAnimationListener;

class VpShowViewAnimatorListener extends AnimatorListenerAdapter {
    public View targetView;
    public VpViewAnimationListener viewListener;

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Shows targetView at both start and end. viewListener is told after the visibility
        // change.
        if (targetView != null) {
            targetView.setVisibility(View.VISIBLE);
        }
        if (null != viewListener) {
            viewListener.onAnimationStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (targetView != null) {
            targetView.setVisibility(View.VISIBLE);
        }
        if (null != viewListener) {
            viewListener.onAnimationEnd();
        }
    }
}
