/*
 * Moves every child of the layout by one shared offset through nested scrolling. Scroll the child
 * leaves over at its edges changes the offset, moveTo translates the children and reports each
 * step, and setState tells listeners each state change once. On release, animateTo either moves
 * the content to one header height and starts a refresh, or moves it back to rest; v0 reaches the
 * same refresh without a drag. A refresh stays in place until H0 runs finishRefresh. New drags are
 * refused while the layout is Refreshing or RefreshFinish.
 */
package com.torviria.widget.smartrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.torviria.widget.smartrefresh.api.RefreshKernel;
import com.torviria.widget.smartrefresh.api.RefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.smartrefresh.listener.OnMultiListener;
import com.torviria.widget.smartrefresh.listener.OnRefreshListener;
import com.torviria.widget.smartrefresh.util.DesignUtil;

/**
 * Pull to refresh around a scrolling child. Scroll the child cannot take at its top pulls the
 * content down (at half the finger's distance, at most 2.5 header heights); released past one
 * header height it refreshes and holds there until a finish call, otherwise it springs back. A
 * pull up past the end springs back too, asking for more when released past a header height.
 */
public class VSmartRefreshLayout extends FrameLayout implements RefreshLayout, RefreshKernel, NestedScrollingParent3 {
    /**
     * Half of the finger's distance becomes offset; onNestedPreScroll divides by it to turn offset
     * back into finger pixels.
     */
    private static final float DAMPING = 0.5f;
    private final NestedScrollingParentHelper helper = new NestedScrollingParentHelper(this);
    /**
     * Pull-down distance that arms a refresh on release, also the pull-up distance that asks for
     * more; refreshing content rests at this offset.
     */
    private final int headerHeight;
    /**
     * Largest offset either way in onNestedScroll; a 100 px header gives 250 px.
     */
    private final int maxDrag;
    private RefreshState state = RefreshState.None;
    private OnMultiListener multiListener;
    private OnRefreshListener refreshListener;
    /**
     * Current translation of every child in px, positive below its resting place and negative
     * above; only moveTo writes it.
     */
    private int offset;
    /**
     * The one running move; animateTo cancels it before starting another, and an accepted drag
     * cancels it too.
     */
    private ValueAnimator animator;
    /**
     * True from a v0 call until startRefresh runs; a drag accepted in between clears it, and the
     * refresh then never starts.
     */
    private boolean refreshStarting;
    /**
     * Result of an H0 that ran while v0's move was still under way, null if none; startRefresh
     * finishes with it right after starting.
     */
    private Boolean pendingFinish;

    public VSmartRefreshLayout(Context context) {
        this(context, null);
    }

    public VSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = DesignUtil.getClassicsParentMinHeight(context);
        maxDrag = Math.round(headerHeight * 2.5f);
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return this;
    }

    /** Sets the listener of every pull event. */
    public void g1(OnMultiListener listener) {
        multiListener = listener;
    }

    /** Sets the listener told when a refresh starts. */
    public void h1(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** A refresh is running. */
    public boolean Q0() {
        return state == RefreshState.Refreshing;
    }

    /** Starts a refresh as if the user had pulled: the content moves down and the listeners hear it. */
    public void v0() {
        // Only a running refresh is left alone; in any other state animateTo cancels whatever move
        // is running and replaces it.
        if (state == RefreshState.Refreshing) {
            return;
        }
        if (multiListener != null) {
            multiListener.C(null, headerHeight, maxDrag);
        }
        refreshStarting = true;
        animateTo(headerHeight, this::startRefresh);
    }

    /** Ends the refresh after delay ms: the listener hears the result and the content goes back. */
    public void H0(int delay, boolean success, boolean noMoreData) {
        // A negative delay is treated as zero. Outside Refreshing the result is kept only while
        // v0's move is still heading to the refresh position, and dropped otherwise.
        postDelayed(() -> {
            if (state != RefreshState.Refreshing) {
                if (refreshStarting) {
                    pendingFinish = success;
                }
                return;
            }
            finishRefresh(success);
        }, Math.max(0, delay));
    }

    private void finishRefresh(boolean success) {
        setState(RefreshState.RefreshFinish);
        if (multiListener != null) {
            multiListener.F(null, success);
        }
        // State returns to None only if this move completes; a v0 call in the meantime cancels it
        // and moves on to a new refresh.
        animateTo(0, () -> setState(RefreshState.None));
    }

    private void setState(RefreshState next) {
        // Setting the current state again does nothing, so a drag that stays within one band
        // reaches f0 only once.
        if (next != state) {
            RefreshState old = state;
            state = next;
            if (multiListener != null) {
                multiListener.f0(this, old, next);
            }
        }
    }

    private void startRefresh() {
        refreshStarting = false;
        setState(RefreshState.Refreshing);
        if (refreshListener != null) {
            refreshListener.L3(this);
        }
        if (multiListener != null) {
            // Both listeners hear L3, so one object set with both g1 and h1 hears it twice.
            multiListener.L3(this);
        }
        if (pendingFinish != null) {
            boolean success = pendingFinish;
            pendingFinish = null;
            finishRefresh(success);
        }
    }

    private void moveTo(int value, boolean dragging) {
        offset = value;
        // Every child moves by the same amount; the layout itself stays where it is.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
        if (multiListener == null) {
            return;
        }
        // E.g. 150 px over a 100 px header is 1.5; a zero header height gives 0 instead of an
        // infinite or NaN value.
        float percent = headerHeight == 0 ? 0f : Math.abs(value) / (float) headerHeight;
        // Zero counts as a header move, so the last step of any return to rest, even from a
        // pull-up, reaches o.
        if (value >= 0) {
            multiListener.o(null, dragging, percent, value, headerHeight, maxDrag);
        } else {
            multiListener.n(null, dragging, percent, value, headerHeight, maxDrag);
        }
    }

    private void animateTo(int target, Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(250);
        animator.setInterpolator(new DecelerateInterpolator());
        // Animated steps report isDragging as false; only pullTo reports true.
        animator.addUpdateListener(a -> moveTo((int) a.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            // Per animation flag: cancel is followed by onAnimationEnd, and the flag keeps the end
            // action from running for a cancelled move.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Only vertical touch scrolls are taken, so flings never move the content, and none while
        // Refreshing or RefreshFinish.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && type == ViewCompat.TYPE_TOUCH
                && state != RefreshState.Refreshing && state != RefreshState.RefreshFinish;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        helper.onNestedScrollAccepted(child, target, axes, type);
        // A move under way stops where it is and its end action is skipped; v0's pending start and
        // any stored result are dropped with it.
        if (animator != null) {
            animator.cancel();
        }
        refreshStarting = false;
        pendingFinish = null;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // While the content is displaced and the finger moves back toward rest, the layout takes
        // the scroll before the child does.
        if (offset > 0 && dy > 0 || offset < 0 && dy < 0) {
            int next = Math.round(offset - dy * DAMPING);
            // The offset may reach 0 but not cross it: offset 30 and dy 100 give 30 - 50 = -20,
            // which becomes 0.
            if (offset > 0 ? next < 0 : next > 0) {
                next = 0;
            }
            // Reports the finger pixels spent: (30 - 0) / 0.5 = 60 of the 100, leaving 40 for the
            // child.
            consumed[1] = Math.round((offset - next) / DAMPING);
            pullTo(next);
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type, @NonNull int[] consumed) {
        // Only scroll the child could not take moves the content: negative at its top pulls down,
        // positive at its end pulls up.
        if (dyUnconsumed == 0 || type != ViewCompat.TYPE_TOUCH) {
            return;
        }
        // E.g. with a 100 px header (maxDrag 250), offset 0 and -60 left over give offset 30.
        pullTo(Math.max(-maxDrag, Math.min(maxDrag, Math.round(offset - dyUnconsumed * DAMPING))));
        // All of the leftover counts as consumed, even once maxDrag stops the offset, so none
        // passes further up.
        consumed[1] += dyUnconsumed;
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {
        // Older callback form; forwards with a scratch array whose result is ignored.
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, new int[2]);
    }

    private void pullTo(int value) {
        moveTo(value, true);
        if (value > 0) {
            // From 1 px up to headerHeight - 1 the state is PullDownToRefresh, from headerHeight
            // on ReleaseToRefresh.
            setState(value >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else if (value < 0) {
            setState(RefreshState.PullUpToLoad);
        } else {
            setState(RefreshState.None);
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        helper.onStopNestedScroll(target, type);
        // A release at offset 0 does nothing.
        if (offset > 0) {
            if (multiListener != null) {
                multiListener.B(null, headerHeight, maxDrag);
            }
            if (offset >= headerHeight) {
                if (multiListener != null) {
                    multiListener.C(null, headerHeight, maxDrag);
                }
                // The state stays ReleaseToRefresh during this move, so a new drag can still
                // cancel it before startRefresh runs.
                animateTo(headerHeight, this::startRefresh);
            } else {
                animateTo(0, () -> setState(RefreshState.None));
            }
        } else if (offset < 0) {
            // The pull-up threshold reuses headerHeight; without a multi listener no pull-up call
            // is made, but the content still springs back.
            boolean loadMore = -offset >= headerHeight;
            if (multiListener != null) {
                multiListener.y(null, headerHeight, maxDrag);
                multiListener.D(null, headerHeight, maxDrag);
                if (loadMore) {
                    multiListener.q3(this);
                }
            }
            animateTo(0, () -> {
                setState(RefreshState.None);
                if (loadMore && multiListener != null) {
                    // m is always told success, once the content is back at 0.
                    multiListener.m(null, true);
                }
            });
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return helper.getNestedScrollAxes();
    }
}
