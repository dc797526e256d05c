/*
 * Checks that progress is capped at 100 and that a tap retries only in the error state, with the
 * retry reported through the loading listener.
 */
package com.torviria.widget.components.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VProgressBarTest {
    @Test
    public void onlyTheErrorStateRetriesOnATap() {
        VProgressBar view = new VProgressBar(RuntimeEnvironment.getApplication());
        int[] retries = new int[1];
        view.setOnLoadingListener(() -> retries[0]++);
        // 140 is clamped to 100.
        view.setProgress(140);
        assertEquals(100, view.getProgress());

        view.showLoading();
        assertTrue(view.isShowing());
        // A tap while loading does not call the listener.
        view.performClick();
        assertEquals(0, retries[0]);

        view.setErrorText("Network error");
        view.showError();
        // After showError the same tap calls the listener once.
        view.performClick();
        assertEquals(1, retries[0]);

        // showContent ends the showing state.
        view.showContent();
        assertFalse(view.isShowing());
    }
}
