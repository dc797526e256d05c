/*
 * Recomputes top and bottom bar blur for a scrolling content view and pads that view so its
 * content clears the bars. bind drives everything: it picks or reuses a calculator from a tag on
 * the scroll view, detaches listeners from the previous targets while the fields still hold them,
 * stores the new views, attaches layout listeners to the bars and anchors, registers the scroll
 * hook that suits the container or content type, and finally watches the content's own layout. The
 * non-empty scroll, translation and app bar callbacks feed the current paddings and blur views
 * into the calculator, which reports to calculatedListener. The three inner layout listeners share
 * the outer fields and, when a height really changes, reapply padding and then refresh the blur.
 */
package com.torviria.widget.commonlayout.blur;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VCalculator;
import com.torviria.core.blur.VListViewScrollBlur;
import com.torviria.core.blur.VNestScrollViewScrollBlur;
import com.torviria.core.blur.VRecycleViewScrollBlur;
import com.torviria.core.blur.VScrollViewScrollBlur;
import com.torviria.core.blur.VWebViewScrollBlur;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.commonlayout.R;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.commonlayout.VCommonLayoutUtils;
import com.torviria.widget.commonlayout.blur.listener.VNestScrollEmptyListener;
import com.torviria.widget.commonlayout.blur.listener.VSamrtRefreshMultiListener;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorbase.collapsing.VCollapseUtils;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayoutUtils;
import com.torviria.widget.vcoordinatorlayout.annotation.TargetBarAnchorViewBottomViewFlag;
import com.torviria.widget.vcoordinatorlayout.resources.AppBarOverScroller;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollListener;
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

/**
 * One instance listens to ListView, RecyclerView, view tree, nested container and app bar events
 * at once; PNestScrollView is the outer container type and PScrollView the scrolling content type,
 * both chosen by the caller.
 */
public class VCommonBlurMergeScroll<PNestScrollView extends View, PScrollView extends View>
        extends RecyclerView.OnScrollListener implements NestedScrollListener, ViewTreeObserver.OnScrollChangedListener, AbsListView.OnScrollListener, VAppBarLayout.OnOffsetChangedListener {

    /**
     * Bar above the content; its height feeds the top padding, and getBlurTopView returns it
     * unless the anchor flag binds blur to topAnchorView.
     */
    @Nullable
    public View topView = null;
    /**
     * Bar below the content, handled like topView for bottom padding and getBlurBottomView.
     */
    @Nullable
    public View bottomView = null;

    /**
     * Extra view joined to the top bar; its height adds to the top padding only when
     * checkScrollViewPaddingBarPlusAnchorView accepts the top flag.
     */
    @Nullable
    public View topAnchorView = null;
    /**
     * Bottom counterpart of topAnchorView; BottomViewLayoutChangeListener may also set its bottom
     * margin to the bottom bar height.
     */
    @Nullable
    public View bottomAnchorView = null;

    /**
     * Outer container; its type decides in setScrollListener and resetScrollListener which hook is
     * used, and it is checked before targetScrollView.
     */
    @Nullable
    public PNestScrollView targetNestScroll = null;

    /**
     * Content that scrolls and receives the merged paddings; its runtime type also selects the
     * calculator in updateCalculator.
     */
    @Nullable
    public PScrollView targetScrollView = null;

    /**
     * Stays null until updateCalculator finds or builds one. refreshBlur, b and getCalculateMode
     * check for null, while the scroll callbacks call it directly, relying on bind having looked
     * it up before registering them.
     */
    @Nullable
    public VCalculator<PScrollView> calculator = null;

    /**
     * Receives every computed blur value; bind returns before storing anything when given null.
     */
    public OnScrollCalculatedListener calculatedListener;
    /**
     * Source of paddings, anchor flags, bar views and the g0() value passed to isClose throughout.
     */
    public VCommonLayoutCoordinator coordinator;
    /**
     * Layout listeners are created lazily by the attach methods and kept across binds; the two top
     * fields share one class, as do the two bottom ones.
     */
    public TopViewLayoutChangeListener topViewListener;
    public TopViewLayoutChangeListener topAnchorListener;
    public BottomViewLayoutChangeListener bottomViewListener;
    public BottomViewLayoutChangeListener bottomAnchorListener;
    public TargetScrollViewLayouChange targetLayoutListener;

    /**
     * Installed on the old container by resetScrollListener in place of this; it is public and
     * starts null.
     */
    public VNestScrollEmptyListener nestScrollEmptyListener = null;
    /**
     * Last translation passed to I2; getTransContentY reads the multi listener instead for
     * VSmartRefreshLayout containers.
     */
    public float transContentY = 0f;

    /**
     * Watches the target scroll view's layout, tracking its item count for the bottom blur and its
     * height for refreshes.
     */
    public class TargetScrollViewLayouChange implements View.OnLayoutChangeListener {

        /**
         * Rects are allocated on the first callback and then overwritten in place.
         */
        public Rect oldRect = null;
        public Rect rect = null;
        /**
         * Guards calculateOnce; removeTargetLayoutListener resets it and itemCount so the next
         * target starts fresh.
         */
        public boolean calculated = false;
        public int itemCount = 0;

        private TargetScrollViewLayouChange() {
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right,
                                   int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The count is captured before the update so a change between two layouts can be seen,
            // e.g. 0 before and 12 now.
            int oldItemCount = this.itemCount;
            itemCount = VCommonLayoutUtils.getTargetScrollViewItemCount(v);
            boolean itemCountChange = oldItemCount != itemCount;
            // Runs on every layout pass, before the height check, so an empty-to-filled switch
            // updates the bottom blur even when the height stays the same.
            handleBottomBlur();
            if (oldRect != null && this.rect != null) {
                oldRect.set(oldLeft, oldTop, oldRight, oldBottom);
                rect.set(left, top, right, bottom);
                // When the new height is close to the old one, the blur is refreshed and the
                // method returns whether or not the item count changed, so the zero-height check
                // below is skipped.
                if (VCoordinatorLayoutUtils.isClose(rect.height(), oldRect.height(), coordinator.g0())) {
                    if (itemCountChange) {
                        refreshBlur();
                        return;
                    }
                    refreshBlur();
                    return;
                }
            } else {
                // First callback only; execution falls through to the height check with the fresh
                // rects.
                oldRect = new Rect(oldLeft, oldTop, oldRight, oldBottom);
                rect = new Rect(left, top, right, bottom);
            }
            // A collapsed layout, such as top and bottom both 0, gives height 0 and skips the
            // refresh.
            if (rect.height() <= 0) {
                return;
            }
            refreshBlur();
        }

        /**
         * Acts only for the coordinator's search-result scroll view, and also stops when o0() is
         * true while C0() is false.
         */
        public final void handleBottomBlur() {
            if ((targetScrollView != coordinator.getTitleAddMoreSearchViewResultScrollView())
                    || (coordinator.o0() && !coordinator.C0())
            ) {
                return;
            }
            if (itemCount > 0) {
                //显示毛玻璃
                coordinator.setRefreshBottomViewBlurAlpha(true);
            } else {
                // With no items, blur is enabled just long enough to report a full bottom ratio of
                // 1f to calculatedListener, then switched off.
                coordinator.setRefreshBottomViewBlurAlpha(true);
                calculatedListener.onScrollBottomCalculated(1f);
                coordinator.setRefreshBottomViewBlurAlpha(false);
            }
        }

        /**
         * Refreshes at most once per attach; later calls do nothing until
         * removeTargetLayoutListener clears calculated.
         */
        public final void calculateOnce() {
            if (calculated) {
                return;
            }
            this.calculated = true;
            refreshBlur();
        }
    }

    /**
     * Negative coordinator padding is clamped, e.g. -8 becomes 0 while 12 stays 12.
     */
    public int getTopPadding() {
        return Math.max(this.coordinator.getVscrollBlurPaddingTop(), 0);
    }

    public int getBottomBarAnchorFlag() {
        return coordinator.getTargetBottomBarAnchorTopViewFlag();
    }

    /**
     * Returns bottomAnchorView only when it exists and the anchor flag binds blur to it; otherwise
     * bottomView, which may be null.
     */
    @Nullable
    public View getBlurBottomView() {
        if (bottomAnchorView != null) {
            if (TargetBarAnchorViewBottomViewFlag.CheckFlags.checkBlurBindAnchorView(getBottomBarAnchorFlag())) {
                return bottomAnchorView;
            }
        }
        return bottomView;
    }

    /**
     * Clamped like getTopPadding.
     */
    public int getBottomPadding() {
        return Math.max(this.coordinator.getVscrollBlurPaddingBottom(), 0);
    }

    /**
     * Mirrors getBlurBottomView using the top flag.
     */
    @Nullable
    public View getBlurTopView() {
        if (topAnchorView != null) {
            if (TargetBarAnchorViewBottomViewFlag.CheckFlags.checkBlurBindAnchorView(getTopBarAnchorFlag())) {
                return topAnchorView;
            }
        }
        return topView;
    }

    public int getTopBarAnchorFlag() {
        return coordinator.getTargetTopBarAnchorBottomViewFlag();
    }

    /**
     * Recomputes blur from the current scroll position with current paddings and blur views; does
     * nothing while no calculator exists.
     */
    public void refreshBlur() {
        if (calculator == null) {
            return;
        }
        calculator.calculateScrollOffset(targetScrollView, getTopPadding(), getBottomPadding(), getBlurTopView(), getBlurBottomView(), calculatedListener);
    }

    /**
     * A missing or GONE view needs no room, so padding drops to 0, e.g. 48 becomes 0; INVISIBLE
     * views keep their padding.
     */
    public static int checkViewRealPadding(View view, int padding) {
        if (view == null || view.getVisibility() == View.GONE) {
            padding = 0;
        }
        return padding;
    }

    /**
     * Receives the content translation. It stores the value, passes non-negative values truncated
     * to int (12.7 becomes 12) to the app bar overscroller, and recomputes blur with the ratio
     * call that also takes v.
     */
    @Override
    public void I2(float v) {
        transContentY = v;
        if (VCollapseUtils.DEBUG) {
            // At 0 the debug log also prints a stack frame, index 1 being the caller of this
            // method.
            if (v == 0) {
                VLogUtils.d("VCommonBlurMergeScroll", "OnTransContent-1:transContentY = " + v + " ; " + new Exception().getStackTrace()[1]);

            } else {
                VLogUtils.d("VCommonBlurMergeScroll", "OnTransContent-0:transContentY = " + v);
            }
        }
        if (v >= 0 && appBarOverScroller != null) {
            appBarOverScroller.a((int) v);
        }
        // Called without a null check on calculator.
        calculator.calculateScrollWithRatio(targetScrollView, getTopPadding(), getBottomPadding(), getBlurTopView(), getBlurBottomView(), v, calculatedListener);

    }

    /**
     * Arguments are ignored; the calculator is given the view and works out the offset itself.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        calculator.calculateScrollOffset(targetScrollView, getTopPadding(), getBottomPadding(), getBlurTopView(), getBlurBottomView(), calculatedListener);
    }

    /**
     * Scroll state does not affect blur.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * dx and dy are ignored; only the view is passed on.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        calculator.calculateScrollOffset(targetScrollView, getTopPadding(), getBottomPadding(), getBlurTopView(), getBlurBottomView(), calculatedListener);
    }

    /**
     * Not used for blur.
     */
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

    }

    /**
     * Same recompute as the other scroll callbacks.
     */
    @Override
    public void onScrollChanged() {
        calculator.calculateScrollOffset(targetScrollView, getTopPadding(), getBottomPadding(), getBlurTopView(), getBlurBottomView(), calculatedListener);
    }

    /**
     * Override that is also reached from the listener setScrollListener puts on the content of a
     * VSmartRefreshLayout. Positions are used only for debug logging.
     */
    @Override
    public void S1(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (VCollapseUtils.DEBUG) {
            VLogUtils.d("VCommonBlurMergeScroll", "OnScrollChange: sb = "
                    + new StringBuffer()
                    .append("scrollX  = " + scrollX + ";")
                    .append("scrollY  = " + scrollY + ";")
                    .append("oldScrollX  = " + oldScrollX + ";")
                    .append("oldScrollY  = " + oldScrollY + ";")
            );
        }

        // A WebView calculator takes the legacy path without paddings. All other calculators get the
        // same call as refreshBlur.
        if (calculator instanceof VWebViewScrollBlur) {
            calculator.calculateScrollLegacy(targetScrollView, getBlurTopView(), getBlurBottomView(), calculatedListener);
        } else {
            calculator.calculateScrollOffset(targetScrollView, getTopPadding(), getBottomPadding(), getBlurTopView(), getBlurBottomView(), calculatedListener);
        }
    }

    /**
     * Returns true when the calculator changed. A calculator cached in the view's tag is reused,
     * giving true only if it differs from the current one; otherwise one is created by view type,
     * cached and enabled. A null view returns false and leaves the calculator as it was.
     */
    public final boolean updateCalculator(@Nullable PScrollView targetScrollView) {
        if (targetScrollView == null) {
            return false;
        }
        Object obj = VViewUtils.getTag(targetScrollView, R.id.tagkey_scrollview_calculator);
        if (obj instanceof VCalculator) {
            // equals compares with the calculator from the previous bind, so rebinding the same
            // view gives false.
            boolean newCalculator = !obj.equals(this.calculator);
            this.calculator = (VCalculator<PScrollView>) obj;
            return newCalculator;
        }
        // Custom scroll views are tested first and supply their own calculator; the others follow
        // the platform type.
        if (targetScrollView instanceof VCommonCustomScrollView) {
            this.calculator = ((VCommonCustomScrollView) targetScrollView).a();
        } else if (targetScrollView instanceof RecyclerView) {
            this.calculator = (VCalculator<PScrollView>) new VRecycleViewScrollBlur();
        } else if (targetScrollView instanceof ListView) {
            this.calculator = (VCalculator<PScrollView>) new VListViewScrollBlur();
        } else if (targetScrollView instanceof ScrollView) {
            this.calculator = (VCalculator<PScrollView>) new VScrollViewScrollBlur();
        } else if (targetScrollView instanceof NestedScrollView) {
            this.calculator = (VCalculator<PScrollView>) new VNestScrollViewScrollBlur();
        } else {
            // Any other untagged type, such as a plain FrameLayout, stops the bind here with an
            // exception.
            throw new IllegalArgumentException("not support ScrollView = " + targetScrollView);
        }
        // Caching lets the next bind of this view take the tag branch and keep the same instance.
        VViewUtils.setTag(targetScrollView, R.id.tagkey_scrollview_calculator, calculator);
        VCalculator<PScrollView> calculator = this.calculator;
        if (calculator != null) {
            // Enabling happens only for a newly created calculator, never for one reused from the
            // tag.
            calculator.setCalculatorEnabled(true);
        }
        // Always true on this path.
        return true;
    }

    /**
     * Cleared at the start of bind and read again from the coordinator after the new views are
     * stored; I2 and the VSmartRefreshLayout multi listener receive it.
     */
    public AppBarOverScroller appBarOverScroller = null;

    /**
     * Empty override; blur ignores this callback.
     */
    @Override
    public void M0() {

    }

    /**
     * Empty override; blur ignores this callback.
     */
    @Override
    public void n3() {

    }

    /**
     * Empty override; blur ignores this callback.
     */
    @Override
    public void p2() {

    }

    /**
     * Logs the offset and recomputes blur with null checks; verticalOffset itself is not passed
     * on.
     */
    @Override
    public void b(VAppBarLayout scrollView, int verticalOffset) {
        if (VCollapseUtils.DEBUG) {
            VLogUtils.d("VCommonBlurMergeScroll", "appBarLayout: verticalOffset = " + verticalOffset);
        }
        if (calculator != null && targetScrollView != null) {
            calculator.calculateScrollOffset(targetScrollView, getTopPadding(), getBottomPadding(), getBlurTopView(), getBlurBottomView(), calculatedListener);
        }
    }

    /**
     * Empty override.
     */
    @Override
    public void a(VAppBarLayout scrollView, int verticalOffset) {
    }

    /**
     * Empty override.
     */
    @Override
    public void d(VAppBarLayout layout, boolean isSmoothScroller) {
    }

    /**
     * Empty override.
     */
    @Override
    public void c(VAppBarLayout appBarLayout) {
    }

    /**
     * Detaches this from the targets of the previous bind, checking types in the same order as
     * setScrollListener so the same branch is taken for the same pair. Containers get
     * nestScrollEmptyListener in place of this; a RecyclerView has this removed; a ScrollView
     * loses its scroll-change listener.
     */
    public final void resetScrollListener() {
        if (targetNestScroll == null) {
            VLogUtils.w("VCommonBlurMergeScroll", "target_resetScrollListener: mTargetNestScroll is null");
            return;
        }
        if (targetNestScroll instanceof VCommonCustomScrollLayout) {
            ((VCommonCustomScrollLayout) targetNestScroll).a(nestScrollEmptyListener);
        } else if (targetNestScroll instanceof NestedScrollRefreshLoadMoreLayout) {
            ((NestedScrollRefreshLoadMoreLayout) targetNestScroll).U(nestScrollEmptyListener);
        } else if ((targetNestScroll instanceof NestedScrollLayout)) {
            ((NestedScrollLayout) targetNestScroll).setNestedListener(nestScrollEmptyListener);
        } else if (targetNestScroll instanceof VSmartRefreshLayout) {
            // The cached multi listener is kept but given d(false) and c(null), the reverse of the
            // values setScrollListener sets, before being registered again.
            VSamrtRefreshMultiListener<PScrollView> refreshSpringInRebound = getRefreshMultiListener();
            refreshSpringInRebound.d(false);
            refreshSpringInRebound.c(null);
            ((VSmartRefreshLayout) targetNestScroll).g1(refreshSpringInRebound);
            if (targetScrollView != null) {
                // Removes the forwarding listener that setScrollListener put on the content.
                targetScrollView.setOnScrollChangeListener(null);
            }
        } else if (targetScrollView instanceof ListView) {
            ((ListView) targetScrollView).setOnScrollListener(nestScrollEmptyListener);
        } else if (targetScrollView instanceof RecyclerView) {
            ((RecyclerView) targetScrollView).removeOnScrollListener(this);
        } else if (targetScrollView instanceof ScrollView) {
            ((ScrollView) targetScrollView).setOnScrollChangeListener(null);
        } else {
            // No branch matched, so nothing is detached.
            VLogUtils.w("VCommonBlurMergeScroll", "target_resetScrollListener: ");
        }
    }

    /**
     * Runs only when bind asks for it and a calculator and target exist. The shared listener is
     * created once and added to the current target.
     */
    public final void attachTargetLayoutListener(boolean newCalculator) {
        if (!newCalculator || calculator == null || targetScrollView == null) {
            return;
        }
        if (targetLayoutListener == null) {
            targetLayoutListener = new TargetScrollViewLayouChange();
        }
        targetScrollView.addOnLayoutChangeListener(targetLayoutListener);
        // A target that already has a height gets the bottom blur and one calculation now;
        // otherwise blur is refreshed at once and the layout listener handles the first real size.
        if (targetScrollView.getHeight() > 0) {
            targetLayoutListener.handleBottomBlur();
            targetLayoutListener.calculateOnce();
        } else {
            refreshBlur();
        }
    }

    /**
     * Resetting calculated and itemCount lets calculateOnce and the item-count comparison start
     * over for the next target.
     */
    public final void removeTargetLayoutListener() {
        if (targetScrollView != null && targetLayoutListener != null) {
            targetScrollView.removeOnLayoutChangeListener(targetLayoutListener);
            targetLayoutListener.calculated = false;
            targetLayoutListener.itemCount = 0;
        }
    }

    /**
     * Entry point. Old listeners are detached while the fields still point at the previous views,
     * then the new views are stored and listeners attached. Anchor views are not part of the skip
     * check.
     */
    public void bind(VCommonLayoutCoordinator coordinator,
                     OnScrollCalculatedListener calculatedListener, @Nullable View topView,
                     @Nullable View bottomView, @Nullable View topAnchorView, @Nullable View bottomAnchorView, @Nullable PNestScrollView targetNestScroll, @Nullable PScrollView targetScrollView, boolean force) {
        if (calculatedListener == null) {
            return;
        }
        // A forced bind with the same bars, container and content does nothing, e.g. every forced
        // bind repeated after the first.
        if (force && topView == this.topView && bottomView == this.bottomView && targetNestScroll == this.targetNestScroll && targetScrollView == this.targetScrollView) {
            return;
        }
        this.coordinator = coordinator;
        // The calculator is looked up for the new target before any old listener is removed.
        boolean calculateNew = updateCalculator(targetScrollView);
        // A non-forced bind always re-attaches the target layout listener; a forced one only when
        // the calculator changed, e.g. a forced bind to a new untagged RecyclerView gives true.
        boolean notifyLayout = calculateNew || !force;
        // Until it is read again below, I2 skips the overscroller.
        appBarOverScroller = null;
        // These steps must run before the assignments below; after them they would act on the new
        // views.
        removeTopAnchorListener(topAnchorView);
        removeBottomAnchorListener(bottomAnchorView);
        resetScrollListener();
        removeTargetLayoutListener();

        this.topView = topView;
        this.bottomView = bottomView;
        this.topAnchorView = topAnchorView;
        this.bottomAnchorView = bottomAnchorView;
        this.calculatedListener = calculatedListener;
        this.targetNestScroll = targetNestScroll;
        this.targetScrollView = targetScrollView;
        // calculateNew makes existing listeners reapply padding for the new calculator instead of
        // being created again.
        attachTopViewListener(calculateNew);
        attachTopAnchorListener(calculateNew);
        attachBottomViewListener(calculateNew);
        attachBottomAnchorListener(calculateNew);

        appBarOverScroller = coordinator.getAppBarOverscroll();

        // Registration follows the read above because the VSmartRefreshLayout branch hands
        // appBarOverScroller to the multi listener.
        setScrollListener();

        // Runs after the bar listeners have applied their padding, so the first target calculation
        // sees it.
        attachTargetLayoutListener(notifyLayout);
    }

    /**
     * Reapplies paddings from the rects the bar listeners last recorded; a side whose listener has
     * no rect yet is skipped. Example: top rect height 120, anchor rect 40 with the flag set and
     * coordinator top padding 8 give 168, or 0 when topView is GONE.
     */
    public void updateScrollViewPadding(VCommonLayoutCoordinator coordinator, View view, View scrollView) {
        if (topViewListener != null && topViewListener.rect != null) {
            int topHeight = topViewListener.rect.height();
            if (topAnchorView != null) {
                if (topAnchorListener != null && topAnchorListener.rect != null
                        && TargetBarAnchorViewBottomViewFlag.CheckFlags.checkScrollViewPaddingBarPlusAnchorView(coordinator.getTargetTopBarAnchorBottomViewFlag())) {
                    topHeight += topAnchorListener.rect.height();
                }
            }
            // The raw coordinator padding is added here, not the clamped getTopPadding value.
            int paddingTop = topHeight + coordinator.getVscrollBlurPaddingTop();
            paddingTop = checkViewRealPadding(topView, paddingTop);
            // The fast scrollbar inset goes on targetScrollView while the merge below acts on the
            // scrollView argument.
            VCommonLayoutUtils.updateVFastScrollbarPadding(targetScrollView, new Rect(0, 0, 0, paddingTop), null);
            // Element 0 of getPaddingTopBottom is compared with the top value, and padding is
            // merged only when isClose says they differ.
            if (!VCoordinatorLayoutUtils.isClose(VViewUtils.getPaddingTopBottom(scrollView)[0], paddingTop, this.coordinator.g0())) {
                VCommonLayoutUtils.mergeScrollViewPaddingTopBottom(coordinator, scrollView, paddingTop, true,
                        VCommonLayoutUtils.getScrollDy(scrollView));
            }
        }
        if (bottomViewListener != null && bottomViewListener.rect != null) {
            int bottomHeight = bottomViewListener.rect.height();
            if (bottomAnchorView != null) {
                if (bottomAnchorListener != null && bottomAnchorListener.rect != null
                        && TargetBarAnchorViewBottomViewFlag.CheckFlags.checkScrollViewPaddingBarPlusAnchorView(coordinator.getTargetBottomBarAnchorTopViewFlag())) {
                    bottomHeight += bottomAnchorListener.rect.height();
                }
            }
            // Same steps as the top side, using the bottom flag and element 1 of the current
            // paddings.
            int paddingBottom = bottomHeight + coordinator.getVscrollBlurPaddingBottom();
            paddingBottom = checkViewRealPadding(bottomView, paddingBottom);
            VCommonLayoutUtils.updateVFastScrollbarPadding(targetScrollView, null, new Rect(0, 0, 0, paddingBottom));
            if (!VCoordinatorLayoutUtils.isClose(VViewUtils.getPaddingTopBottom(scrollView)[1], paddingBottom, this.coordinator.g0())) {
                VCommonLayoutUtils.mergeScrollViewPaddingTopBottom(coordinator, scrollView, paddingBottom, false,
                        VCommonLayoutUtils.getScrollDy(scrollView));
            }
        }
    }

    /**
     * One multi listener per target scroll view, cached in its tag. The calculator, listener, blur
     * views and container are captured when it is first built, so later calls return that instance
     * even if those fields have changed.
     */
    public final VSamrtRefreshMultiListener<PScrollView> getRefreshMultiListener() {
        Object multi = VViewUtils.getTag(this.targetScrollView, R.id.orginui_vcommonlayout_targetscrollview_vsamrtrefreshmultilistener, null);
        if (multi instanceof VSamrtRefreshMultiListener) {
            return (VSamrtRefreshMultiListener<PScrollView>) multi;
        }
        VSamrtRefreshMultiListener<PScrollView> multiListener =
                new VSamrtRefreshMultiListener<PScrollView>(this, calculator, calculatedListener, getBlurTopView(), getBlurBottomView(), targetScrollView, targetNestScroll);
        VViewUtils.setTag(this.targetScrollView, R.id.orginui_vcommonlayout_targetscrollview_vsamrtrefreshmultilistener, multiListener);
        return multiListener;
    }


    /**
     * Registers the offset listener when H0() holds and an app bar exists, then one scroll hook
     * chosen by container type first and content type second; a RecyclerView inside a
     * NestedScrollLayout therefore gets only the container hook.
     */
    public final void setScrollListener() {
        if ((coordinator.H0()
        && coordinator.getAppBarLayout() != null)) {
            coordinator.getAppBarLayout().addOnOffsetChangedListener(this);
        }
        if (targetNestScroll instanceof VCommonCustomScrollLayout) {
            ((VCommonCustomScrollLayout) targetNestScroll).a(this);
        } else if (targetNestScroll instanceof NestedScrollRefreshLoadMoreLayout) {
            ((NestedScrollRefreshLoadMoreLayout) targetNestScroll).U(this);
        } else if ((targetNestScroll instanceof NestedScrollLayout)) {
            ((NestedScrollLayout) targetNestScroll).setNestedListener(this);
        } else if (targetNestScroll instanceof VSmartRefreshLayout) {
            // d(true) and c(appBarOverScroller) are set before registration; resetScrollListener
            // sets them back to false and null.
            VSamrtRefreshMultiListener<PScrollView> refreshSpringInRebound = getRefreshMultiListener();
            refreshSpringInRebound.c(appBarOverScroller);
            refreshSpringInRebound.d(true);
            ((VSmartRefreshLayout) targetNestScroll).g1(refreshSpringInRebound);
            if (targetScrollView != null) {
                // Content scroll changes are routed through S1 so its WebView branch applies.
                targetScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        VCommonBlurMergeScroll.this.S1(v, scrollX, scrollY, oldScrollX, oldScrollY);
                    }
                });
            }
        } else if (targetScrollView instanceof ListView) {
            ((ListView) targetScrollView).setOnScrollListener(this);
        } else if (targetScrollView instanceof RecyclerView) {
            ((RecyclerView) targetScrollView).addOnScrollListener(this);
        } else if (targetScrollView instanceof ScrollView) {
            ((ScrollView) targetScrollView).setOnScrollChangeListener(new View.OnScrollChangeListener() {
                // A plain ScrollView goes straight to calculateScrollOffset rather than through
                // S1.
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    calculator.calculateScrollOffset(targetScrollView, getTopPadding(), getBottomPadding(), getBlurTopView(), getBlurBottomView(), calculatedListener);
                }
            });
        } else {
            // Unlike updateCalculator, an unsupported type here is only logged.
            VLogUtils.w("VCommonBlurMergeScroll", "setScrollListener: not support " + targetScrollView);
        }

    }

    /**
     * VSmartRefreshLayout containers report translation through the multi listener, so
     * transContentY is not used for them.
     */
    public float getTransContentY() {
        if (targetNestScroll instanceof VSmartRefreshLayout) {
            return getRefreshMultiListener().a();
        }
        return transContentY;
    }


    /**
     * 0 without a calculator; the mode is passed to mergeScrollViewPaddingTopBottom when padding
     * is applied.
     */
    public final int getCalculateMode() {
        if(calculator == null){
            return 0;
        }
        return calculator.getCalculateMode();
    }

    /**
     * Serves both topView and topAnchorView; applyPadding adds the other view's height when the
     * flag joins them.
     */
    public class TopViewLayoutChangeListener implements View.OnLayoutChangeListener {

        public Rect oldRect = null;
        public Rect rect = null;

        private TopViewLayoutChangeListener() {
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right,
                                   int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // An anchor whose height is not part of the padding is ignored.
            if ((v == topAnchorView) && !TargetBarAnchorViewBottomViewFlag.CheckFlags.checkScrollViewPaddingBarPlusAnchorView(getTopBarAnchorFlag())) {
                return;
            }
            if (oldRect != null && rect != null) {
                oldRect.set(oldLeft, oldTop, oldRight, oldBottom);
                rect.set(left, top, right, bottom);
                // Changes that isClose accepts skip both padding and blur.
                if (VCoordinatorLayoutUtils.isClose(rect.height(), oldRect.height(), coordinator.g0())) {
                    return;
                }
            } else {
                oldRect = new Rect(oldLeft, oldTop, oldRight, oldBottom);
                rect = new Rect(left, top, right, bottom);
            }
            // Padding is applied before the blur refresh so the calculator sees the new insets.
            applyPadding(v);
            refreshBlur();
        }

        /**
         * null gives empty rects of height 0; otherwise both rects are set to the view's current
         * frame.
         */
        public void updateRects(View view) {
            if (view == null) {
                rect = new Rect();
                oldRect = new Rect();
                return;
            }
            oldRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }

        public final void applyPadding(View view) {
            int topPadding = 0;

            int topBarAnchor = getTopBarAnchorFlag();

            //此处判断是topanchor的情况下不需要进行后续操作
            if ((view == topAnchorView) && !TargetBarAnchorViewBottomViewFlag.CheckFlags.checkScrollViewPaddingBarPlusAnchorView(topBarAnchor)) {
                return;
            }
            // Padding is only written when the coordinator's J0() is true.
            if (!coordinator.J0()) {
                return;
            }
            // Before the first layout callback the measured height is used.
            if (rect == null) {
                topPadding = view.getMeasuredHeight();
            } else {
                topPadding = rect.height();
            }
            // A hidden bar contributes no height, though its partner's height may still be added
            // below.
            if (!VViewUtils.isVisibility(view)) {
                topPadding = 0;
            }
            // With the joined flag, each of the pair adds the other's height, e.g. topView 96 plus
            // topAnchorView 48 gives 144 from either callback.
            if (TargetBarAnchorViewBottomViewFlag.CheckFlags.checkScrollViewPaddingBarPlusAnchorView(topBarAnchor)) {
                if (view == topView) {
                    topPadding += VViewUtils.getViewWidthHeight(topAnchorView)[1];
                } else if (view == topAnchorView) {
                    topPadding += VViewUtils.getViewWidthHeight(topView)[1];
                }
            }
            // A known rect forces the update even at height 0, so padding can shrink back to
            // getTopPadding; with no rect and no height nothing is written.
            if (topPadding > 0 || rect != null) {
                // e.g. 144 plus a top padding of 10 gives 154.
                int paddingTop = topPadding + getTopPadding();
                // Stored in the coordinator's tag only when k0() is false.
                if(!coordinator.k0()){
                    VViewUtils.setTag(coordinator, com.torviria.widget.vcoordinatorlayout.R.id.torviria_vcoordinatorlayout_blurtop_rom14_0, paddingTop);
                }
                // The search view is updated before the scroll view padding changes.
                updateSearchView();
                VCommonLayoutUtils.mergeScrollViewPaddingTopBottom(coordinator, targetScrollView, paddingTop, true, getCalculateMode());
                VCommonLayoutUtils.updateVFastScrollbarPadding(targetScrollView,new Rect(0, 0, 0, paddingTop),null);
            }
        }
    }

    /**
     * Proceeds when the add-more type is 1 or a search view exists, but still needs both the
     * search view and the toolbar.
     */
    public final void updateSearchView() {
        if(coordinator.getTitleAddMoreViewType() != 1 && coordinator.getSearchView() == null){
            return;
        }
        VSearchView vSearchView = (VSearchView) coordinator.getSearchView();
        VToolbar vToolbar = coordinator.getVToolbar();
        if (vSearchView == null || vToolbar == null) {
            return;
        }
        View barView = coordinator.getTargetTopBarView();
        // The search view is given the target top bar when it is an app bar, otherwise the
        // toolbar.
        if (!(barView instanceof VAppBarLayout)) {
            barView = vToolbar;
        }
        vSearchView.k(barView, coordinator, coordinator.getTargetNestScroll(), coordinator.getTargetTopBarView(),
                coordinator.getTitleAddMoreSearchViewResultScrollViewWindowBgColorResId());
    }


    /**
     * Serves bottomView and bottomAnchorView; unlike the top listener, it also sets the anchor's
     * bottom margin to the bar height.
     */
    public class BottomViewLayoutChangeListener implements View.OnLayoutChangeListener {

        public Rect oldRect = null;
        public Rect rect = null;

        private BottomViewLayoutChangeListener() {
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right,
                                   int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Same anchor skip as the top listener, using the bottom flag.
            if ((v == bottomAnchorView) && !TargetBarAnchorViewBottomViewFlag.CheckFlags.checkScrollViewPaddingBarPlusAnchorView(getBottomBarAnchorFlag())) {
                return;
            }
            if (oldRect != null && rect != null) {
                oldRect.set(oldLeft, oldTop, oldRight, oldBottom);
                rect.set(left, top, right, bottom);
                // Changes that isClose accepts skip both padding and blur.
                if (VCoordinatorLayoutUtils.isClose(rect.height(), oldRect.height(), coordinator.g0())) {
                    return;
                }
            } else {
                oldRect = new Rect(oldLeft, oldTop, oldRight, oldBottom);
                rect = new Rect(left, top, right, bottom);
            }
            // Padding first so the refresh sees the new inset.
            applyPadding(v);
            refreshBlur();
        }

        /**
         * A non-null view gets new rects. The size is the measured size at the
         * origin, since only the height is read later.
         */
        public void updateRects(View view) {
            if (view == null) {
                rect = new Rect();
                oldRect = new Rect();
                return;
            }
            int width = view.getMeasuredWidth();
            int heigh = view.getMeasuredHeight();
            oldRect = new Rect(0, 0, width, heigh);
            rect = new Rect(0, 0, width, heigh);
        }

        /**
         * Bottom padding is the rect or measured height, plus the partner's height when joined,
         * plus the raw coordinator bottom padding.
         */
        public final void applyPadding(View view) {
            int bottomPadding = 0;
            if (rect == null) {
                bottomPadding = view.getMeasuredHeight();
            } else {
                bottomPadding = rect.height();
            }
            int bottomBarAnchor = getBottomBarAnchorFlag();
            // The anchor check comes after the height is read, unlike the top version.
            if (view == bottomAnchorView) {
                if (!TargetBarAnchorViewBottomViewFlag.CheckFlags.checkScrollViewPaddingBarPlusAnchorView(bottomBarAnchor)) {
                    return;
                }
            } else if (view == bottomView) {
                // Runs even when I0() is false below, so the anchor's bottom margin equals the bar
                // height, e.g. a 56 pixel bar gives a 56 pixel margin.
                if (bottomAnchorView != null && bottomAnchorView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                    VViewUtils.setMarginBottom(bottomAnchorView, bottomPadding);
                }
            }
            // Padding is only written when I0() is true.
            if (!coordinator.I0()) {
                return;
            }

            if (TargetBarAnchorViewBottomViewFlag.CheckFlags.checkScrollViewPaddingBarPlusAnchorView(bottomBarAnchor)) {
                if (view == bottomView) {
                    bottomPadding += VViewUtils.getViewWidthHeight(bottomAnchorView)[1];
                } else if (view == bottomAnchorView) {
                    bottomPadding += VViewUtils.getViewWidthHeight(bottomView)[1];
                }
            }
            // Any non-negative height passes, so a 0 height still writes the bottom padding.
            if (bottomPadding >= 0 || rect != null) {
                int paddingBottom = bottomPadding + coordinator.getVscrollBlurPaddingBottom();
                // e.g. 56 plus anchor 0 plus padding 8 gives 64; a GONE bottomView zeroes the
                // whole value, extra padding included, even when the callback came from the
                // anchor.
                paddingBottom = checkViewRealPadding(bottomView, paddingBottom);
                if(!coordinator.k0()){
                    VViewUtils.setTag(coordinator, com.torviria.widget.vcoordinatorlayout.R.id.torviria_vcoordinatorlayout_blurbottom_rom14_0, paddingBottom);
                }
                VCommonLayoutUtils.mergeScrollViewPaddingTopBottom(coordinator, targetScrollView, paddingBottom, false, getCalculateMode());
                VCommonLayoutUtils.updateVFastScrollbarPadding(targetScrollView,null,new Rect(0, 0, 0, paddingBottom));
            }
        }
    }

    /**
     * Only detaches when the anchor is being replaced; the rects are then reset to the incoming
     * anchor, empty for null, so old sizes are not compared.
     */
    public final void removeTopAnchorListener(View topAnchor) {
        if (topAnchorView != null && topAnchorListener != null && topAnchor != topAnchorView) {
            topAnchorView.removeOnLayoutChangeListener(topAnchorListener);
            topAnchorListener.updateRects(topAnchor);
        }
    }


    /**
     * Bottom counterpart of removeTopAnchorListener.
     */
    public final void removeBottomAnchorListener(View bottomAnchor) {
        if (bottomAnchorView != null && bottomAnchorListener != null && bottomAnchor != bottomAnchorView) {
            bottomAnchorView.removeOnLayoutChangeListener(bottomAnchorListener);
            bottomAnchorListener.updateRects(bottomAnchor);
        }
    }


    /**
     * Skipped when the coordinator does not pad the scroll view. On a new calculator an existing
     * listener just reapplies padding; otherwise the listener is created and added only once,
     * applying padding at once if the bar is already measured.
     */
    public final void attachTopViewListener(boolean newCalculate) {
        if (!VCommonLayoutUtils.isScrollViewSetPaddingTopBottom(coordinator)) {
            return;
        }
        if (topView != null) {
            if (newCalculate && topViewListener != null) {
                topViewListener.applyPadding(topView);
                return;
            }
            if (topViewListener == null) {
                topViewListener = new TopViewLayoutChangeListener();
                topView.addOnLayoutChangeListener(topViewListener);
                if (topView.getMeasuredHeight() > 0) {
                    topViewListener.applyPadding(topView);
                }
            }
        }
    }

    /**
     * Same flow as attachTopViewListener for the bottom bar.
     */
    public final void attachBottomViewListener(boolean newCalculate) {
        if (!VCommonLayoutUtils.isScrollViewSetPaddingTopBottom(coordinator)) {
            return;
        }
        if (bottomView != null) {
            if (newCalculate && bottomViewListener != null) {
                bottomViewListener.applyPadding(bottomView);
                return;
            }
            if (bottomViewListener == null) {
                bottomViewListener = new BottomViewLayoutChangeListener();
                bottomView.addOnLayoutChangeListener(bottomViewListener);
                if (bottomView.getMeasuredHeight() > 0) {
                    bottomViewListener.applyPadding(bottomView);
                }
            }
        }
    }

    /**
     * Acts only when the flag joins the anchor to the padding. On a new calculator the rects are
     * refreshed from the current anchor before reapplying; otherwise the listener, created once,
     * is added to the anchor on each call.
     */
    public final void attachTopAnchorListener(boolean newCalculate) {
        if (!VCommonLayoutUtils.isScrollViewSetPaddingTopBottom(coordinator)) {
            return;
        }
        if (topAnchorView != null) {
            if (TargetBarAnchorViewBottomViewFlag.CheckFlags.checkScrollViewPaddingBarPlusAnchorView(getTopBarAnchorFlag())) {
                if (newCalculate && topAnchorListener != null) {
                    topAnchorListener.updateRects(topAnchorView);
                    topAnchorListener.applyPadding(topAnchorView);
                    return;
                }
                if (topAnchorListener == null) {
                    topAnchorListener = new TopViewLayoutChangeListener();
                }
                topAnchorView.addOnLayoutChangeListener(topAnchorListener);
                if (topAnchorView.getMeasuredHeight() > 0) {
                    topAnchorListener.applyPadding(topAnchorView);
                }
            }
        }
    }

    /**
     * Bottom counterpart of attachTopAnchorListener.
     */
    public final void attachBottomAnchorListener(boolean newCalculate) {
        if (!VCommonLayoutUtils.isScrollViewSetPaddingTopBottom(coordinator)) {
            return;
        }
        if (bottomAnchorView != null) {
            if (TargetBarAnchorViewBottomViewFlag.CheckFlags.checkScrollViewPaddingBarPlusAnchorView(getBottomBarAnchorFlag())) {
                if (newCalculate && bottomAnchorListener != null) {
                    bottomAnchorListener.updateRects(bottomAnchorView);
                    bottomAnchorListener.applyPadding(bottomAnchorView);
                    return;
                }
                if (bottomAnchorListener == null) {
                    bottomAnchorListener = new BottomViewLayoutChangeListener();
                }
                bottomAnchorView.addOnLayoutChangeListener(bottomAnchorListener);
                if (bottomAnchorView.getMeasuredHeight() > 0) {
                    bottomAnchorListener.applyPadding(bottomAnchorView);
                }
            }
        }
    }

}
