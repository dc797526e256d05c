/*
 * Checks the alarm module's exchange with a watch through WatchLink, which records each message
 * the app sends with its encoded payload and answers it from queued watch bytes. Each test starts
 * from an empty alarm table, a fresh link installed as the device service's client with Rx running
 * in place, and an initialised AlarmModule. A reply has to be queued before the call that sends
 * the message, and WatchLink.settle must run before the recorded payloads or callbacks are
 * checked. The alarm writes land asynchronously, so stored polls until the expected ids are there.
 */
package com.vivo.health.devices.watch.alarm;

import static com.vivo.health.devices.watch.WatchLink.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.framework.bean.AlarmBean;
import com.vivo.framework.CommonInit;
import com.vivo.framework.TestUserDatabase;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.health.devices.watch.WatchLink;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmEditRequest;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmListIncomeResponse;
import com.vivo.health.devices.watch.alarm.service.AlarmBleHelper;
import com.vivo.health.devices.watch.alarm.service.AlarmDBHelper;
import com.vivo.health.devices.watch.alarm.service.AlarmModule;
import com.vivo.health.devices.watch.alarm.service.AlarmSyncHelper;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class AlarmSyncTest {
    /**
     * Gives Rx back its own schedulers after each test, because install swaps the io and
     * main-thread schedulers for the trampoline for the whole process.
     */
    @After
    public void tearDown() {
        WatchLink.reset();
    }

    private WatchLink link;
    private AlarmModule module;

    @Before
    public void setUp() throws Exception {
        TestUserDatabase.open(RuntimeEnvironment.getApplication());
        // the device session outlives a test: start from no alarms
        CommonInit.INSTANCE.getDaoSession2().getAlarmBeanDao().deleteAll();
        // The link is installed before the module is created, so every message the module sends
        // goes through it.
        link = WatchLink.install();
        module = new AlarmModule();
        module.onInit();
    }

    private static AlarmBean alarm(int id, int hour, int minutes, boolean on, int freq, int snooze) {
        AlarmBean bean = new AlarmBean();
        bean.setAlarmId(id);
        bean.setHour(hour);
        bean.setMinutes(minutes);
        bean.setState(on);
        bean.setFreq(freq);
        bean.setSnooze(snooze);
        return bean;
    }

    /** The stored alarms once their ids are these: a replaced list is written by an async session. */
    private static List<AlarmBean> stored(Integer... alarmIds) throws InterruptedException {
        // Polls every 10 ms for at most 5 s. On timeout it returns whatever is stored, so the
        // caller's size and field assertions report the mismatch. Sorting by id makes the order
        // match the expected ids: stored(1, 2) puts the 6:00 alarm first.
        long until = System.currentTimeMillis() + 5_000;
        while (true) {
            List<AlarmBean> list = new ArrayList<>(AlarmDBHelper.findAlarmBeanAll(AlarmModule.deviceId));
            list.sort(Comparator.comparingInt(AlarmBean::getAlarmId));
            List<Integer> ids = new ArrayList<>();
            list.forEach(bean -> ids.add(bean.getAlarmId()));
            if (ids.equals(Arrays.asList(alarmIds)) || System.currentTimeMillis() > until) {
                return list;
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void newAlarm_isSentInFieldOrder_andTakesTheIdTheWatchGives() throws Exception {
        // the watch accepts: code 0, id 3, timestamp 2000
        link.reply(bytes(0x00, 0x03, 0xcd, 0x07, 0xd0));
        // Id 99 is the app's own number; the test expects the watch's id 3 to replace it.
        AlarmBean bean = alarm(99, 7, 30, true, 31, 10);
        bean.setDeviceId(AlarmModule.deviceId);
        AlarmEditRequest request = new AlarmEditRequest();
        request.setAlarm(bean);
        request.setTimestamp(1000);
        List<AlarmBean> edited = new ArrayList<>();
        AlarmSyncHelper helper = new AlarmSyncHelper(AlarmModule.deviceId);
        helper.setCallback(new AlarmSyncHelper.AlarmEditCallback() {
            @Override public void onAlarmEdited(AlarmBean alarmBean) { edited.add(alarmBean); }
            @Override public void onAlarmsDeleted(List<AlarmBean> alarmBeans) { }
            @Override public void onAlarmListSynced(List<AlarmBean> alarmBeans) { }
            @Override public void onError(String msg) { }
        });

        // The request goes out along the app's usual send path, together with bean, whose id is
        // checked afterwards.
        helper.sendToDeviceAndCloud(AlarmBleHelper.transBLEReqToObservable(request), bean);
        // Without this, the mock's one-second reply delay would still be pending, and neither the
        // callback nor the bean would reflect the watch's answer.
        WatchLink.settle();

        // the alarm as a 6-byte blob (id 99, 7:30, on, days 31, snooze 10), then the timestamp
        assertEquals(6, link.sent.get(0).getBusinessId());
        assertEquals(1, link.sent.get(0).getCommandId());
        assertArrayEquals(bytes(0xc4, 0x06, 0x63, 0x07, 0x1e, 0xc3, 0x1f, 0x0a, 0xcd, 0x03, 0xe8),
                link.payloads.get(0));
        assertEquals(1, edited.size());
        // The same bean object now carries the watch's id 3 instead of 99.
        assertEquals(3, bean.getAlarmId());
        // Waiting for the ids to be exactly [3] also shows that no row kept the app's id 99.
        List<AlarmBean> stored = stored(3);
        assertEquals(1, stored.size());
        assertEquals(3, stored.get(0).getAlarmId());
        assertEquals(30, stored.get(0).getMinutes());
    }

    @Test
    public void onConnect_theWatchListReplacesTheLocalAlarms() throws Exception {
        AlarmBean old = alarm(9, 5, 0, true, 0, 0);
        old.setDeviceId(AlarmModule.deviceId);
        AlarmDBHelper.saveAlarmToDB(old);
        // the async session's write lands before the connect looks for the local alarms
        assertEquals(1, stored(9).size());
        // code 0, one alarm (id 4, 8:00, on, once, no snooze), sync time 4000
        link.reply(bytes(0x00, 0x91, 0xc4, 0x06, 0x04, 0x08, 0x00, 0xc3, 0x00, 0x00, 0xcd, 0x0f, 0xa0));

        // The reply was queued before this call because the connect sends the list request
        // straight away, and buildResponse takes the next queued answer.
        module.onConnected(DeviceModuleService.getInstance(), new ConnectInfo());
        WatchLink.settle();

        // the full list is asked for: bid 6, cmd 3, timestamp 0
        assertEquals(3, link.sent.get(0).getCommandId());
        assertArrayEquals(bytes(0x00), link.payloads.get(0));
        // Waiting for the ids to be exactly [4] proves that local alarm 9 was removed, not just
        // that alarm 4 was added.
        List<AlarmBean> stored = stored(4);
        assertEquals(1, stored.size());
        assertEquals(4, stored.get(0).getAlarmId());
        assertEquals(8, stored.get(0).getHour());
        assertTrue(stored.get(0).getState());
    }

    @Test
    public void listPushedByTheWatch_isStoredAndAcknowledged() throws Exception {
        DeviceModuleService service = DeviceModuleService.getInstance();
        // Registering the module under business id 6 lets the service route the incoming alarm
        // list below to it; the other tests call the module directly.
        service.registerDeviceModule(module, 6);
        // two alarms: (1, 6:00, off, once, snooze 5) and (2, 22:45, on, every day, no snooze); time 3000
        byte[] payload = bytes(0x92,
                0xc4, 0x06, 0x01, 0x06, 0x00, 0xc2, 0x00, 0x05,
                0xc4, 0x06, 0x02, 0x16, 0x2d, 0xc3, 0x7f, 0x00,
                0xcd, 0x0b, 0xb8);

        // parse decodes the bytes as the watch's command 4 under business id 6, and the service
        // receives the result as it would an unsolicited frame from the watch.
        service.onNotificationCallback(MessageRegister.parse(6, 4, payload));
        WatchLink.settle();

        List<AlarmBean> stored = stored(1, 2);
        assertEquals(2, stored.size());
        assertEquals(6, stored.get(0).getHour());
        assertFalse(stored.get(0).getState());
        assertEquals(5, stored.get(0).getSnooze());
        assertEquals(22, stored.get(1).getHour());
        assertEquals(45, stored.get(1).getMinutes());
        assertEquals(127, stored.get(1).getFreq());
        // The acknowledgement is the first message the app sends in this test, so it sits at index
        // 0 of the link's record, and its payload is the single status byte.
        Message ack = link.sent.get(0);
        assertTrue(ack instanceof AlarmListIncomeResponse);
        assertEquals(0x84, ack.getCommandId());
        assertArrayEquals(bytes(0x00), link.payloads.get(0));
    }
}
