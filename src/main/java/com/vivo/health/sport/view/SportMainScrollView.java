/*
 * Horizontal scroll view that, when the finger lifts, snaps all the way to one end in the
 * direction it was last scrolling. onScrollChanged keeps the two latest x positions. On ACTION_UP
 * a rightward move scrolls to the screen width, a leftward one to 0, and no change leaves the
 * position alone. The distance is static, so every instance reads the width set by the latest
 * construction.
 */
package com.vivo.health.sport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.vivo.framework.utils.LogUtils;

public class SportMainScrollView extends HorizontalScrollView {
    private static final String TAG = "SportMainScrollView";
    private int oldX;
    private int currentX;

    private static int max_scroll_distance = 1500;

    public SportMainScrollView(Context context) {
        super(context);
        updateMaxScrollDistance();
    }

    public SportMainScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateMaxScrollDistance();
    }

    public SportMainScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateMaxScrollDistance();
    }

    private void updateMaxScrollDistance() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        max_scroll_distance = metrics.widthPixels;

        LogUtils.d(TAG, "max_scroll_distance: " + max_scroll_distance);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        oldX = oldl;
        currentX = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The framework handles the gesture first; the snap then overrides any fling, and every
        // event is reported as consumed.
        super.onTouchEvent(ev);

        int action = ev.getAction();
        LogUtils.d(TAG, "action: " + action);
        LogUtils.d(TAG, "max_scroll_distance: " + max_scroll_distance);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.d(TAG, "mCurrentX: " + currentX);
                LogUtils.d(TAG, "mOldX: " + oldX);
                if (currentX > oldX) {
                    smoothScrollTo(max_scroll_distance, 0);
                } else if (currentX < oldX) {
                    smoothScrollTo(0, 0);
                }
                break;
        }

        return true;
    }
}
