package com.torviria.widget.commonlayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.widget.commonlayout.blur.VCommonBlurMergeScroll;
import com.torviria.widget.commonlayout.blur.VCommonCustomScrollLayout;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.resources.AppBarOverScroller;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

/**
 * Page root that keeps a top bar (a {@link VAppBarLayout} or {@link VToolbar} child) and a
 * bottom bar (a child laid out at the bottom) over a scrolling list: the list is padded to start
 * under the top bar and end above the bottom bar, and each bar's background shows as much as the
 * content scrolled under it (blur strength 0..1).
 */
public class VCommonLayoutCoordinator extends CoordinatorLayout implements OnScrollCalculatedListener {
    private final VCommonBlurMergeScroll<View, View> mergeScroll = new VCommonBlurMergeScroll<>();
    /** Heights closer than this (px) count as unchanged. */
    private final int heightTolerance;
    private View topBar;
    private View bottomBar;
    private View nestScroll;
    private View scrollView;
    @Nullable private View searchView;
    private boolean refreshBottomViewBlurAlpha;
    public int vscrollBlurPaddingTop;
    public int vscrollBlurPaddingBottom;
    public int targetTopBarAnchorBottomViewFlag;
    public int targetBottomBarAnchorTopViewFlag;

    public VCommonLayoutCoordinator(@NonNull Context context) {
        this(context, null);
    }

    public VCommonLayoutCoordinator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        heightTolerance = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(this::bindBars);
    }

    /** Finds the bars and the list among the children and ties them together. */
    public void bindBars() {
        topBar = null;
        bottomBar = null;
        scrollView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (topBar == null && (child instanceof VAppBarLayout || child instanceof VToolbar)) {
                topBar = child;
            } else if (bottomBar == null && child.getLayoutParams() instanceof LayoutParams
                    && (((LayoutParams) child.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                bottomBar = child;
            } else if (scrollView == null) {
                scrollView = findScrollView(child);
            }
        }
        if (scrollView == null) {
            return;
        }
        View parent = (View) scrollView.getParent();
        nestScroll = parent instanceof NestedScrollLayout || parent instanceof VSmartRefreshLayout
                || parent instanceof VCommonCustomScrollLayout ? parent : scrollView;
        mergeScroll.bind(this, this, topBar, bottomBar, null, null, nestScroll, scrollView, false);
    }

    private static View findScrollView(View view) {
        if (view instanceof RecyclerView || view instanceof ListView || view instanceof ScrollView
                || view instanceof NestedScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void showBackground(View bar, float alpha) {
        Drawable background = bar == null ? null : bar.getBackground();
        if (background != null) {
            background.mutate().setAlpha(Math.round(alpha * 255));
        }
    }

    @Override
    public void onScrollTopCalculated(float alpha) {
        showBackground(topBar, alpha);
    }

    @Override
    public void onScrollBottomCalculated(float alpha) {
        showBackground(bottomBar, alpha);
    }

    /** Height tolerance in px. */
    public int g0() {
        return heightTolerance;
    }

    /** A search-result list is showing. */
    public boolean o0() {
        return searchView != null && searchView.getVisibility() == VISIBLE;
    }

    /** The search-result list keeps the bottom blur. */
    public boolean C0() {
        return refreshBottomViewBlurAlpha;
    }

    public void setRefreshBottomViewBlurAlpha(boolean refresh) {
        refreshBottomViewBlurAlpha = refresh;
    }

    /** The list of the search results: the bound list while a search view shows. */
    public View getTitleAddMoreSearchViewResultScrollView() {
        return o0() ? scrollView : null;
    }

    public int getTitleAddMoreSearchViewResultScrollViewWindowBgColorResId() {
        return 0;
    }

    /** 1 while a search view sits under the title. */
    public int getTitleAddMoreViewType() {
        return searchView == null ? 0 : 1;
    }

    public View getSearchView() {
        return searchView;
    }

    public int getVscrollBlurPaddingTop() {
        return vscrollBlurPaddingTop;
    }

    public int getVscrollBlurPaddingBottom() {
        return vscrollBlurPaddingBottom;
    }

    public int getTargetTopBarAnchorBottomViewFlag() {
        return targetTopBarAnchorBottomViewFlag;
    }

    public int getTargetBottomBarAnchorTopViewFlag() {
        return targetBottomBarAnchorTopViewFlag;
    }

    public VAppBarLayout getAppBarLayout() {
        return topBar instanceof VAppBarLayout ? (VAppBarLayout) topBar : null;
    }

    /** Moves the app bar along with content pulled down; null without an app bar. */
    public AppBarOverScroller getAppBarOverscroll() {
        return getAppBarLayout() == null ? null : new AppBarOverScroller(getAppBarLayout());
    }

    /** App bar offsets update the blur. */
    public boolean H0() {
        return getAppBarLayout() != null;
    }

    /** The list is padded for the top bar. */
    public boolean J0() {
        return topBar != null;
    }

    /** The list is padded for the bottom bar. */
    public boolean I0() {
        return bottomBar != null;
    }

    /** The paddings are not stored as tags on this view (never: they are). */
    public boolean k0() {
        return false;
    }

    public VToolbar getVToolbar() {
        if (topBar instanceof VToolbar) {
            return (VToolbar) topBar;
        }
        return topBar instanceof ViewGroup ? findToolbar((ViewGroup) topBar) : null;
    }

    private static VToolbar findToolbar(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof VToolbar) {
                return (VToolbar) child;
            }
        }
        return null;
    }

    public View getTargetTopBarView() {
        return topBar;
    }

    public View getTargetNestScroll() {
        return nestScroll;
    }
}
