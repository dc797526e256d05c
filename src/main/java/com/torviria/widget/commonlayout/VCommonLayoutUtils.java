package com.torviria.widget.commonlayout;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

/** Padding and measuring helpers of {@link VCommonLayoutCoordinator}. */
public final class VCommonLayoutUtils {
    private VCommonLayoutUtils() {
    }

    /** Items of a list (adapter count), or children of a scroll view's content. */
    public static int getTargetScrollViewItemCount(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
        if (view instanceof AdapterView) {
            return ((AdapterView<?>) view).getCount();
        }
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            View content = ((ViewGroup) view).getChildAt(0);
            return content instanceof ViewGroup ? ((ViewGroup) content).getChildCount() : 1;
        }
        return 0;
    }

    /** The bars cover the scroll view's padding, so its scrollbar keeps inside the padded area. */
    public static void updateVFastScrollbarPadding(View scrollView, Rect top, Rect bottom) {
        if (scrollView == null) {
            return;
        }
        boolean inset = (top != null && top.bottom > 0) || (bottom != null && bottom.bottom > 0);
        if (inset) {
            scrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        }
    }

    /**
     * Sets the top (or bottom) padding of the scroll view so its content starts under the bar
     * yet scrolls beneath it (clipToPadding off). A list still at its top stays at its top.
     */
    public static void mergeScrollViewPaddingTopBottom(View coordinator, View scrollView, int padding, boolean top, int scrollDy) {
        if (scrollView == null) {
            return;
        }
        if (scrollView instanceof ViewGroup) {
            ((ViewGroup) scrollView).setClipToPadding(false);
        }
        int oldTop = scrollView.getPaddingTop();
        if (top) {
            scrollView.setPadding(scrollView.getPaddingLeft(), padding, scrollView.getPaddingRight(), scrollView.getPaddingBottom());
            if (scrollDy == 0 && oldTop != padding && scrollView instanceof RecyclerView) {
                ((RecyclerView) scrollView).scrollToPosition(0);
            }
        } else {
            scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), padding);
        }
    }

    /** How far the view has scrolled down. */
    public static int getScrollDy(View view) {
        if (view instanceof RecyclerView) {
            return ((RecyclerView) view).computeVerticalScrollOffset();
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            View first = list.getChildCount() > 0 ? list.getChildAt(0) : null;
            if (first == null) {
                return 0;
            }
            return list.getFirstVisiblePosition() * first.getHeight() - first.getTop() + list.getPaddingTop();
        }
        return view == null ? 0 : view.getScrollY();
    }

    /** The coordinator pads its scroll view for the top or the bottom bar. */
    public static boolean isScrollViewSetPaddingTopBottom(VCommonLayoutCoordinator coordinator) {
        return coordinator != null && (coordinator.J0() || coordinator.I0());
    }
}
