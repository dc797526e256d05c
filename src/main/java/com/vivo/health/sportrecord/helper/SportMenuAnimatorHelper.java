/*
 * Builds and caches the slide animations for the filter popup's two dropdown panels (time and
 * type) and a fade for its background. Each getter creates its animator on the first call,
 * measuring the panel if it has not been laid out, and returns the same instance afterwards;
 * callers just start it. Show animators make the panel and its bottom view visible when they
 * start. Hide animators hide the bottom view at once and the panel only when they end. The wrapper
 * views, popupWindow and durationUnit must be set before the first getter call, because each value
 * is read when the animator is built.
 */
package com.vivo.health.sportrecord.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.vivo.health.sport.utils.BezierUtil;
import com.vivo.health.sportrecord.widget.SportMenuPopupWindow;

public class SportMenuAnimatorHelper {

    public ObjectAnimator timeShowAnimator;
    public ObjectAnimator timeHideAnimator;
    public View timeWrapper;

    public ObjectAnimator typeShowAnimator;
    public ObjectAnimator typeHideAnimator;
    public View typeWrapper;

    /**
     * Shared by every fade request. It stays bound to the view passed when it was first created.
     */
    public ObjectAnimator fadeAnimator;

    public SportMenuPopupWindow popupWindow;

    // Multiplier applied to the base animation durations
    public int durationUnit;

    /**
     * Fades alpha from 1 to 0 over durationUnit*150 ms, e.g. 150 ms at a unit of 1, and a unit of
     * 0 gives an instant fade. Later calls return the cached animator even if they pass a
     * different view.
     */
    public ObjectAnimator createFadeAnimator(View view) {
        if (fadeAnimator == null) {
            fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
            fadeAnimator.setDuration(durationUnit * 150);
        }
        return fadeAnimator;
    }

    public ObjectAnimator getTimeShowAnimator() {
        if (timeShowAnimator == null) {
            // A panel that has not been laid out reports 0. Measuring with spec 0 (unspecified,
            // size 0) yields its natural height, so the slide covers the whole panel.
            int height = timeWrapper.getMeasuredHeight();
            if (height == 0) {
                timeWrapper.measure(0, 0);
                height = timeWrapper.getMeasuredHeight();
            }
            // Slides the panel from fully above its rest position (translationY -height) down to 0
            // over durationUnit*350 ms. The height is fixed at this point, so a panel that later
            // changes size keeps the old distance.
            timeShowAnimator = ObjectAnimator.ofFloat(timeWrapper, "translationY", -height, 0).setDuration(durationUnit * 350);
            timeShowAnimator.setInterpolator(new PathInterpolator(BezierUtil.buildPath(new PointF(0.3f, 0.977f), new PointF(0.32f, 1f))));
            timeShowAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The panel is made visible at the start rather than the end; otherwise it
                    // would be invisible while sliding in.
                    timeWrapper.setVisibility(View.VISIBLE);
                    popupWindow.getTimeBottomView().setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }
            });
        }
        return timeShowAnimator;
    }

    public ObjectAnimator getTimeHideAnimator() {
        if (timeHideAnimator == null) {
            int height = timeWrapper.getMeasuredHeight();
            if (height == 0) {
                timeWrapper.measure(0, 0);
                height = timeWrapper.getMeasuredHeight();
            }
            // Hiding runs shorter than showing (150 against 350 ms per unit) and moves linearly,
            // back to -height.
            timeHideAnimator = ObjectAnimator.ofFloat(timeWrapper, "translationY", 0, -height).setDuration(durationUnit * 150);
            timeHideAnimator.setInterpolator(new LinearInterpolator());
            timeHideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The bottom view disappears at once. The panel itself becomes invisible only
                    // in onAnimationEnd, after it has slid out of view.
                    popupWindow.getTimeBottomView().setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    timeWrapper.setVisibility(View.INVISIBLE);
                }
            });
        }
        return timeHideAnimator;
    }

    public ObjectAnimator getTypeShowAnimator() {
        if (typeShowAnimator == null) {
            int height = typeWrapper.getMeasuredHeight();
            if (height == 0) {
                typeWrapper.measure(0, 0);
                height = typeWrapper.getMeasuredHeight();
            }
            // Uses the same distance rule, curve and timing as the time panel, so the two panels
            // move alike when one opens and the other closes.
            typeShowAnimator = ObjectAnimator.ofFloat(typeWrapper, "translationY", -height, 0).setDuration(durationUnit * 350);
            typeShowAnimator.setInterpolator(new PathInterpolator(BezierUtil.buildPath(new PointF(0.3f, 0.977f), new PointF(0.32f, 1f))));
            typeShowAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    popupWindow.getTypeBottomView().setVisibility(View.VISIBLE);
                    typeWrapper.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }
            });
        }
        return typeShowAnimator;
    }

    public ObjectAnimator getTypeHideAnimator() {
        if (typeHideAnimator == null) {
            int height = typeWrapper.getMeasuredHeight();
            if (height == 0) {
                typeWrapper.measure(0, 0);
                height = typeWrapper.getMeasuredHeight();
            }
            // Like the time hide: the type panel slides up by its own cached height and is hidden
            // at the end.
            typeHideAnimator = ObjectAnimator.ofFloat(typeWrapper, "translationY", 0, -height).setDuration(durationUnit * 150);
            typeHideAnimator.setInterpolator(new LinearInterpolator());
            typeHideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    popupWindow.getTypeBottomView().setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    typeWrapper.setVisibility(View.INVISIBLE);
                }
            });
        }
        return typeHideAnimator;
    }

}
