/*
 * Builds and caches the animators that slide two menu views down into place or back up out of
 * sight, and that fade a popup window's background alpha in and out. Each getter creates its
 * ObjectAnimator on the first call, using the view's measured height at that moment, and returns
 * the same instance afterwards, so later size changes are not picked up. The show animators make
 * their view and a matching bottom view of the popup visible as they start. The hide animators
 * hide the bottom view at the start but the view itself only at the end. Callers decide how the
 * returned animators are combined and started.
 */
package com.vivo.health.main.fragment.data.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.vivo.health.main.widget.SportMenuPopupWindow;

public class SportMenuAnimatorHelper {

    // Multiplier applied to every animation duration
    private int durationScale = 1;

    /**
     * Each animator field is null until its getter first runs, then holds the instance that the
     * getter returns on every later call.
     */
    private ObjectAnimator showFirstViewAnimator;
    private ObjectAnimator hideFirstViewAnimator;

    private ObjectAnimator showSecondViewAnimator;
    private ObjectAnimator hideSecondViewAnimator;

    private ObjectAnimator showBackgroundAnimator;
    private ObjectAnimator hideBackgroundAnimator;

    /**
     * Held so the animator listeners can change visibility when they fire.
     */
    private View firstView, secondView;
    private SportMenuPopupWindow popupWindow;

    public SportMenuAnimatorHelper(SportMenuPopupWindow popupWindow, View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
        this.popupWindow = popupWindow;
    }

    public ObjectAnimator getShowFirstViewAnimator() {
        if (showFirstViewAnimator == null) {
            int measuredHeight = firstView.getMeasuredHeight();
            // A view that has not been laid out yet reports 0. It is then measured with spec 0
            // (UNSPECIFIED) to get its natural height to slide by.
            if (measuredHeight == 0) {
                firstView.measure(0, 0);
                measuredHeight = firstView.getMeasuredHeight();
            }

            // The curve rises from (0,0) toward (0.32,1.0) with control point (0.30,0.977), then
            // stays flat. The view reaches its final spot at 32% of the time, about 112 ms of 350,
            // and holds there.
            Path path = new Path();
            path.quadTo(0.30f, 0.977f, 0.32f, 1.0f);
            path.lineTo(1f, 1f);

            // Starts one full height above its rest position and slides to 0; for a 200 px view
            // that is -200 to 0.
            ObjectAnimator showFirstViewAnimator = ObjectAnimator.ofFloat(firstView, "translationY", -measuredHeight, 0)
                    .setDuration(350 * durationScale);
            showFirstViewAnimator.setInterpolator(PathInterpolatorCompat.create(path));
            showFirstViewAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Made visible at the start so the slide itself can be seen.
                    firstView.setVisibility(View.VISIBLE);
                    popupWindow.getTimeBottomView().setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationEnd(Animator animation) {

                }
            });
            // Cached so every later call reuses this animator and its single listener.
            this.showFirstViewAnimator = showFirstViewAnimator;
        }
        return showFirstViewAnimator;
    }

    public ObjectAnimator getHideFirstViewAnimator() {
        if (hideFirstViewAnimator == null) {
            int measuredHeight = firstView.getMeasuredHeight();
            if (measuredHeight == 0) {
                firstView.measure(0, 0);
                measuredHeight = firstView.getMeasuredHeight();
            }
            ObjectAnimator hideFirstViewAnimator = ObjectAnimator.ofFloat(firstView, "translationY", 0, -measuredHeight)
                    .setDuration(150 * durationScale);
            // The exit is a plain linear 150 ms slide, shorter than the eased 350 ms entrance.
            hideFirstViewAnimator.setInterpolator(new LinearInterpolator());
            this.hideFirstViewAnimator = hideFirstViewAnimator;
            hideFirstViewAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    popupWindow.getTimeBottomView().setVisibility(View.INVISIBLE);
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hidden only after the slide ends, so the view stays visible while it moves
                    // out.
                    firstView.setVisibility(View.INVISIBLE);
                }
            });
        }
        return hideFirstViewAnimator;
    }

    /**
     * Mirrors the first-view entrance, but drives the second view and the popup's type bottom
     * view.
     */
    public ObjectAnimator getShowSecondViewAnimator() {
        if (showSecondViewAnimator == null) {
            int measuredHeight = secondView.getMeasuredHeight();
            if (measuredHeight == 0) {
                secondView.measure(0, 0);
                measuredHeight = secondView.getMeasuredHeight();
            }

            Path path = new Path();
            path.quadTo(0.30f, 0.977f, 0.32f, 1.0f);
            path.lineTo(1f, 1f);

            ObjectAnimator showSecondViewAnimator = ObjectAnimator.ofFloat(secondView, "translationY", -measuredHeight, 0)
                    .setDuration(350 * durationScale);
            showSecondViewAnimator.setInterpolator(PathInterpolatorCompat.create(path));
            showSecondViewAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    popupWindow.getTypeBottomView().setVisibility(View.VISIBLE);
                    secondView.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationEnd(Animator animation) {

                }
            });
            this.showSecondViewAnimator = showSecondViewAnimator;
        }
        return showSecondViewAnimator;
    }

    public ObjectAnimator getHideSecondViewAnimator() {
        if (hideSecondViewAnimator == null) {
            int measuredHeight = secondView.getMeasuredHeight();
            if (measuredHeight == 0) {
                secondView.measure(0, 0);
                measuredHeight = secondView.getMeasuredHeight();
            }
            ObjectAnimator hideSecondViewAnimator = ObjectAnimator.ofFloat(secondView, "translationY", 0, -measuredHeight)
                    .setDuration(150 * durationScale);
            hideSecondViewAnimator.setInterpolator(new LinearInterpolator());
            hideSecondViewAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    popupWindow.getTypeBottomView().setVisibility(View.INVISIBLE);
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Kept visible until the slide-out finishes, as with the first view.
                    secondView.setVisibility(View.INVISIBLE);
                }
            });
            this.hideSecondViewAnimator = hideSecondViewAnimator;
        }
        return hideSecondViewAnimator;
    }

    public ObjectAnimator getShowBackgroundAnimator() {
        if (showBackgroundAnimator == null) {
            // ObjectAnimator sets "backgroundAlpha" through a setBackgroundAlpha(int) setter on
            // the popup, fading from 0 (transparent) to 255 (opaque) over 200 ms.
            ObjectAnimator showBackgroundAnimator = ObjectAnimator.ofInt(popupWindow, "backgroundAlpha", 0, 255);
            showBackgroundAnimator.setDuration(200 * durationScale);
            this.showBackgroundAnimator = showBackgroundAnimator;
        }
        return showBackgroundAnimator;
    }

    public ObjectAnimator getHideBackgroundAnimator() {
        if (hideBackgroundAnimator == null) {
            // Fades out in 150 ms, faster than the 200 ms fade-in.
            ObjectAnimator hideBackgroundAnimator = ObjectAnimator.ofInt(popupWindow, "backgroundAlpha", 255, 0);
            hideBackgroundAnimator.setDuration(150 * durationScale);
            this.hideBackgroundAnimator = hideBackgroundAnimator;
        }
        return hideBackgroundAnimator;
    }
}
