/*
 * Snaps a RecyclerView grid one page at a time, where each page holds rows × columns items.
 * findSnapView picks the child nearest the viewport centre after a drag. findTargetSnapPosition
 * picks a position from the left-most or top-most child and the fling direction. The scroller from
 * createScroller moves toward that position and, once the target view is laid out, adjusts by
 * calculateDistanceToFinalSnap. The page math and the slot offsets both use rows and columns, so
 * set them before attach hooks the helper to the RecyclerView passed to the constructor.
 */
package com.vivo.health.devices.watch.dial.view.manager.detail;

import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.DisplayMetrics;
import android.view.View;

class SelfGridSnapHelper extends SnapHelper {

    /**
     * Grid shape of one page. Both must be positive, since pageSize() and the per-cell size divide
     * by them; the defaults make every item its own page.
     */
    private int rows = 1;
    private int columns = 1;

    private final RecyclerView recyclerView;
    /**
     * Created on first use by getVerticalHelper or getHorizontalHelper and then reused, so each
     * stays bound to the first layout manager passed in.
     */
    @Nullable
    private OrientationHelper verticalHelper;
    @Nullable
    private OrientationHelper horizontalHelper;

    SelfGridSnapHelper(RecyclerView rv) {
        recyclerView = rv;
    }

    /**
     * Returns this so setRows, setColumns and attach can be chained.
     */
    SelfGridSnapHelper setRows(int value) {
        rows = value;
        return this;
    }

    SelfGridSnapHelper setColumns(int value) {
        columns = value;
        return this;
    }

    /**
     * Registers this helper as the RecyclerView's fling listener through SnapHelper, which throws
     * IllegalStateException when another fling listener is already set.
     */
    void attach() throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
    }

    /**
     * Returns [dx, dy] that put the target view at its page slot; any axis the layout manager
     * cannot scroll stays 0.
     */
    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager lm,
                                              @NonNull View targetView) {
        int[] out = new int[2];
        if (lm.canScrollHorizontally()) {
            out[0] = computeSnapOffset(lm, targetView, getHorizontalHelper(lm));
        }
        if (lm.canScrollVertically()) {
            out[1] = computeSnapOffset(lm, targetView, getVerticalHelper(lm));
        }

        return out;
    }

    // Distance between the view's start and the start of its slot within the current page.
    private int computeSnapOffset(@NonNull RecyclerView.LayoutManager lm,
                                  @NonNull View targetView,
                                  OrientationHelper helper) {
        int offset;

        boolean canScrollHorizontal = lm.canScrollHorizontally();
        if (canScrollHorizontal) {
            // Horizontal pages fill column by column. With rows=2, columns=3 and a 300px-wide
            // list, each column is 100px. Position 8 is on page 1 at in-page index 2, which is
            // column 2/2 = 1, so its slot starts 100px in and the result is its start minus 100.
            int ipc = recyclerView.getWidth() / columns;
            int index = lm.getPosition(targetView);
            int gi = groupIndexOf(index);
            offset = (index - gi * pageSize()) / rows * ipc;
            offset = helper.getDecoratedStart(targetView) - offset;
        } else {
            // Vertical pages fill row by row: the in-page index divided by columns gives the row,
            // and each row is the list height divided by rows. With rows=2, columns=3 and a height
            // of 400, position 10 is in-page index 4, row 1, so the slot offset is 200.
            int ipc = recyclerView.getHeight() / rows;
            int index = lm.getPosition(targetView);
            int gi = groupIndexOf(index);
            offset = (index - gi * pageSize()) / columns * ipc;
            offset = helper.getDecoratedStart(targetView) - offset;
        }
        return offset;
    }

    /**
     * Checks vertical before horizontal, so a layout manager that scrolls both ways is measured on
     * the vertical axis only. Returns null when the layout manager scrolls neither way or has no
     * children.
     */
    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager lm) {
        if (lm.canScrollVertically()) {
            return findCenterView(lm, getVerticalHelper(lm));
        }
        if (lm.canScrollHorizontally()) {
            return findCenterView(lm, getHorizontalHelper(lm));
        }
        return null;
    }

    /**
     * Page number of an adapter position by integer division, e.g. position 8 with a page size of
     * 6 is page 1.
     */
    private int groupIndexOf(int index) {
        return index / pageSize();
    }

    private int pageSize() {
        return rows * columns;
    }

    /**
     * Returns the attached child whose decorated centre is nearest the viewport centre. On a tie
     * the earlier child wins, because only a strictly smaller distance replaces the current pick.
     */
    @Nullable
    private View findCenterView(RecyclerView.LayoutManager lm,
                                OrientationHelper helper) {
        int childCount = lm.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestView = null;
        int closestDistance = Integer.MAX_VALUE;

        final int center;
        // With padding clipped, the centre is measured inside the padding, so a start padding of
        // 20 and 400 usable pixels give 220. Otherwise it is half of the full end.
        if (lm.getClipToPadding()) {
            center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            center = helper.getEnd() / 2;
        }


        for (int i = 0; i < childCount; i++) {
            final View child = lm.getChildAt(i);
            int childCenter = helper.getDecoratedStart(child)
                    + (helper.getDecoratedMeasurement(child) / 2);
            int distance = Math.abs(childCenter - center);

            if (distance < closestDistance) {
                closestDistance = distance;
                closestView = child;
            }
        }

        return closestView;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager lm, int velocityX, int velocityY) {
        // Returns NO_POSITION for an empty adapter, when no child is attached, or when the chosen
        // child has no adapter position.
        final int itemCount = lm.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        View currentView = null;

        // The reference child is the one with the smallest start, not the centred one used by
        // findSnapView.
        if (lm.canScrollVertically()) {
            currentView = findStartView(lm, getVerticalHelper(lm));
        } else if (lm.canScrollHorizontally()) {
            currentView = findStartView(lm, getHorizontalHelper(lm));
        }
        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }
        final int currentPosition = lm.getPosition(currentView);
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        final boolean forwardDirection;
        // A zero velocity counts as backward.
        if (lm.canScrollHorizontally()) {
            forwardDirection = velocityX > 0;
        } else {
            forwardDirection = velocityY > 0;
        }

        final boolean reverseLayout;
        // Reverse layout is inferred from the scroll vector toward the last item: a negative x or
        // y means later items lie toward the start.
        if (lm instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
            RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider =
                    (RecyclerView.SmoothScroller.ScrollVectorProvider) lm;
            PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
            reverseLayout = vectorForEnd != null && (vectorForEnd.x < 0 || vectorForEnd.y < 0);
        } else {
            reverseLayout = false;
        }

        // Snap to the first item of the current page, moved by one page in the fling direction.
        int index = groupIndexOf(currentPosition) * pageSize();
        // Take a page size of 6 with the start child at position 8, so the page start is 6. In
        // normal layout a forward fling gives 12, and any other fling gives 11, the last item of
        // the current page. In reverse layout a forward fling gives max(0, 0) = 0, and any other
        // fling gives 6.
        if (reverseLayout) {
            index = forwardDirection ? Math.max(0, index - pageSize()) : index;
        } else {
            index = forwardDirection ? index + pageSize() : index + (pageSize() - 1);
        }
        return index;
    }

    /**
     * Returns the attached child with the smallest decorated start, the one nearest the top or
     * left edge. On a tie the earlier child is kept.
     */
    @Nullable
    private View findStartView(RecyclerView.LayoutManager lm,
                               OrientationHelper helper) {
        int childCount = lm.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestView = null;
        int startest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = lm.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);
            if (childStart < startest) {
                startest = childStart;
                closestView = child;
            }
        }

        return closestView;
    }

    /**
     * Returns null when the layout manager supplies no scroll vectors, so no snap scroller is
     * built for it.
     */
    @Override
    public RecyclerView.SmoothScroller createScroller(final RecyclerView.LayoutManager lm) {
        if (!(lm instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }

        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                // Once the target position is laid out, the remaining distance to its page slot
                // drives the final deceleration, timed by the larger axis. When both distances are
                // 0 the time is 0 and the action is left unchanged.
                int[] snapDistances = calculateDistanceToFinalSnap(lm, targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 480 dpi one pixel takes about 0.21 ms, so 1000px
                // would take about 208 ms before the cap below.
                return 100f / displayMetrics.densityDpi;
            }

            @Override
            public int calculateTimeForScrolling(int dx) {
                // Caps every scroll duration at 100 ms; the deceleration time in onTargetFound is
                // derived from this capped value.
                return Math.min(100, super.calculateTimeForScrolling(dx));
            }

            @Nullable
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return null;
            }
        };
    }

    /**
     * Creates the vertical helper once and reuses it on later calls, whatever layout manager is
     * passed then.
     */
    @NonNull
    private OrientationHelper getVerticalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    /**
     * Same caching as the vertical helper, for the horizontal axis.
     */
    @NonNull
    private OrientationHelper getHorizontalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
