package com.vivo.health.devices.watch.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.about.AboutWatchActivity;
import com.vivo.health.devices.watch.alarm.AlarmListActivity;
import com.vivo.health.devices.watch.dial.view.shop.DialShopActivity;
import com.vivo.health.devices.watch.ota.OTAActivity;
import com.vivo.health.devices.watch.ota.OTASettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Home → My devices → the connected watch: its device page opens; from it, About watch shows the
 * battery the watch reports with its percent sign, the alarm list opens (no alarm on the watch yet,
 * the delete bar hidden), the watch update's gear opens its settings, and the dial shop stays open
 * through a screen-off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class DevicePageFromStartTest {

    @Test
    public void theDevicePageAndTheScreensItOpens() throws Exception {
        WatchPage.server();
        DialMainActivity page = WatchPage.open(AppStart.run());
        assertFalse(page.isFinishing());

        page.findViewById(R.id.about_me).performClick();
        AboutWatchActivity about = WatchPage.next();
        AppStart.idle(Duration.ofSeconds(2));
        assertEquals("66%", ((TextView) about.findViewById(R.id.tv_battery)).getText().toString());

        page.findViewById(R.id.alarm_clock).performClick();
        AlarmListActivity alarms = WatchPage.next();
        AppStart.idle(Duration.ofSeconds(2));
        assertFalse(alarms.isFinishing());
        assertEquals(View.GONE, alarms.findViewById(R.id.btn_delete).getVisibility());
        assertEquals(View.VISIBLE, alarms.findViewById(R.id.alarm_none).getVisibility());

        // Watch update: the settings gear on its title bar opens the update settings.
        AppStart.tap(page.findViewById(R.id.update_watch), "Watch update");
        OTAActivity update = WatchPage.next();
        AppStart.tap(update.getTitleBar().getRightImg());
        assertEquals(OTASettingActivity.class, WatchPage.next().getClass());

        page.findViewById(R.id.dial_shop).performClick();
        DialShopActivity shop = AppStart.open(shadowOf(page).getNextStartedActivity());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppStart.idle(Duration.ofSeconds(1));
        assertFalse(shop.isFinishing());
    }
}
