package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;
import com.google.android.material.navigation.VNavigationBarItemViewInternal;
import com.google.android.material.navigation.VNavigationBarMenuViewInternal;

/**
 * Menu view that measures and lays out the bottom navigation items horizontally.
 *
 * @hide
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class VBottomNavigationMenuViewInternal extends VNavigationBarMenuViewInternal {

    // Max width of an unselected item.
    public final int D;
    // Min width of an unselected item.
    public final int E;
    // Max width of the selected item, and of every item unless L is set.
    public final int F;
    // Min width of the selected item.
    public final int G;

    // Measured width of each child.
    public int[] I;
    // Whether the selected item is measured apart from the others.
    public boolean H;

    // Whether items share the width without the F cap.
    public boolean L = false;

    public VBottomNavigationMenuViewInternal(@NonNull Context context) {
        super(context);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        Resources res = getResources();
        D = res.getDimensionPixelSize(R.dimen.design_bottom_navigation_item_max_width);
        E = res.getDimensionPixelSize(R.dimen.design_bottom_navigation_item_min_width);
        // The system density is used rather than this context's; L is still false here because its
        // field initializer has just run, so only density decides which branch is taken.
        float density = Resources.getSystem().getDisplayMetrics().density;
        if (density > 3 && !L) {
            // The int product is divided by a float and then truncated, e.g. a 168 px resource at
            // density 4 gives 168 * 3 / 4 = 126.
            F = (int) (res.getDimensionPixelSize(
                    R.dimen.design_bottom_navigation_active_item_max_width) * 3 / density);
        } else {
            F = res.getDimensionPixelSize(
                    R.dimen.design_bottom_navigation_active_item_max_width);
        }
        G = res.getDimensionPixelSize(R.dimen.design_bottom_navigation_active_item_min_width);
        // Holds one width per child index, written in onMeasure and read back in its second pass.
        I = new int[5];
    }

    @NonNull
    @Override
    public VNavigationBarItemViewInternal createNavigationBarItemView(@NonNull Context context) {
        return new VBottomNavigationItemViewInternal(context);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Each visible child fills the full height at its measured width; in RTL the row starts
        // from the right edge, e.g. width 300 and a first child 100 wide gives layout(200, 0, 300,
        // height); GONE children take no space.
        int width = right - left;
        int height = bottom - top;
        int used = 0;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            if (ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL) {
                child.layout(width - used - child.getMeasuredWidth(), 0, width - used, height);
            } else {
                child.layout(used, 0, used + child.getMeasuredWidth(), height);
            }
            used += child.getMeasuredWidth();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MenuBuilder menu = getMenu();
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The count comes from the menu's visible items, not from the children's visibility, and
        // is used as the divisor for the shared widths.
        int visibleCount = menu.getVisibleItems().size();
        int childCount = getChildCount();
        int heightSpec =
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec), View.MeasureSpec.EXACTLY);

        if (isShifting(getLabelVisibilityMode(), visibleCount)
                && o()) {
            View activeChild = getChildAt(getSelectedItemPosition());
            // The selected width starts at the G minimum and grows to the child's own width,
            // measured under an F ceiling.
            int activeItemWidth = G;
            if (activeChild.getVisibility() != GONE) {
                activeChild.measure(
                        View.MeasureSpec.makeMeasureSpec(F, View.MeasureSpec.AT_MOST), heightSpec);
                activeItemWidth = Math.max(activeItemWidth, activeChild.getMeasuredWidth());
            }
            int inactiveCount =
                    activeChild.getVisibility() != GONE ? visibleCount - 1 : visibleCount;
            // Every inactive item must keep at least E, so the selected item is limited both by
            // that and by F, e.g. width 1000, four inactive items and E 80 leave 680, and a
            // measured 200 with F 168 ends at 168.
            int activeMaxAvailable = width - inactiveCount * E;
            activeItemWidth = Math.min(activeMaxAvailable, Math.min(activeItemWidth, F));
            int inactiveMaxAvailable = width - activeItemWidth;
            // Inactive items share what the selected one left, capped at D; the divisor is kept at
            // 1 when no inactive items remain.
            int inactiveItemWidth =
                    Math.min(inactiveMaxAvailable / (inactiveCount == 0 ? 1 : inactiveCount), D);
            // Each visible child, the selected one included, takes at most one extra pixel in
            // index order, so only as many pixels as there are visible children get handed out.
            int extra = inactiveMaxAvailable - inactiveCount * inactiveItemWidth;
            for (int i = 0; i < childCount; i++) {
                if (getChildAt(i).getVisibility() != GONE) {
                    I[i] = i == getSelectedItemPosition() ? activeItemWidth : inactiveItemWidth;
                    if (extra > 0) {
                        I[i]++;
                        extra--;
                    }
                } else {
                    I[i] = 0;
                }
            }
        } else {
            int maxAvailable = width / (visibleCount == 0 ? 1 : visibleCount);
            // e.g. width 1080, five items and F 126 give 126 each and extra 450; with L set each
            // gets the full 216.
            int itemWidth = L ? maxAvailable : Math.min(maxAvailable, F);
            int extra = width - visibleCount * itemWidth;
            for (int i = 0; i < childCount; i++) {
                if (getChildAt(i).getVisibility() != GONE) {
                    I[i] = itemWidth;
                    if (extra > 0) {
                        I[i]++;
                        extra--;
                    }
                } else {
                    I[i] = 0;
                }
            }
        }

        // A second pass measures each child exactly at its computed width and copies that width
        // into its layout params.
        int totalWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(
                    View.MeasureSpec.makeMeasureSpec(I[i], View.MeasureSpec.EXACTLY),
                    heightSpec);
            child.getLayoutParams().width = child.getMeasuredWidth();
            totalWidth += child.getMeasuredWidth();
        }

        // The width is the sum of the child widths rather than the width offered by the parent,
        // while the height is taken from the incoming spec's size.
        setMeasuredDimension(
                View.resolveSizeAndState(
                        totalWidth, View.MeasureSpec.makeMeasureSpec(totalWidth, View.MeasureSpec.EXACTLY), 0),
                View.resolveSizeAndState(
                        View.MeasureSpec.getSize(heightMeasureSpec), heightMeasureSpec, 0));
    }

    /**
     * Sets whether item horizontal translation is enabled.
     *
     * <p>When this option is {@code true}, the selected item may be measured apart from the other
     * items, which share the remaining width.
     */
    public void setItemHorizontalTranslationEnabled(boolean itemHorizontalTranslationEnabled) {
        // Only the flag is stored; it takes effect on the next onMeasure.
        if (this.H != itemHorizontalTranslationEnabled) {
            this.H = itemHorizontalTranslationEnabled;
        }
    }

    /** Gets whether item horizontal translation is enabled. */
    public boolean o() {
        return H;
    }

    /**
     * Sets whether the items share the width equally without being capped at the selected item's
     * max width.
     */
    public void setIsNeedEqual(boolean isNeedEqual) {
        // Affects only the share computed in onMeasure; F keeps the value fixed in the
        // constructor.
        this.L = isNeedEqual;
    }
}
