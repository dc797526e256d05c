package com.vivo.health.devices.watch.logwatch;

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

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * From the device page's log entry: fetching the watch's log has the watch compress it and send
 * it over the Bluetooth file link; the page shows its size once received, and the log is on the
 * phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class WatchLogFromStartTest {

    @Test
    public void theWatchLogIsFetched() throws Exception {
        // a phone that has not received the watch's log before (the file channel's folder)
        File received = new File("/sdcard/rcvd/watch_log.txt");
        received.delete();
        AppStart.run();
        ARouter.getInstance().build("/device/watch/logwatch/LogWatchActivity").navigation();
        LogWatchActivity page = AppStart.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TextView tips = page.findViewById(R.id.progress_tips);
        page.findViewById(R.id.load_file).performClick();

        AppStart.await(() -> {
            AppStart.idle(Duration.ofMillis(500));
            return tips.getText().toString().startsWith(page.getString(R.string.watch_log_total));
        });
        assertEquals(page.getString(R.string.watch_log_total) + "0KB", tips.getText().toString());
        assertEquals("watch started\n", new String(Files.readAllBytes(received.toPath())));
    }
}
