package com.vivo.health.devices.watch.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.home.DialMainActivity;
import com.vivo.health.devices.watch.home.WatchPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * After the start the watch's stand-in is connected and recorded: About watch, tapped on its device
 * page, shows what the watch told of itself, the battery it reports and the free space of its first sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class AboutWatchFromStartTest {

    @Test
    public void aboutWatchShowsTheConnectedWatchAndItsBattery() throws Exception {
        WatchPage.server();
        DialMainActivity page = WatchPage.open(AppStart.run());
        assertEquals("W1000001", OnlineDeviceManager.getDeviceId());

        AppStart.tap(page.findViewById(R.id.about_me), "About");
        AboutWatchActivity about = AppStart.next();
        assertFalse(about.isFinishing());
        assertEquals("Watch", ((TextView) about.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("W1", ((TextView) about.findViewById(R.id.tv_model)).getText().toString());
        assertEquals("AA:BB:CC:DD:EE:01", ((TextView) about.findViewById(R.id.tv_mac)).getText().toString());
        AppStart.idle(Duration.ofSeconds(2));
        assertEquals(66, about.deviceInfo.getBattry());
        assertEquals(about.getString(R.string.unit_percent, 66),
                ((TextView) about.findViewById(R.id.tv_battery)).getText().toString());
        // The free space of the watch's first sync (2 of its 4 GB), as the sync About asks for reports it.
        AppStart.shownLabelled(about.findViewById(R.id.tv_store), "2.00GB/4.00GB");
    }
}
