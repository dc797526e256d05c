/*
 * Drives the app from its start to the watch's device page and through the health screens. On each
 * screen it waits for the expected row count, checks titles, taps a switch, and reads back the
 * value stored in that screen's preferences file. Screens are picked up as the activity started
 * last, so each one is read right after the tap that opens it. The helpers wait for a list's rows,
 * tap a switch and idle the looper, and read a named private preferences file.
 */
package com.vivo.health.devices.watch.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.home.DialMainActivity;
import com.vivo.health.devices.watch.home.WatchPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * From the device page: the watch's health settings show their rows (the home list, heart rate,
 * sleep, stress) and each switch turned on goes to the watch, which answers, so the setting is
 * stored; fall detection shows its tip, contact and switch, and its switch goes to the watch too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class WatchHealthFromStartTest {

    @Test
    public void healthSettingsAndFallDetectionShowTheirRowsAndSendTheirSwitches() throws Exception {
        // The setting-option list is answered before the app starts, so the reply is ready from
        // the first request. Each list holds one option with its text and value.
        WatchPage.server().answer("/terminal/api/v1/watch/settingOption/list", "{\"code\":0,\"data\":{"
                + "\"high_heart_rate\":[{\"text\":\"130 bpm\",\"value\":130}],"
                + "\"low_heart_rate\":[{\"text\":\"45 bpm\",\"value\":45}],"
                + "\"exercise_heart_rate\":[{\"text\":\"190 bpm\",\"value\":190}]}}");
        DialMainActivity page = WatchPage.open(AppStart.run());

        page.findViewById(R.id.health).performClick();
        // The health home list is expected to hold 7 rows, with heart rate at position 2 and the
        // breathing reminder at 6.
        RecyclerView home = list(WatchPage.next(), 7);
        assertEquals("Heart rate", title(WatchPage.row(home, 2)));
        assertEquals("Breathing reminder", title(WatchPage.row(home, 6)));
        switchOn(WatchPage.row(home, 6));
        // The breathing reminder is stored as an int; 1 means on, and 0 is the default when
        // nothing was written.
        assertEquals(1, prefs("health_breathe_notify").getInt("breathe_notify", 0));

        // The home list's RecyclerView is kept and reused to open heart rate, sleep and stress in
        // turn.
        WatchPage.row(home, 2).performClick();
        RecyclerView heartRate = list(WatchPage.next(), 7);
        switchOn(WatchPage.row(heartRate, 1));
        // The heart-rate switch at row 1 is stored as continuous_detection.
        assertEquals(1, prefs("health_heart_rate").getInt("continuous_detection", 0));

        // Row 3 opens sleep and row 4 opens stress; each of those lists is expected to hold 3
        // rows.
        WatchPage.row(home, 3).performClick();
        RecyclerView sleep = list(WatchPage.next(), 3);
        assertEquals("Sleep monitoring", title(WatchPage.row(sleep, 1)));
        switchOn(WatchPage.row(sleep, 1));
        assertEquals(1, prefs("health_sleep").getInt("sleep_detection", 0));

        WatchPage.row(home, 4).performClick();
        RecyclerView stress = list(WatchPage.next(), 3);
        switchOn(WatchPage.row(stress, 1));
        assertEquals(1, prefs("health_pressure").getInt("pressure_continuous_detection", 0));

        // Fall detection is opened from the device page, not from the health home list, and its
        // list holds 6 rows.
        page.findViewById(R.id.fall_detection).performClick();
        RecyclerView fall = list(WatchPage.next(), 6);
        // Row 1 carries the tip text; only its start is checked.
        assertTrue(((TextView) WatchPage.row(fall, 1).findViewById(R.id.tv_content)).getText().toString()
                .startsWith("After a fall"));
        assertEquals("Fall detection", title(WatchPage.row(fall, 5)));
        switchOn(WatchPage.row(fall, 5));
        // Unlike the other settings, fall detection stores a boolean. With false as the default,
        // the check passes only if true was written.
        assertTrue(prefs("health_fall_notice").getBoolean("fall_alert", false));
    }

    /** The screen's list, once it holds its rows. */
    private static RecyclerView list(Activity screen, int rows) throws InterruptedException {
        // The view is looked up once; the await below re-reads its adapter until the count
        // matches, so the list may still be filling when the screen opens.
        RecyclerView list = screen.findViewById(R.id.rv_container);
        // An exact count is required, so a list with more rows than expected keeps the wait going.
        AppStart.await(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Taps the row's switch on; the watch answers within its second. */
    private static void switchOn(View row) {
        row.findViewById(R.id.bar_onoff).performClick();
        // Idling two seconds runs the main looper past the watch's answer, so the stored value can
        // be read straight after.
        AppStart.idle(Duration.ofSeconds(2));
    }

    private static SharedPreferences prefs(String name) {
        // MODE_PRIVATE with the same name opens the file the app writes for that setting.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
