package com.vivo.health.devices.watch.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.devices.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * From the device page's find entry: the watch's stand-in takes the start and the page shows the
 * watch ringing with a stop button; stopping brings the page back to start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class FindWatchFromStartTest {

    @Test
    public void theWatchRingsAndStops() throws Exception {
        AppStart.run();
        ARouter.getInstance().build("/devices/watch/find").navigation();
        FindWatchActivity find = AppStart.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TextView action = find.findViewById(R.id.actionTv);
        assertEquals(find.getString(R.string.find_watch_action_to_start), action.getText().toString());

        action.performClick();
        long tapped = System.currentTimeMillis();
        assertEquals(find.getString(R.string.find_watch_action_to_finding), action.getText().toString());
        AppStart.idle(Duration.ofSeconds(2));
        assertEquals(find.getString(R.string.find_watch_action_to_stop), action.getText().toString());
        // the page takes no second tap within 0.8 s (of the phone's clock) of the first
        AppStart.await(() -> System.currentTimeMillis() - tapped > 800);

        action.performClick();
        AppStart.idle(Duration.ofSeconds(2));
        assertEquals(find.getString(R.string.find_watch_action_to_start), action.getText().toString());
    }
}
