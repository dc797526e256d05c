/*
 * Checks the VigourSeekbar thumb under a tap on a 400 px bar with 5 ticks. Pressing on the thumb
 * grows thumbWidth beyond thumbBaseWidth. Releasing elsewhere without a move animates progress to
 * the nearest tick and shrinks the thumb back to its base width.
 */
package com.torviria.widget.vgearseekbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VigourSeekbarTest {
    @Test
    public void aTapAnimatesToTheNearestTickAndPressingGrowsTheThumb() {
        VigourSeekbar seekbar = new VigourSeekbar(RuntimeEnvironment.getApplication());
        // Gives the bar a parent before measuring; the FrameLayout itself is not kept.
        new android.widget.FrameLayout(RuntimeEnvironment.getApplication()).addView(seekbar);
        seekbar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        seekbar.layout(0, 0, 400, seekbar.getMeasuredHeight());
        seekbar.setTickCount(5);
        // Captured after layout and tick setup as the reference width for both growing and
        // shrinking.
        int baseWidth = seekbar.thumbBaseWidth;
        long now = SystemClock.uptimeMillis();
        // Down on the thumb (at progress 0) starts the grow animation.
        seekbar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 10, 0));
        // Advances the main looper's clock by 250 ms so the grow animation gets time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(seekbar.thumbWidth > baseWidth);
        // Releasing at 310 px (77.5) without a drag snaps to 75.
        seekbar.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 310, 10, 0));
        // 400 ms covers both the progress animation and the thumb shrinking back, after which
        // thumbWidth must equal the base width exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(75, seekbar.getProgress());
        assertEquals(baseWidth, seekbar.thumbWidth);
    }
}
