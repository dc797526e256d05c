/*
 * Lets a finger drag the first child past its top or bottom edge once that child can scroll no
 * further that way, and eases it back when the finger lifts. onInterceptTouchEvent watches the
 * gesture and takes it over only then; from that point onTouchEvent moves the child.
 */
package com.vivo.ic.rebound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A container whose first child can be pulled past its top or bottom edge by half the finger's
 * travel and springs back on release.
 */
public class ReboundLayout extends FrameLayout {

    /**
     * The child moves half as far as the finger: a 40 px drag shifts it 20 px.
     */
    private static final float DRAG_RATIO = 0.5f;
    private static final int REBOUND_DURATION = 250;

    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;

    public ReboundLayout(Context context) {
        this(context, null);
    }

    public ReboundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReboundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        if (child == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The start of the gesture is kept for both methods; onTouchEvent measures from it
                // after taking over.
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // A drag counts only past the touch slop and only toward an edge the child cannot
                // scroll past, so ordinary scrolling inside the child is left alone.
                boolean pullDown = dy > mTouchSlop && !child.canScrollVertically(-1);
                boolean pullUp = dy < -mTouchSlop && !child.canScrollVertically(1);
                mDragging = pullDown || pullUp;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View child = getChildAt(0);
        if (child == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the down point, so the slop distance travelled
                // before take-over is part of it.
                child.setTranslationY((event.getY() - mDownY) * DRAG_RATIO);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Animates the child back to its own place rather than jumping there.
                child.animate().translationY(0).setDuration(REBOUND_DURATION).start();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
