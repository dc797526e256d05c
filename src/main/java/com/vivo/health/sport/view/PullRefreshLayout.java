package com.vivo.health.sport.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.health.sport.uihelper.GeneralPullHelper;

/**
 * A layout that can be pulled down past the top of its content (or up past the bottom) to show a
 * header (or footer) and refresh (or load more). The content is the first child that is neither
 * header nor footer. Touches go through {@link GeneralPullHelper}; the header and footer are
 * placed and moved by {@link ShowGravity}. moveDistance is how far the content is pulled: positive
 * down, negative up. With pinContent the content stays put and only the header or footer moves.
 */
public class PullRefreshLayout extends FrameLayout {
    public View headerView;
    public View footerView;
    public View targetView;
    /** Pull distance at which releasing starts a refresh (header) or a load (footer). */
    public int topDistance;
    public int bottomDistance;
    public int moveDistance;
    public boolean pinContent;
    /** What the parent consumed of the last pre-scroll, as nested scrolling reports it. */
    public final int[] parentScrollConsumed = new int[2];

    private final GeneralPullHelper pullHelper;
    private final ShowGravity showGravity;
    private ValueAnimator animator;
    private boolean refreshing;
    private OnRefreshListener refreshListener;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        topDistance = (int) (60 * density);
        bottomDistance = (int) (60 * density);
        pullHelper = new GeneralPullHelper(this, context);
        showGravity = new ShowGravity(this);
        setNestedScrollingEnabled(true);
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        if (header != null) {
            addView(header, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setFooterView(View footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = footer;
        if (footer != null) {
            addView(footer, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends a refresh or load: the header or footer slides away. */
    public void refreshComplete() {
        refreshing = false;
        animateTo(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findTarget();
    }

    private void findTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                targetView = child;
                return;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (targetView == null) {
            findTarget();
        }
        showGravity.layoutChildren(left, top, right, bottom);
        applyMove();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return pullHelper.onTouchEvent(ev);
    }

    /** The normal dispatch, for the helper to hand events to the content. */
    public boolean superDispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public boolean canTargetScrollUp() {
        return targetView != null && targetView.canScrollVertically(-1);
    }

    public boolean canTargetScrollDown() {
        return targetView != null && targetView.canScrollVertically(1);
    }

    /** Lets nested-scrolling parents take their part of a scroll first; adds it to consumed. */
    public void preScroll(int dy, int[] consumed) {
        parentScrollConsumed[0] = 0;
        parentScrollConsumed[1] = 0;
        if (dispatchNestedPreScroll(0, dy, parentScrollConsumed, null)) {
            consumed[1] += parentScrollConsumed[1];
        }
    }

    /**
     * Moves by a finger step dy (positive when the finger goes up). The content scrolls while it
     * can; beyond its ends the layout is pulled, at half the finger's speed.
     */
    public void moveBy(int dy) {
        if (dy == 0) {
            return;
        }
        if (moveDistance == 0 && ((dy < 0 && canTargetScrollUp()) || (dy > 0 && canTargetScrollDown()))) {
            return;
        }
        int next = moveDistance - (moveDistance == 0 || Integer.signum(-dy) == Integer.signum(moveDistance) ? dy / 2 : dy);
        if ((moveDistance > 0 && next < 0) || (moveDistance < 0 && next > 0)) {
            next = 0;
        }
        if ((next > 0 && headerView == null) || (next < 0 && footerView == null)) {
            next = 0;
        }
        moveDistance = next;
        applyMove();
    }

    /** Flings the content with the velocity in pixels per second. */
    public void fling(float velocityY) {
        if (targetView instanceof RecyclerView) {
            ((RecyclerView) targetView).fling(0, (int) velocityY);
        } else if (targetView instanceof NestedScrollView) {
            ((NestedScrollView) targetView).fling((int) velocityY);
        } else if (targetView instanceof ScrollView) {
            ((ScrollView) targetView).fling((int) velocityY);
        }
    }

    public void onPullStart() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /** On release: far enough starts a refresh or load and holds there, otherwise springs back. */
    public void onPullEnd() {
        if (!refreshing && moveDistance >= topDistance && headerView != null) {
            startRefresh(true, topDistance);
        } else if (!refreshing && moveDistance <= -bottomDistance && footerView != null) {
            startRefresh(false, -bottomDistance);
        } else if (refreshing && moveDistance != 0) {
            animateTo(moveDistance > 0 ? topDistance : -bottomDistance);
        } else {
            animateTo(0);
        }
    }

    private void startRefresh(boolean top, int hold) {
        refreshing = true;
        animateTo(hold);
        if (refreshListener != null) {
            if (top) {
                refreshListener.onRefresh();
            } else {
                refreshListener.onLoadMore();
            }
        }
    }

    private void animateTo(int distance) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(moveDistance, distance);
        animator.setDuration(250);
        animator.addUpdateListener(a -> {
            moveDistance = (int) a.getAnimatedValue();
            applyMove();
        });
        animator.start();
    }

    private void applyMove() {
        if (targetView != null) {
            targetView.setTranslationY(pinContent ? 0 : moveDistance);
        }
        showGravity.translateTop(moveDistance);
        showGravity.translateBottom(moveDistance);
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
