/*
 * Drives a VSmartRefreshLayout under Robolectric by feeding it synthetic nested-scroll gestures
 * from its only child, then advancing the main looper's clock so its animations run. Each test
 * reads the child's translationY to see where the content settled. Each test also counts calls of
 * the lambda handed to h1. The first two tests share the pull helper. The third skips gestures and
 * calls v0 then H0 back to back before any idling.
 */
package com.torviria.widget.smartrefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.torviria.widget.smartrefresh.util.DesignUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VSmartRefreshLayoutTest {
    /**
     * Replays one complete touch-type nested-scroll sequence in the order NestedScrollingParent3
     * expects: start, accept, a single scroll, stop. The dy goes in as dyUnconsumed, and a
     * negative value is what a finger dragging content down past its top reports. The throwaway
     * two-element array is the consumed output that this overload requires.
     */
    private static void pull(VSmartRefreshLayout layout, View child, int dy) {
        layout.onStartNestedScroll(child, child, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        layout.onNestedScrollAccepted(child, child, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        layout.onNestedScroll(child, 0, 0, 0, dy, ViewCompat.TYPE_TOUCH, new int[2]);
        layout.onStopNestedScroll(child, ViewCompat.TYPE_TOUCH);
    }

    @Test
    public void aPullPastTheHeaderRefreshesUntilFinished() {
        // A real Activity is built and the layout becomes its content, so the layout is attached
        // to a window, unlike in the second test.
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        VSmartRefreshLayout layout = new VSmartRefreshLayout(activity);
        View child = new View(activity);
        layout.addView(child);
        activity.setContentView(layout);
        // The header height in pixels from DesignUtil is the unit for both the pull distance and
        // the expected resting offset.
        int header = DesignUtil.getClassicsParentMinHeight(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda increment a count held by this method.
        int[] refreshes = new int[1];
        layout.h1(l -> refreshes[0]++);

        // Half the finger's distance moves the content: 2.2 header heights of finger give 1.1.
        pull(layout, child, -Math.round(header * 2.2f));
        // Advances the main looper's clock by 300 ms, running every task due within it, so the
        // assertions below hold only if settling finishes inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(layout.Q0());
        assertEquals(1, refreshes[0]);
        // The content should rest at one header height within 1 px, not at the 1.1 headers reached
        // during the pull.
        assertEquals(header, child.getTranslationY(), 1f);

        // H0 is called with 0, true, false; after another 300 ms, the content is expected back at
        // 0 within half a pixel.
        layout.H0(0, true, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(layout.Q0());
        assertEquals(0f, child.getTranslationY(), 0.5f);
    }

    @Test
    public void aShortPullSpringsBackWithoutRefreshing() {
        VSmartRefreshLayout layout = new VSmartRefreshLayout(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        layout.addView(child);
        int header = DesignUtil.getClassicsParentMinHeight(RuntimeEnvironment.getApplication());
        int[] refreshes = new int[1];
        layout.h1(l -> refreshes[0]++);
        // Worked: a pull of one header height moves the content half a header under the halving
        // noted in the first test, which is half of what the first test held at rest.
        pull(layout, child, -header);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(layout.Q0());
        assertEquals(0, refreshes[0]);
        assertEquals(0f, child.getTranslationY(), 0.5f);
    }

    @Test
    public void aFinishAskedWhileAStartedRefreshStillMovesDownEndsIt() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        VSmartRefreshLayout layout = new VSmartRefreshLayout(activity);
        View child = new View(activity);
        layout.addView(child);
        activity.setContentView(layout);
        // No looper idling separates v0 from H0, so H0 runs while whatever v0 started is still
        // pending. The 600 ms of idling then lets everything settle.
        layout.v0();
        layout.H0(0, true, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(layout.Q0());
        assertEquals(0f, child.getTranslationY(), 0.5f);
    }
}
