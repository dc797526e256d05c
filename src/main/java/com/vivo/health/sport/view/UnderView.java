/*
 * Lets the user swipe a view upward with a finger. Touches land on this layout, which moves the
 * target view (this layout itself unless setMoveView picks another) by translationY and fades it
 * as it rises. ACTION_DOWN records the start y and stops any running slide, and each move makes
 * the view follow the finger. On release, a drag of more than a tenth of the view's height slides
 * the view out over 250 ms and then calls the swipe listener; a shorter drag slides it back to
 * rest.
 */
package com.vivo.health.sport.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.framework.utils.LogUtils;

public class UnderView extends RelativeLayout {
    public UnderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UnderView(Context context) {
        this(context, null);
    }

    public UnderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private float startY; //开始滑动时手指按下时的y坐标
    /**
     * The current slide-out or slide-back animation, kept so that a new touch can stop it.
     */
    private ObjectAnimator translationAnimator;
    @NonNull
    private View moveView = this;

    public void setMoveView(View view) {
        moveView = view;
    }


    public interface IOnSwipeSuccessListener {
        /**
         * 滑动成功
         */
        void onSwipeSuccess();
    }

    private IOnSwipeSuccessListener swipeListener;

    public void setOnSwipeSuccessListener(IOnSwipeSuccessListener listener) {
        swipeListener = listener;
    }

    private void updateAlpha() {
        float mHeightFloat = getCanMoveHeight();
        if (mHeightFloat <= 0) {
            return;
        }
        float movedY = moveView.getTranslationY();
        // Translation is negative when the view moves up, so alpha falls linearly from 1 at rest
        // to 0 after a full height. For example, height 200 and translation -50 give 0.75, which
        // is scaled to 0.525.
        float alpha = (mHeightFloat + movedY) / mHeightFloat;
        if (alpha < 1f) {
            // 已移动时再乘以 0.7 的因子
            alpha = alpha * 0.7f;
        }
        moveView.setAlpha(alpha);
        LogUtils.i("UnderView", "updateAlpha " + alpha + ", movedY=" + movedY + ", mHeightFloat=" + mHeightFloat);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = y;
                // Listeners are removed before cancel because cancel also runs onAnimationEnd,
                // which would otherwise fire the swipe-success callback for an interrupted slide.
                if (translationAnimator != null) {
                    translationAnimator.removeAllListeners();
                    translationAnimator.cancel();
                    translationAnimator = null;
                }
                onAnimationEnd();
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleRelease(y);
                break;
            default:
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the following move and up events
        // coming to this view.
        return true;
    }

    private void handleMove(float y) {
        float movey = startY - y;
        LogUtils.d("UnderView", "movey: " + movey);
        // A drag below the start point is clamped, so the view never moves down past its resting
        // place.
        if (movey < 0) {
            movey = 0f;
        }
        moveView.setTranslationY(-movey);
        updateAlpha();
    }

    private void handleRelease(float y) {
        float movey = startY - y;
        // For example, height 200 gives a threshold of 20, so releasing 25 px above the start
        // completes the swipe.
        double threshold = getCanMoveHeight() * 0.1;
        LogUtils.d("UnderView", "movey: " + movey + " threshold: " + threshold);
        if (movey > threshold) {
            // Translating by minus the bottom edge puts the view's bottom at its parent's top,
            // fully out of sight above it.
            animateTranslation(-moveView.getBottom(), true);
        } else {
            animateTranslation(0, false);
        }
    }

    private void animateTranslation(float translation, boolean finishOnAnimEnd) {
        ObjectAnimator tsltnY = ObjectAnimator.ofFloat(moveView, "translationY", translation);
        translationAnimator = tsltnY;
        tsltnY.addUpdateListener(this::onTranslationUpdate);
        tsltnY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                updateAlpha();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                updateAlpha();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                updateAlpha();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        tsltnY.setDuration(250).start();

        // This listener is added after start but still runs when the 250 ms slide ends, and only
        // for the slide-out case.
        if (finishOnAnimEnd) {
            tsltnY.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (swipeListener != null) {
                        swipeListener.onSwipeSuccess();
                    }
                    super.onAnimationEnd(animation);
                }
            });
        }
    }

    private void onTranslationUpdate(ValueAnimator animator) {
        updateAlpha();
    }


    private float getCanMoveHeight() {
        return moveView.getHeight();
    }
}
