/*
 * Builds the hide animations for notice and tips cards. Each animation plays in one AnimatorSet
 * that fades the card out over 150 ms while it shrinks to 90% over 350 ms. hideNoticeAnim can also
 * slide another view up by the card's height plus its vertical margins. An optional SimpleAnimator
 * receives the set, is registered as its listener, and detaches itself when the set ends.
 */
package com.vivo.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * @FileName: com.vivo.util.AnimationUtils.java
 *
 * @Description: 提示卡片的通用动画
 */
public class AnimationUtils {

    /**
     * This is created lazily by the getter and then reused; it is public, so callers can replace
     * it.
     */
    public static Interpolator translationYInterpolator = null;

    public static Interpolator getTranslationYInterpolator() {
        if (translationYInterpolator == null) {
            // This uses the same curve as the scale animations, so the slide and the shrink ease
            // alike.
            translationYInterpolator = PathInterpolatorCompat.create(0.25f,0.1f,0.25f,1.0f);
        }
        return translationYInterpolator;
    }

    /**
     * 隐藏卡片，带动画；
     * 动画：渐隐、缩小，并抬高剩下的应用卡片
     */
    public static void hideNoticeAnim(@NonNull final View noticeView, View appView, SimpleAnimator listener) {

        // 同时执行动画集合
        AnimatorSet animatorSet = new AnimatorSet();

        // 透明度动画
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(noticeView,"alpha",1,0);
        alphaAnim.setInterpolator(PathInterpolatorCompat.create(0.15f,0.22f,0.57f,1f));
        alphaAnim.setDuration(150);

        // 缩放动画
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(noticeView,"scaleX",1,0.9f);
        scaleXAnim.setInterpolator(PathInterpolatorCompat.create(0.25f,0.1f,0.25f,1.0f));
        scaleXAnim.setDuration(350);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(noticeView,"scaleY",1,0.9f);
        scaleYAnim.setInterpolator(PathInterpolatorCompat.create(0.25f,0.1f,0.25f,1.0f));
        scaleYAnim.setDuration(350);

        ViewGroup.LayoutParams myParams = noticeView.getLayoutParams();
        // The offset uses the measured height, so the card must have been measured; for example,
        // height 200 with margins 16 and 8 slides the other view to -224.
        float offY = noticeView.getMeasuredHeight();
        if (myParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) myParams;
            offY += (margins.topMargin + margins.bottomMargin);
        }
        // 抬高剩下的应用卡片
        if (appView != null) {
            ObjectAnimator translateYAnim = ObjectAnimator.ofFloat(appView,"translationY",
                    0, -offY);
            translateYAnim.setInterpolator(getTranslationYInterpolator());
            translateYAnim.setDuration(350);
            // The slide is added with no ordering, so it starts with the fade and scale animations
            // added below.
            animatorSet.play(translateYAnim);
        }

        animatorSet.playTogether(alphaAnim,scaleXAnim,scaleYAnim);
        if (listener != null) {
            // The set is handed over before the listener is added, so onAnimationEnd can find the
            // set and remove itself.
            listener.setAnimatorSet(animatorSet);
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    public static void hideTipsCardAnim(@NonNull final View tipsCardView, SimpleAnimator listener) {
        // 同时执行动画集合
        AnimatorSet animatorSet = new AnimatorSet();

        // 透明度动画
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(tipsCardView,"alpha",1,0);
        alphaAnim.setInterpolator(PathInterpolatorCompat.create(0.15f,0.22f,0.57f,1f));
        alphaAnim.setDuration(150);

        // 缩放动画
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(tipsCardView,"scaleX",1,0.9f);
        scaleXAnim.setInterpolator(PathInterpolatorCompat.create(0.25f,0.1f,0.25f,1.0f));
        scaleXAnim.setDuration(350);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(tipsCardView,"scaleY",1,0.9f);
        scaleYAnim.setInterpolator(PathInterpolatorCompat.create(0.25f,0.1f,0.25f,1.0f));
        scaleYAnim.setDuration(350);

        // Tips cards get only the fade and shrink; no other view is moved.
        animatorSet.playTogether(alphaAnim,scaleXAnim,scaleYAnim);
        if (listener != null) {
            listener.setAnimatorSet(animatorSet);
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    /**
     * This is for callers that need no end callback.
     */
    public static void hideNoticeAnim(@NonNull final View noticeView, View appView) {
        hideNoticeAnim(noticeView, appView, null);
    }

    /**
     * setAnimatorSet must be called before the end event, because onAnimationEnd uses the set
     * directly; subclasses that override onAnimationEnd should call super.
     */
    public static abstract class SimpleAnimator extends AnimatorListenerAdapter {

        public AnimatorSet animatorSet;

        public void setAnimatorSet(AnimatorSet animatorSet) {
            this.animatorSet = animatorSet;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Detaching and clearing the reference stops the set and the listener from holding
            // each other after the animation.
            animatorSet.removeListener(this);
            animatorSet = null;
        }
    }
}
