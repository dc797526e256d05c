/*
 * A ScrollView that, when scrolled to the top, lets the user drag down a header card and on
 * release either collapses it or runs a refresh. onFinishInflate finds the HeadView among the
 * first child's children. onInterceptTouchEvent records the down point and claims mostly vertical
 * moves while pulling is allowed. onTouchEvent turns the drag into the card's height and, on
 * release, chooses between refreshing and collapsing. The refreshing flag is set when the expand
 * animation finishes and cleared when the collapse ends, and it blocks new pulls in between.
 */
package com.vivo.pay.base.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ScrollView;

import com.vivo.ic.VLog;
import com.vivo.wallet.common.utils.DisplayUtils;
import com.vivo.wallet.common.utils.WLog;

/**
 * Description: 下拉刷新scrollview
 *
 */

public class PullToRefreshScollView extends ScrollView{

    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent; onTouchEvent measures the drag from touchDownY,
     * so it depends on that earlier call.
     */
    private int touchDownX, touchDownY;
    private HeadView headView;
    private boolean refreshing;
    private RefreshListener refreshListener;
    /**
     * headHeight is both the release threshold for a refresh and the height the card settles at
     * before collapsing; maxHeight caps the pull at three times that.
     */
    private int headHeight;
    private int maxHeight;
    private ValueAnimator animator;
    private long lastRefreshTime;

    public PullToRefreshScollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshScollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSizes();
    }

    private void initSizes() {
        // 50 dp converted to pixels for this display.
        headHeight = DisplayUtils.dip2px(getContext(), 50.0F);
        maxHeight = headHeight * 3;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Assumes the single child is a ViewGroup. The HeadView must be one of its direct
        // children, and if several match, the last one wins. With none, headView stays null and
        // canPullDown is always false.
        ViewGroup container = (ViewGroup) super.getChildAt(0);
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child instanceof HeadView) {
                headView = (HeadView) child;
            }
        }
    }

    /**
     * enable pull down refresh
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = (int) ev.getX();
                    touchDownY = (int) ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int cX = (int) (ev.getX() - touchDownX);
                    int cY = (int) (ev.getY() - touchDownY);
                    // Only mostly vertical moves are claimed, e.g. cX=10, cY=30 intercepts while
                    // cX=30, cY=10 does not. Upward moves are claimed too, but onTouchEvent only
                    // acts on positive deltas.
                    if (canPullDown() && Math.abs(cX) < Math.abs(cY)) {
                        return true;
                    }
                    break;
            }
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            WLog.d("PullToRefreshScollView", "onInterceptTouchEvent error", e);
            return false;
        }
    }

    /**
     * 判断是否能下拉
     *
     * @return true为能下拉
     */
    private boolean canPullDown() {
        // Pulling needs the view at its top, no refresh in progress, and a HeadView found at
        // inflate.
        return getScrollY() == 0 && !refreshing && headView != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        VLog.d("PullToRefreshScollView", "onTouchEvent");
        // 处理拖动
        boolean intercept = canPullDown();
        if (intercept) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE: {
                    // Dividing the finger travel by 3 gives drag resistance: 300 px down makes 100
                    // px of card, then clamped to 0..maxHeight.
                    float detaY = (ev.getY() - touchDownY) / 3;
                    if (detaY > 0 && intercept) {
                        float dura = Math.max(0.0F, Math.min((float) maxHeight, detaY));
                        VLog.d("PullToRefreshScollView", "dura:" + dura + " mTouchY:" + touchDownY + " mCurrentY:" + ev.getY());
                        this.setPullHeaderViewHeight((int)dura);
                        this.headView.onTouchMove(dura, this.headHeight);
                        return true;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // The release decision uses the card height left by the last move rather than
                    // the event position.
                    int height = this.headView.getCardView().getLayoutParams().height;
                    if (height > 0 && intercept) {
                        // Past the threshold, the card animates from min(height, maxHeight) down
                        // to headHeight and then refreshes; below it, the card collapses to 0
                        // without a refresh.
                        if (height >= headHeight) {

                            animateHeader(10, height > maxHeight ? maxHeight : height, headHeight, new CallBack() {
                                @Override
                                public void onComplete() {
                                    // Set only when the expand animation reaches headHeight, so
                                    // pulls stay blocked until resetHeader's collapse clears it.
                                    refreshing = true;
                                    lastRefreshTime = System.currentTimeMillis();
                                    if (refreshListener != null) {
                                        refreshListener.onRefresh();
                                    }
                                    headView.reset();
                                    // Posting defers the collapse to a later pass of the message
                                    // loop, after the listener and the reset have run.
                                    post(resetRunnable);
                                }
                            });
                        } else {
                            resetHeader(height, 10);
                        }

                        // Consuming the release keeps ScrollView from treating it as a scroll or
                        // fling.
                        return true;
                    }
                    break;
                }
            }
        }

        // When pulling is not possible or the move is upward, normal scrolling applies.
        return super.onTouchEvent(ev);
    }

    /**
     * 设置下拉headview的高度
     *
     * @param height
     */
    private void setPullHeaderViewHeight(int height) {
        ViewGroup.LayoutParams lp = headView.getCardView().getLayoutParams();
        lp.height = height;
        headView.getCardView().setLayoutParams(lp);
        // The new card height only takes effect after a layout pass.
        requestLayout();
    }

    /**
     * 开启动画
     *
     * @param mode
     * @param from
     * @param to
     * @param callback
     */
    public void animateHeader(final int mode, final int from, final int to, final CallBack callback) {
        // Only one animator may drive the card height; a running one is cancelled before a new one
        // starts.
        if (animator != null && animator.isRunning()) {
            // 停止当前跑的动画
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(from, to);
        // 160 ms per headHeight of travel, e.g. from 3·headHeight to headHeight takes 320 ms.
        long duration = (long) (Math.abs(from * 1.0f - to) / headHeight * 160.0f);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                // Only mode 10 resizes the card; any other mode just waits for the end value and
                // fires the callback.
                if (mode == 10) {
                    setPullHeaderViewHeight(height);
                    // A target of 0 means collapsing, reported as onPullBack; any other target is
                    // reported as onTouchDown.
                    if (to == 0) {
                        headView.onPullBack(height, headHeight);
                    } else {
                        headView.onTouchDown(height, headHeight);
                    }

                }
                VLog.d("PullToRefreshScollView", "onAnimationUpdate:" + headView.getCardView().getLayoutParams().height);
                // The callback fires on the frame whose value equals the target.
                if (height == to && callback != null) {
                    callback.onComplete();
                }
            }
        });
        animator.start();
    }

    /**
     * Animates the card from its current height to 0; in mode 10 the end of the collapse clears
     * refreshing.
     */
    private void resetHeader(int from, final int mode) {
        animateHeader(mode, from, 0, new CallBack() {
            @Override
            public void onComplete() {
                // refresh结束后，头布局回缩的回调
                if (mode == 10) {
                    refreshing = false;
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 消除Java内存，防止内存泄漏问题
        if (animator != null && animator.isRunning()) {
            // Listeners are removed before cancel so no further update frame reaches the detached
            // header.
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    /**
     * Collapses from headHeight, the height the expand animation ended at.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            resetHeader(headHeight, 10);
        }
    };

    /**
     * Called once each time a release past the threshold finishes its expand animation.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    public interface CallBack {
        void onComplete();
    }
}
