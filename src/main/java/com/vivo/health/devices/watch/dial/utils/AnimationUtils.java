/*
 * Runs short, one-shot view animations with ValueAnimator: a 400 ms vertical slide, and a
 * horizontal slide combined with a delayed fade-in that share one path-based easing curve. Each
 * update listener parses the animated value and writes it straight to the view's translation or
 * alpha. Nothing is kept between calls; each call builds and starts new animators.
 */
package com.vivo.health.devices.watch.dial.utils;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.view.View;
import android.view.animation.PathInterpolator;

public final class AnimationUtils {

    /**
     * 沿Y轴平移view的动画，时长400ms
     *
     * @param targetView   需要飞的view
     * @param startDistance 飞的起始距离
     * @param endDistance 飞的目标距离
     */
    public static void raiseUp(View targetView, int startDistance, int endDistance) {
        ValueAnimator translateAnim = ValueAnimator.ofFloat(startDistance, endDistance).setDuration(400);
        // The listener receives the animator itself so it can cancel the animation when the view
        // is missing.
        translateAnim.addUpdateListener(animation -> updateRaiseAnimation(targetView, translateAnim, animation));
        translateAnim.start();
    }

    private static void updateRaiseAnimation(View targetView, ValueAnimator translateAnim,
                                             ValueAnimator animation) {
        // With no view to move, the animator is cancelled rather than left running for its full
        // 400 ms.
        if (targetView == null) {
            if (translateAnim.isRunning()) {
                translateAnim.cancel();
            }
            return;
        }

        // The value from ofFloat is a Float, read back here through its string form.
        targetView.setTranslationY(Float.valueOf(animation.getAnimatedValue().toString()));
    }


    /**
     * 沿X轴平移view并淡入的动画
     *
     * @param targetView   需要飞的view
     * @param fromDistance 飞的起始距离
     * @param toDistance 飞的目标距离
     */
    public static void flyingInto(View targetView, int fromDistance, int toDistance) {
        ValueAnimator translateAnim = ValueAnimator.ofFloat(fromDistance, toDistance).setDuration(400);
        translateAnim.addUpdateListener(animation -> updateTranslationX(targetView, animation));

        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0f, 1f).setDuration(150);
        alphaAnim.addUpdateListener(animation -> updateAlpha(targetView, animation));

        // The curve runs from (0,0) to (1,1), as PathInterpolator requires, and front-loads the
        // motion. At 30.7% of the time the output is already 0.986, about 123 ms into the 400 ms
        // slide. It reaches 1 at 33.9% and stays there.
        Path path = new Path();
        path.moveTo(0f, 0f);
        path.lineTo(0.111f, 0.033f);
        path.lineTo(0.13f, 0.228f);
        path.lineTo(0.167f, 0.381f);
        path.lineTo(0.307f, 0.986f);
        path.lineTo(0.339f, 1f);
        path.lineTo(1f, 1f);

        PathInterpolator pathInterpolator = new PathInterpolator(path);

        AnimatorSet animatorSet = new AnimatorSet();
        // The set's interpolator applies to both child animators, so the fade follows the same
        // curve over its 150 ms.
        animatorSet.setInterpolator(pathInterpolator);
        animatorSet.play(translateAnim);
        // The fade-in begins 100 ms after the slide starts and lasts 150 ms, so it ends near 250
        // ms, well before the 400 ms slide finishes.
        animatorSet.play(alphaAnim).after(100);
        animatorSet.start();
    }

    private static void updateTranslationX(View targetView, ValueAnimator animation) {
        targetView.setTranslationX(Float.valueOf(animation.getAnimatedValue().toString()));
    }

    private static void updateAlpha(View targetView, ValueAnimator animation) {
        targetView.setAlpha(Float.valueOf(animation.getAnimatedValue().toString()));
    }

}
