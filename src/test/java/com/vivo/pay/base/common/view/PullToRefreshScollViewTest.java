/*
 * Builds a pull-to-refresh scroll view in code around a container whose first child is a stub
 * header of zero height. It drives two complete pulls through the view's touch handlers and checks
 * that the refresh listener fires after each one. This shows that the header comes back to a state
 * from which a second pull triggers again. Each pull is a down at y 0, a move and an up at y 1000,
 * then two seconds of main-looper time.
 */
package com.vivo.pay.base.common.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A pull past the start height refreshes, and the header folds back so the next pull refreshes too. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshScollViewTest {

    /**
     * An instance field because the anonymous listener cannot assign to a local variable; it
     * counts refreshes across both pulls.
     */
    private int refreshes;

    @Test
    public void aSecondPullRefreshesAgain() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshScollView scrollView = new PullToRefreshScollView(context);
        LinearLayout container = new LinearLayout(context);
        container.addView(new Header(context), new LinearLayout.LayoutParams(100, 0));
        scrollView.addView(container);
        // The view is built in code rather than inflated, so onFinishInflate, which inflation
        // would call, is invoked directly once the container is added.
        scrollView.onFinishInflate();
        context.setContentView(scrollView);
        scrollView.setRefreshListener(new PullToRefreshScollView.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }
        });

        pull(scrollView);
        // The count after the first pull is kept so the last assertion measures only what the
        // second pull adds.
        int afterFirstPull = refreshes;
        pull(scrollView);

        assertTrue(afterFirstPull > 0);
        assertTrue(refreshes > afterFirstPull);
    }

    private static void pull(PullToRefreshScollView scrollView) {
        // The down goes to onInterceptTouchEvent, where a parent sees a gesture first, and the
        // move and up go to onTouchEvent. The drag of 1000 px is far beyond the zero height the
        // header is given.
        scrollView.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        scrollView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 1000, 0));
        scrollView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1000, 0));
        // idleFor moves the looper clock on by two seconds and runs delayed work due in that span,
        // so timed header movement ends before the next pull starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * A header whose touch and reset callbacks do nothing; getCardView returns the header itself
     * as its card view.
     */
    private static class Header extends View implements HeadView {
        Header(Context context) {
            super(context);
        }

        @Override
        public void reset() {
        }

        @Override
        public void onTouchDown(float x, float y) {
        }

        @Override
        public void onPullBack(float x, float y) {
        }

        @Override
        public View getCardView() {
            return this;
        }

        @Override
        public void onTouchMove(float x, float y) {
        }

        @Override
        public void onTouchUp(float x, float y) {
        }
    }
}
