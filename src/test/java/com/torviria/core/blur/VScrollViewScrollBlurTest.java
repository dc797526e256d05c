/*
 * Checks how the scroll blur turns a ScrollView's position into alphas for a top bar and a bottom
 * bar. The alphas are reported through OnScrollCalculatedListener. The test lays out a 500 px
 * viewport over 2000 px of content, an 80 px top bar and a 100 px bottom bar. It then scrolls to
 * set positions, calls calculateScrollOffset or calculateScrollWithRatio, and reads the last
 * alphas the listener stored.
 */
package com.torviria.core.blur;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VScrollViewScrollBlurTest {
    /**
     * Last reported alphas: index 0 for the top bar, index 1 for the bottom bar.
     */
    private final float[] alphas = new float[2];
    private final OnScrollCalculatedListener listener = new OnScrollCalculatedListener() {
        @Override
        public void onScrollTopCalculated(float alpha) {
            alphas[0] = alpha;
        }

        @Override
        public void onScrollBottomCalculated(float alpha) {
            alphas[1] = alpha;
        }
    };

    @Test
    public void barsBlurInAsContentScrollsUnderThemAndPullingClearsTheTop() {
        Context context = RuntimeEnvironment.getApplication();
        ScrollView scroll = new ScrollView(context);
        View content = new View(context);
        scroll.addView(content);
        // The viewport is measured at exactly 100 by 500 px and laid out to match. The content is
        // laid out 2000 px high directly, giving 1500 px of scroll range.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 500);
        content.layout(0, 0, 100, 2000);
        View topBar = new View(context);
        topBar.layout(0, 0, 100, 80);
        View bottomBar = new View(context);
        bottomBar.layout(0, 0, 100, 100);
        VScrollViewScrollBlur blur = new VScrollViewScrollBlur();

        scroll.scrollTo(0, 50);
        // Top: 50 of 80 + 20 px; bottom: 1450 px still below, far past 100 + 0.
        blur.calculateScrollOffset(scroll, 20, 0, topBar, bottomBar, listener);
        assertEquals(0.5f, alphas[0], 1e-4f);
        assertEquals(1f, alphas[1], 1e-4f);

        // At 1450 px there are 2000 - 500 - 1450 = 50 px below the viewport, and 50 of the 100 px
        // bottom bar gives 0.5. The top is far past 80 + 20 and reads 1.
        scroll.scrollTo(0, 1450);
        blur.calculateScrollOffset(scroll, 20, 0, topBar, bottomBar, listener);
        assertEquals(1f, alphas[0], 1e-4f);
        assertEquals(0.5f, alphas[1], 1e-4f);

        scroll.scrollTo(0, 50);
        // Passing 50 as the ratio at the same 50 px scroll that gave 0.5 before now gives 0 for
        // the top bar.
        blur.calculateScrollWithRatio(scroll, 20, 0, topBar, bottomBar, 50f, listener);
        assertEquals(0f, alphas[0], 1e-4f);

        // After disabling, the top alpha read is still 0, so no nonzero value reached the
        // listener.
        blur.setCalculatorEnabled(false);
        blur.calculateScrollOffset(scroll, 20, 0, topBar, bottomBar, listener);
        assertEquals(0f, alphas[0], 1e-4f);
    }
}
