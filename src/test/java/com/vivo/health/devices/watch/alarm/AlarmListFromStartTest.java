package com.vivo.health.devices.watch.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.bean.AlarmBean;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.alarm.service.AlarmDBHelper;
import com.vivo.health.devices.watch.home.WatchPage;
import com.vivo.healthview.widget.BBKTimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * From the device page's alarm entry, the alarm list adds two alarms on the watch; a tap on a row
 * opens its editor, which edits one and deletes the other; the list deletes the last: each is shown
 * in the list and stored once the watch's stand-in has taken it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class AlarmListFromStartTest {

    @Test
    public void alarmsAreAddedEditedAndDeleted() throws Exception {
        WatchPage.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device page's alarm entry
        AppStart.tap(WatchPage.open(AppStart.run()).findViewById(R.id.alarm_clock));
        AlarmListActivity list = AppStart.next();
        AppStart.idle(Duration.ofSeconds(2));
        ListView alarms = list.findViewById(R.id.alarms_list);
        assertEquals(0, alarms.getAdapter().getCount());

        // add 07:30 and 09:00
        list.getTitleBar().getRightImg().performClick();
        save(list, AppStart.follow(list), 7, 30);
        assertEquals(1, alarms.getAdapter().getCount());
        assertEquals("07:30", time(alarms, 0));
        assertEquals(7, stored(1).get(0).getHour());
        list.getTitleBar().getRightImg().performClick();
        save(list, AppStart.follow(list), 9, 0);
        stored(2);

        // a tap on the first row opens its editor: it becomes 08:15
        tapRow(alarms, 0);
        save(list, AppStart.follow(list), 8, 15);
        assertEquals("08:15", time(alarms, 0));
        AppStart.await(() -> AlarmDBHelper.findAlarmBeanAll(OnlineDeviceManager.getDeviceId()).get(0).getHour() == 8);

        // a tap on the second row opens its editor, whose Delete, confirmed, takes it off the watch
        tapRow(alarms, 1);
        AlarmEditActivity edit = AppStart.follow(list);
        AppStart.click(edit.findViewById(R.id.btn_delete), "Delete");
        AppStart.idle(Duration.ofMillis(100));
        AppStart.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure), "OK");
        AppStart.idle(Duration.ofSeconds(2));
        returnResult(list, edit);
        assertEquals(1, alarms.getAdapter().getCount());
        assertEquals(8, stored(1).get(0).getHour());

        // delete the other: edit mode, check it, delete, confirm
        list.getTitleBar().getRightText().performClick();
        tapRow(alarms, 0);
        list.findViewById(R.id.btn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_sure).performClick();
        AppStart.idle(Duration.ofSeconds(2));
        assertEquals(0, alarms.getAdapter().getCount());
        stored(0);
    }

    private static String time(ListView alarms, int position) {
        return ((TextView) alarms.getAdapter().getView(position, null, alarms).findViewById(R.id.alarm_time)).getText().toString();
    }

    /** Sets the editor's time, saves it and hands the result back to the list. */
    private static void save(AlarmListActivity list, AlarmEditActivity editor, int hour, int minute) {
        BBKTimePicker picker = editor.findViewById(R.id.time_pick);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        editor.getTitleBar().getRightText().performClick();
        AppStart.idle(Duration.ofSeconds(2));
        assertTrue(editor.isFinishing());
        returnResult(list, editor);
    }

    /** Taps a row of the list as a finger does: shown and sized, touched down and up at its middle. */
    private static void tapRow(ListView alarms, int position) {
        AppStart.idle(Duration.ofMillis(100));
        View row = alarms.getChildAt(position - alarms.getFirstVisiblePosition());
        assertTrue(row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        alarms.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        alarms.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppStart.idle(Duration.ofMillis(500));
    }

    /** Hands the finished editor's result back to the list, as the system does. */
    private static void returnResult(Activity to, Activity from) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The alarms stored for the connected watch, once there are count of them. */
    private static List<AlarmBean> stored(int count) throws InterruptedException {
        AppStart.await(() -> AlarmDBHelper.findAlarmBeanAll(OnlineDeviceManager.getDeviceId()).size() == count);
        return AlarmDBHelper.findAlarmBeanAll(OnlineDeviceManager.getDeviceId());
    }
}
