/*
 * Tests VpDragSeekBar touch handling on a bar laid out 1000 pixels wide. The first test drags the
 * bar of a small-style VpProgressView, then reports playback and expects the bar to show playback
 * progress again. The second test uses a bar with a maximum of 1000, so one pixel equals one unit
 * of progress, and expects a tap that moves one pixel to still request a seek at the finger's last
 * position.
 */
package com.vivo.video.vp.progress;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.SeekBar;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class VpProgressViewTest {

    @Test
    public void theSmallStyleBarFollowsPlaybackAgainAfterADrag() {
        // Skips the vendor font lookup, which has no font link to read here.
        ShadowSystemProperties.override("ro.vivo.product.overseas", "yes");
        // The flag is static and shared by all views, so it is reset before a view is made.
        VpProgressView.sThumbAnimRunning = false;
        VpProgressView view = new VpProgressView(RuntimeEnvironment.getApplication());
        // Small style is set directly on the field after construction.
        view.mSmallStyle = true;
        VpDragSeekBar bar = view.verticalSeekBar;
        // Laying the bar out gives it the width that touch positions are measured against.
        bar.layout(0, 0, 1000, 40);

        // A drag from x 300 to x 400 that ends with the finger lifted, which should end the drag.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 400, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 400, 10, 0));
        // 60,000 of 120,000 is one half, and the expected 500 means the bar's maximum is 1000 and
        // that playback moves it again once the drag is over.
        view.setPlaybackProgress(60_000, 120_000);

        assertEquals(500, bar.getProgress());
    }

    @Test
    public void aTapWhoseFingerJittersAPixelStillSeeks() {
        VpDragSeekBar bar = new VpDragSeekBar(RuntimeEnvironment.getApplication());
        bar.setMax(1000);
        bar.layout(0, 0, 1000, 40);
        // Tapping is allowed on this bar, since the test expects the tap below to request a seek.
        bar.setOnlyDrag(false);
        AtomicInteger requested = new AtomicInteger(-1);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Records the progress of each seek request; it stays at -1 if none comes.
        bar.setUserTouchListener(new VpDragSeekBar.UserTouchListener() {
            @Override
            public void onDraggingChanged(boolean dragging) {
            }

            @Override
            public void onSeekRequested(int progress) {
                requested.set(progress);
            }
        });

        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 10, 0));
        // A one-pixel move, the jitter that must not turn the tap into a drag that swallows the
        // seek.
        bar.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 301, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 301, 10, 0));

        // 301 is the x where the finger lifted, one pixel past the touch-down.
        assertEquals(301, requested.get());
    }
}
