/*
 * Gives a tapped icon two one-shot fades with the same cubic-bezier easing: dimming from alpha 1.0
 * to 0.4 in 200 ms, and restoring from 0.4 to 1.0 in 300 ms. Each call creates a new animator that
 * starts from its fixed value, so the view jumps if its alpha is elsewhere.
 */
package com.vivo.video.vp.base;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 视频播放视图点击icon动画工具类
 */
public class VpIconAnimationUtils {

    /** 透明度更改为40% */
    public static void animationAlphaChange(View view) {
        final ObjectAnimator alphaAni = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.4f);
        alphaAni.setInterpolator(new VpCubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        alphaAni.setDuration(200);
        alphaAni.start();
    }

    /** 透明度恢复到100% */
    public static void animationAlphaRestore(View view) {
        final ObjectAnimator alphaAni = ObjectAnimator.ofFloat(view, View.ALPHA, 0.4f, 1.0f);
        alphaAni.setInterpolator(new VpCubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        alphaAni.setDuration(300);
        alphaAni.start();
    }
}
