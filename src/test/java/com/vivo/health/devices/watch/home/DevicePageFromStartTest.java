/*
 * Walks from the app's start to the watch's device page and opens each screen it leads to in turn:
 * about, alarms, update and its settings, dial shop, widgets, workouts, and the schedule switch.
 * Before the start, the server's widget list is primed, Build.BRAND is set, and an assistant
 * package carrying schedule-support metadata is installed. Changes are checked by reopening the
 * screen or the page and reading the new state. The helpers wait for the widgets page to hold its
 * items and read a widget's name or the workout-recognition switch.
 */
package com.vivo.health.devices.watch.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.DevicesApplicationLifecycleImpl;
import com.vivo.health.devices.watch.about.AboutWatchActivity;
import com.vivo.health.devices.watch.alarm.AlarmListActivity;
import com.vivo.health.devices.watch.dial.view.shop.DialShopActivity;
import com.vivo.health.devices.watch.ota.OTAActivity;
import com.vivo.health.devices.watch.ota.OTASettingActivity;
import com.vivo.health.main.activity.MainActivity;
import com.vivo.healthview.widget.BbkMoveBoolButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Home → My devices → the connected watch: its device page opens, titled; from it, About watch
 * shows the battery the watch reports with its percent sign, the alarm list opens (no alarm on the
 * watch yet,
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class DevicePageFromStartTest {

    @Test
    public void theDevicePageAndTheScreensItOpens() throws Exception {
        // Two widgets come back in id order, Weather then Steps.
        WatchPage.server().answer("/terminal/api/v1/watch/widget/list",
                "{\"code\":0,\"data\":[{\"id\":1,\"name\":\"Weather\"},{\"id\":2,\"name\":\"Steps\"}]}");
        // The schedule is for a vivo phone whose assistant app serves the watch's schedule.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "vivo");
        PackageInfo assistant = new PackageInfo();
        assistant.packageName = "com.vivo.assistant";
        assistant.applicationInfo = new ApplicationInfo();
        assistant.applicationInfo.packageName = assistant.packageName;
        assistant.applicationInfo.metaData = new Bundle();
        // The assistant's metadata holds schedule-support version 1; with it, the schedule switch
        // below is expected to start checked.
        assistant.applicationInfo.metaData.putInt("jovi_watch_schedule_support_version", 1);
        // installPackage registers the package with Robolectric's package manager, so the app can
        // look it up by name.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(assistant);
        MainActivity main = AppStart.run();
        DialMainActivity page = WatchPage.open(main);
        // The page must stay open after being reached, not finish at once.
        assertFalse(page.isFinishing());
        assertNotNull(AppStart.shown(page.findViewById(R.id.titlebar_title), "My watch"));

        page.findViewById(R.id.about_me).performClick();
        AboutWatchActivity about = WatchPage.next();
        // Two seconds of idle give the watch's battery reply time to reach the about screen before
        // its text is read.
        AppStart.idle(Duration.ofSeconds(2));
        assertEquals("66%", ((TextView) about.findViewById(R.id.tv_battery)).getText().toString());

        page.findViewById(R.id.alarm_clock).performClick();
        AlarmListActivity alarms = WatchPage.next();
        AppStart.idle(Duration.ofSeconds(2));
        assertFalse(alarms.isFinishing());
        // With no alarms, the delete button is gone and the empty view is shown.
        assertEquals(View.GONE, alarms.findViewById(R.id.btn_delete).getVisibility());
        assertEquals(View.VISIBLE, alarms.findViewById(R.id.alarm_none).getVisibility());

        // Watch update: the settings gear on its title bar opens the update settings.
        AppStart.tap(page.findViewById(R.id.update_watch), "Watch update");
        OTAActivity update = WatchPage.next();
        // The right image of the update screen's title bar is the settings gear.
        AppStart.tap(update.getTitleBar().getRightImg());
        assertEquals(OTASettingActivity.class, WatchPage.next().getClass());

        page.findViewById(R.id.dial_shop).performClick();
        DialShopActivity shop = AppStart.open(shadowOf(page).getNextStartedActivity());
        // The screen-off broadcast is sent while the dial shop is open; the shop must not finish
        // in response.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppStart.idle(Duration.ofSeconds(1));
        assertFalse(shop.isFinishing());

        AppStart.click(page.findViewById(R.id.manage_pendant), "Widgets");
        RecyclerView widgets = widgets();
        // Of the four items, Steps is read at position 1 and Weather at 3, so the page's order is
        // not the server's.
        assertEquals("Steps", widget(widgets, 1));
        assertEquals("Weather", widget(widgets, 3));
        // Tapping Weather's option and then Done, followed by reopening the widgets page, moves
        // Weather to position 2.
        AppStart.click(WatchPage.row(widgets, 3).findViewById(R.id.iv_watch_widget_option), "Weather");
        AppStart.click(((Activity) widgets.getContext()).findViewById(R.id.titlebar_right_text), "Done");
        AppStart.idle(Duration.ofSeconds(2));
        AppStart.click(page.findViewById(R.id.manage_pendant), "Widgets");
        assertEquals("Weather", widget(widgets(), 2));

        AppStart.click(page.findViewById(R.id.sports), "Workouts");
        BbkMoveBoolButton recognition = workoutRecognition();
        // Workout recognition starts on; after it is tapped and the page reopened, it reads off.
        assertTrue(recognition.isChecked());
        AppStart.click(recognition, "Workout recognition");
        AppStart.idle(Duration.ofSeconds(2));
        AppStart.click(page.findViewById(R.id.sports), "Workouts");
        assertFalse(workoutRecognition().isChecked());

        BbkMoveBoolButton schedule = page.findViewById(R.id.my_schedule_setting);
        assertTrue(schedule.isChecked());
        AppStart.click(schedule, "Schedule");
        AppStart.idle(Duration.ofSeconds(2));
        // The mock client's private schedule field is read by reflection; 0 shows the off setting
        // reached it.
        assertEquals(0, (int) ReflectionHelpers.getField(DevicesApplicationLifecycleImpl.mockBleClient, "schedule"));
        page.finish();
        // The page is finished and opened afresh, so the switch being unchecked comes from kept
        // state and not from the old view.
        assertFalse(((BbkMoveBoolButton) WatchPage.open(main).findViewById(R.id.my_schedule_setting)).isChecked());
    }

    /** The widgets page, as the watch's widgets fill it: always shown, then to choose from. */
    private static RecyclerView widgets() throws Exception {
        RecyclerView widgets = WatchPage.next().findViewById(R.id.rv_widget_manager);
        // Waits until exactly four items are listed.
        AppStart.awaitTicking(() -> widgets.getAdapter().getItemCount() == 4);
        return widgets;
    }

    private static String widget(RecyclerView widgets, int position) {
        return ((TextView) WatchPage.row(widgets, position).findViewById(R.id.tv_widget_name)).getText().toString();
    }

    /** The workouts page's switch, as the watch's settings set it. */
    private static BbkMoveBoolButton workoutRecognition() throws Exception {
        Activity workouts = WatchPage.next();
        AppStart.idle(Duration.ofSeconds(2));
        // The workout-recognition switch is in row 1 of the workouts list.
        return WatchPage.row(workouts.findViewById(R.id.rv_container), 1).findViewById(R.id.bar_onoff);
    }
}
