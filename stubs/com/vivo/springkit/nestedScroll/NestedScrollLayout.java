// Stand-in for vivo springkit (nested-scroll spring container): not served by any registry; only
// the members this project calls.
package com.vivo.springkit.nestedScroll;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

/**
 * Frame around a scrolling child. Vertical scroll the child cannot take any more (at its top or
 * bottom) pulls the child along with half the finger's distance; on release it springs back.
 * The listener hears the pull (I2), the child's scrolls (S1), and the pull's start and end.
 */
public class NestedScrollLayout extends FrameLayout implements NestedScrollingParent3 {
    private static final float DAMPING = 0.5f;
    private final NestedScrollingParentHelper helper = new NestedScrollingParentHelper(this);
    private NestedScrollListener listener;
    private float translation;
    private ValueAnimator springBack;

    public NestedScrollLayout(Context context) {
        this(context, null);
    }

    public NestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestedListener(NestedScrollListener listener) {
        this.listener = listener;
    }

    private void setTranslation(float value) {
        translation = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
        if (listener != null) {
            listener.I2(value);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            if (listener != null) {
                listener.S1(v, x, y, oldX, oldY);
            }
        });
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && type == ViewCompat.TYPE_TOUCH;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        helper.onNestedScrollAccepted(child, target, axes, type);
        if (springBack != null) {
            springBack.cancel();
        }
    }

    /** While pulled, scrolling back toward the rest position first undoes the pull. */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (translation > 0 && dy > 0 || translation < 0 && dy < 0) {
            float next = translation - dy * DAMPING;
            if (translation > 0 ? next < 0 : next > 0) {
                next = 0;
            }
            consumed[1] = Math.round((translation - next) / DAMPING);
            setTranslation(next);
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type, @NonNull int[] consumed) {
        if (dyUnconsumed == 0 || type != ViewCompat.TYPE_TOUCH) {
            return;
        }
        if (translation == 0 && listener != null) {
            listener.M0();
        }
        setTranslation(translation - dyUnconsumed * DAMPING);
        consumed[1] += dyUnconsumed;
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, new int[2]);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        helper.onStopNestedScroll(target, type);
        if (translation == 0) {
            return;
        }
        if (listener != null) {
            listener.p2();
        }
        springBack = ValueAnimator.ofFloat(translation, 0f);
        springBack.setInterpolator(new DecelerateInterpolator());
        springBack.setDuration(300);
        springBack.addUpdateListener(a -> setTranslation((float) a.getAnimatedValue()));
        springBack.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (listener != null && translation == 0) {
                    listener.n3();
                }
            }
        });
        springBack.start();
    }

    @Override
    public int getNestedScrollAxes() {
        return helper.getNestedScrollAxes();
    }
}
