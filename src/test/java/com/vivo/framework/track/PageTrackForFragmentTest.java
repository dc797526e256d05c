/*
 * Checks that the fragment lifecycle callback asks a fragment for tracking data only when that
 * fragment implements ITrackExposure, counting the calls on a test fragment.
 */
package com.vivo.framework.track;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageTrackForFragmentTest {

    /**
     * Each call to onTrackGetBase counts as one exposure; both map methods return null, and the
     * callback copes with that.
     */
    public static class TrackedFragment extends Fragment implements ITrackExposure {
        int exposures;

        @Override
        public int pageId() {
            return 3;
        }

        @Override
        public Map<String, String> onTrackGetBase(int type) {
            exposures++;
            return null;
        }

        @Override
        public Map<String, String> onTrackGetOthers(int type) {
            return null;
        }
    }

    @Test
    public void onlyTheResumedTrackedFragmentReportsItsExposure() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The callback is registered before any fragment is added so it sees their whole
        // lifecycle; false keeps it off child fragments.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new PageTrackForFragment(), false);
        TrackedFragment tracked = new TrackedFragment();
        activity.getSupportFragmentManager().beginTransaction().add(tracked, "tracked").commitNow();
        // The plain fragment has no tracking interface and adds nothing; the tracked one, resumed
        // by commitNow inside an already resumed activity, is asked exactly once.
        activity.getSupportFragmentManager().beginTransaction().add(new Fragment(), "plain").commitNow();

        assertEquals(1, tracked.exposures);
    }
}
