/*
 * Turns raw touches on a PullRefreshLayout into pull movement. It decides when a vertical gesture
 * becomes a drag, moves the layout by whatever the nested scroll did not consume, and turns
 * release speed into a fling. onTouchEvent is the single entry point and updates drag state shared
 * across DOWN, MOVE, pointer, UP and CANCEL events. Every path except DOWN then forwards the
 * event, possibly offset, to superDispatchTouchEvent. Helpers send copies with CANCEL or DOWN
 * actions so the content view stops or resumes its own handling when the pull takes over or hands
 * back. UP and CANCEL clear the drag state.
 */
package com.vivo.health.sport.uihelper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.vivo.health.sport.view.PullRefreshLayout;

public class GeneralPullHelper {

    private final PullRefreshLayout target;

    /**
     * Set once the layout's moveDistance changes during a drag; gates resetOffsets,
     * dispatchPendingCancel and endDragDispatch.
     */
    public boolean moved;

    /**
     * Set from outside; while true, MOVE events skip all pull handling.
     */
    public boolean nestedScrolling;

    /**
     * 1 when the finger moves down the screen (dy < 0), -1 when it moves up, 0 after release or
     * cancel.
     */
    public int scrollDirection;
    /**
     * Records nested scrolling on the previous MOVE, so the first move afterwards resyncs
     * lastMotionY instead of jumping.
     */
    private boolean wasNestedScrolling;

    /**
     * DOWN position, rounded; slop tests measure total displacement from here.
     */
    private int initialX;
    private int initialY;

    public boolean dragging;

    public boolean horizontalDrag;

    /**
     * True once a CANCEL went to the content at drag start; only then may dispatchDownOnFling send
     * a DOWN.
     */
    private boolean dragDispatched;

    /**
     * Limits the synthetic DOWN to one per gesture.
     */
    private boolean flingStarted;

    private final int touchSlop;

    private int activePointerId;

    /**
     * moveDistance seen on the previous move; 0 means not yet recorded.
     */
    private int lastTargetRange;

    private final int maxFlingVelocity;

    private final int minFlingVelocity;

    /**
     * scrollConsumed[1] from the previous move, so that only the change per move is subtracted.
     */
    private int lastConsumedOffset;

    /**
     * Filled by target.preScroll; index 1 is treated as a running total.
     */
    private final int[] scrollConsumed = new int[2];

    private int lastMotionY;

    public boolean scrollingUp;

    private VelocityTracker velocityTracker;

    public GeneralPullHelper(PullRefreshLayout target, Context context) {
        this.target = target;
        final ViewConfiguration vc = ViewConfiguration.get(context);
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        this.touchSlop = vc.getScaledTouchSlop();
    }

    public boolean onTouchEvent(MotionEvent event) {
        initVelocityTracker();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = event.getPointerId(0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel.
                initialX = (int) (event.getX() + 0.5f);
                lastMotionY = initialY = (int) (event.getY() + 0.5f);

                moved = false;
                nestedScrolling = false;
                wasNestedScrolling = false;

                target.onPullStart();
                target.superDispatchTouchEvent(event);
                // Returns early, so the DOWN is dispatched once and never added to the velocity
                // tracker.
                return true;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = event.getActionIndex();
                // The new pointer becomes active and lastMotionY moves to it, so the next dy does
                // not jump.
                lastMotionY = (int) event.getY(index);
                activePointerId = event.getPointerId(index);

                resetOffsets();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (nestedScrolling) {
                    wasNestedScrolling = nestedScrolling;
                    break;
                }

                final int activePointerIndex = event.findPointerIndex(activePointerId);
                // -1 means the active pointer is no longer in this event.
                if (event.findPointerIndex(activePointerId) == -1) {
                    break;
                }
                final int y = (int) (event.getY(activePointerIndex) + 0.5f);
                if (wasNestedScrolling)
                    lastMotionY = y;

                int dy = lastMotionY - y;

                lastMotionY = y;
                // Direction is left alone only while dragging during a refresh with content pinned
                // or moveDistance 0.
                if (!dragging || !target.isRefreshing() || (!target.pinContent && target.moveDistance != 0)) {
                    setScrollDirection(dy);
                }

                int dx = (int) (event.getX(activePointerIndex) + 0.5f) - initialX;
                int totalDy = (int) (event.getY(activePointerIndex) + 0.5f) - initialY;

                // Example: touchSlop 8, totalDy 10, dx 3 starts a vertical drag; dx 12, totalDy 5
                // marks a horizontal drag instead.
                if (!dragging && Math.abs(totalDy) > touchSlop && Math.abs(totalDy) > Math.abs(dx)) {

                    final ViewParent parent = target.getParent();
                    if (parent != null) {
                        // Stops ancestors from stealing the rest of the gesture.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }

                    dragging = true;
                    dispatchCancelOnDrag(event, dy);
                    lastMotionY = (int) event.getY(activePointerIndex);
                } else if (!dragging && !horizontalDrag && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(totalDy)) {
                    horizontalDrag = true;
                }

                if (dragging) {
                    if (lastTargetRange == 0) {
                        lastTargetRange = target.moveDistance;
                    }

                    if (lastTargetRange != target.moveDistance) {
                        moved = true;
                    }

                    lastTargetRange = target.moveDistance;

                    final int realDistance = dy;

                    dispatchDownOnFling(event, realDistance);

                    if (!target.isRefreshing() || !target.pinContent) {
                        int scrollRealDistance;
                        if (!target.pinContent && target.isRefreshing()) {
                            // Magnitude of dy, with the sign taken from scrollingUp: dy = -6 with
                            // scrollingUp true gives 6.
                            scrollRealDistance = (!scrollingUp ? 1 : -1) * Math.abs(realDistance);
                        } else {
                            scrollRealDistance = realDistance;
                        }

                        target.preScroll(scrollRealDistance, scrollConsumed);

                        // If the parent already took the whole distance, nothing is left to move
                        // the layout.
                        if (target.parentScrollConsumed[1] >= Math.abs(scrollRealDistance)) {
                            scrollRealDistance = 0;
                        }

                        // Example: distance 10, consumed total rising from 4 to 7 gives
                        // rangeChange 3, so moveBy(7).
                        final int rangeChange = scrollConsumed[1] - lastConsumedOffset;
                        target.moveBy(scrollRealDistance - rangeChange);
                        lastConsumedOffset = scrollConsumed[1];

                        if (!target.pinContent) {
                            // Shifts the event by the consumed amount before it reaches the
                            // content.
                            event.offsetLocation(0, scrollConsumed[1]);
                        }
                    }
                }

                wasNestedScrolling = nestedScrolling;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                onPointerUp(event);
                final int index = event.findPointerIndex(activePointerId);
                // Uses the index of the active pointer as chosen by onPointerUp.
                lastMotionY = (int) event.getY(index);

                dispatchPendingCancel(event);
                break;
            }

            case MotionEvent.ACTION_UP: {
                scrollDirection = 0;

                // Velocity in pixels per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                final int sign = scrollingUp ? 1 : -1;

                float yVelocity =
                        sign * Math.abs(velocityTracker.getYVelocity(activePointerId));

                if (!target.isRefreshing() && dragging && Math.abs(yVelocity) > minFlingVelocity) {
                    // Flings only when not refreshing, after a real drag and above the minimum
                    // speed; the velocity is truncated and negated.
                    target.fling((float) -(int) yVelocity);
                }

                recycleVelocityTracker();

                endDragDispatch(event);
                // falls through to reset the drag state
            }

            case MotionEvent.ACTION_CANCEL: {
                target.onPullEnd();

                flingStarted = false;
                dragDispatched = false;

                horizontalDrag = false;
                dragging = false;
                lastTargetRange = 0;
                lastConsumedOffset = 0;

                scrollConsumed[1] = 0;
                // -1 marks no active pointer.
                activePointerId = -1;

                scrollDirection = 0;
                break;
            }
        }

        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }

        return target.superDispatchTouchEvent(event);
    }

    /**
     * dy of 0 keeps the previous direction.
     */
    public void setScrollDirection(int dy) {
        if (dy < 0) {
            scrollDirection = 1;
            scrollingUp = true;
        } else if (dy > 0) {
            scrollDirection = -1;
            scrollingUp = false;
        }
    }

    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * After a pull with unpinned content returns to rest, clears the consumed offsets so the new
     * pointer starts from zero.
     */
    private void resetOffsets() {
        if (!target.pinContent && moved && target.moveDistance == 0) {
            scrollConsumed[1] = lastConsumedOffset = 0;
        }
    }

    private void dispatchPendingCancel(MotionEvent event) {
        if (!target.pinContent && moved && target.moveDistance == 0 && scrollConsumed[1] != 0) {
            dispatchCopyWithAction(event, MotionEvent.ACTION_CANCEL);
        }
    }

    /**
     * Sends CANCEL to the content when the move pushes further into an existing pull, or after a
     * horizontal drag if the layout is displaced or the content cannot scroll that way; otherwise
     * the content keeps its events.
     */
    private void dispatchCancelOnDrag(MotionEvent event, int yDiff) {
        if (!target.isRefreshing() || !target.pinContent) {
            if (!((yDiff > 0 && target.moveDistance > 0) || (yDiff < 0 && target.moveDistance < 0) || horizontalDrag &&
                    (target.moveDistance != 0 || (!target.canTargetScrollUp() && yDiff < 0)
                            || (!target.canTargetScrollDown() && yDiff > 0)))) {
                return;
            }

            dragDispatched = true;
            dispatchCopyWithAction(event, MotionEvent.ACTION_CANCEL);
        }
    }

    /**
     * Example: moveDistance 5 and realDistance 8 gives 5 - 8 = -3, so the pull crosses zero and
     * one DOWN restarts the content's handling.
     */
    private void dispatchDownOnFling(MotionEvent event, int realDistance) {
        if (!target.isRefreshing() || !target.pinContent) {
            if (dragDispatched) {
                if (!flingStarted && ((realDistance > 0 && target.moveDistance > 0 && target.moveDistance - realDistance < 0) ||
                        (realDistance < 0 && target.moveDistance < 0 && target.moveDistance - realDistance > 0))) {
                    flingStarted = true;
                    dispatchCopyWithAction(event, MotionEvent.ACTION_DOWN);
                }
            }

        }
    }

    /**
     * On UP after a drag that moved the layout: scrollable content gets CANCEL sent to each direct
     * child of targetView; otherwise one CANCEL goes through the layout.
     */
    private void endDragDispatch(MotionEvent event) {
        if (target.isRefreshing() && target.pinContent)
            return;

        if (!dragging || !moved)
            return;

        if (target.canTargetScrollDown() || target.canTargetScrollUp()) {
            if (target.targetView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) target.targetView;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    final MotionEvent cancel = copyWithAction(event, MotionEvent.ACTION_CANCEL);
                    viewGroup.getChildAt(i).dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
            }
        } else {
            dispatchCopyWithAction(event, MotionEvent.ACTION_CANCEL);
        }
    }

    /**
     * The returned copy comes from MotionEvent.obtain, so the caller must recycle it.
     */
    private MotionEvent copyWithAction(MotionEvent event, int action) {
        final MotionEvent revercedCopy = MotionEvent.obtain(event);
        revercedCopy.setAction(action);
        return revercedCopy;
    }

    private void dispatchCopyWithAction(MotionEvent event, int action) {
        final MotionEvent copy = copyWithAction(event, action);
        target.superDispatchTouchEvent(copy);
        copy.recycle();
    }

    /**
     * If the lifted pointer was active, the other of the first two indices takes over, and the
     * tracker is cleared so speeds from two fingers don't mix.
     */
    private void onPointerUp(MotionEvent event) {
        final int pointerIndex = event.getActionIndex();
        if (event.getPointerId(pointerIndex) == activePointerId) {
            // Pick a different active pointer id and reset tracking.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;

            lastMotionY = (int) event.getY(newPointerIndex);
            activePointerId = event.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }
}
