package com.vivo.health.devices.watch.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.bean.AlarmBean;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.alarm.service.AlarmDBHelper;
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
 * From the device page's alarm entry, the alarm list adds, edits and deletes an alarm on the
 * watch: each is shown in the list and stored once the watch's stand-in has taken it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class AlarmListFromStartTest {

    @Test
    public void alarmsAreAddedEditedAndDeleted() throws Exception {
        AppStart.run();
        // the device page's alarm entry
        ARouter.getInstance().build("/device/alarm/AlarmListActivity").navigation();
        AlarmListActivity list = AppStart.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppStart.idle(Duration.ofSeconds(2));
        ListView alarms = list.findViewById(R.id.alarms_list);
        assertEquals(0, alarms.getAdapter().getCount());

        // add 07:30
        list.getTitleBar().getRightImg().performClick();
        AlarmEditActivity add = AppStart.follow(list);
        BBKTimePicker picker = add.findViewById(R.id.time_pick);
        picker.setCurrentHour(7);
        picker.setCurrentMinute(30);
        add.getTitleBar().getRightText().performClick();
        AppStart.idle(Duration.ofSeconds(2));
        assertTrue(add.isFinishing());
        returnResult(list, add);
        assertEquals(1, alarms.getAdapter().getCount());
        assertEquals("07:30", time(alarms));
        assertEquals(7, stored(1).get(0).getHour());

        // edit it to 08:15
        alarms.performItemClick(alarms.getAdapter().getView(0, null, alarms), 0, 0);
        AlarmEditActivity edit = AppStart.follow(list);
        picker = edit.findViewById(R.id.time_pick);
        picker.setCurrentHour(8);
        picker.setCurrentMinute(15);
        edit.getTitleBar().getRightText().performClick();
        AppStart.idle(Duration.ofSeconds(2));
        returnResult(list, edit);
        assertEquals(1, alarms.getAdapter().getCount());
        assertEquals("08:15", time(alarms));
        AppStart.await(() -> AlarmDBHelper.findAlarmBeanAll(OnlineDeviceManager.getDeviceId()).get(0).getHour() == 8);

        // delete it: edit mode, check it, delete, confirm
        list.getTitleBar().getRightText().performClick();
        alarms.performItemClick(alarms.getAdapter().getView(0, null, alarms), 0, 0);
        list.findViewById(R.id.btn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_sure).performClick();
        AppStart.idle(Duration.ofSeconds(2));
        assertEquals(0, alarms.getAdapter().getCount());
        stored(0);
    }

    private static String time(ListView alarms) {
        return ((TextView) alarms.getAdapter().getView(0, null, alarms).findViewById(R.id.alarm_time)).getText().toString();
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
