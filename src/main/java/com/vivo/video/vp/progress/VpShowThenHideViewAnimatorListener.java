/*
 * An animator listener that makes the target view visible when the animation starts and INVISIBLE
 * when it ends, so it keeps its layout space. Both moments are passed on to an optional listener.
 */
package com.vivo.video.vp.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.vivo.video.vp.base.VpViewAnimationListener;

class VpShowThenHideViewAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Both fields may be null; each callback checks them.
     */
    public View targetView;
    public VpViewAnimationListener viewListener;
    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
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
            targetView.setVisibility(View.INVISIBLE);
        }
        if (null != viewListener) {
            viewListener.onAnimationEnd();
        }
    }
}
