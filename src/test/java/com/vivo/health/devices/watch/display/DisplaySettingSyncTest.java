/*
 * Tests DisplayLogic against a scripted watch link in three cases: setting the screen-off time
 * from the phone, and the watch itself reporting a new screen-off time or a raise-to-wake change.
 * Setup registers the display BLE module under business 10, marks it connected, builds the logic
 * with a main-looper handler and queries the device config. Each test checks the message sent (or
 * the acknowledgement), what DeviceConfigHelper stores for the online device, and the `what` codes
 * the screen handler received.
 */
package com.vivo.health.devices.watch.display;

import static com.vivo.health.devices.watch.WatchLink.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.TestUserDatabase;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.health.devices.watch.WatchLink;
import com.vivo.health.devices.watch.display.ble.DisplayBleModule;
import com.vivo.health.devices.watch.display.logic.DisplayLogic;
import com.vivo.health.devices.watch.pwd.helper.DeviceConfigHelper;
import com.vivo.health.lib.ble.api.message.MessageRegister;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class DisplaySettingSyncTest {
    private WatchLink link;
    private DisplayLogic logic;
    /** what of each message the settings screen got */
    private final List<Integer> screen = new ArrayList<>();
    /**
     * List.add returns true, so the callback reports every message as handled after recording its
     * `what`.
     */
    private final Handler screenHandler = new Handler(Looper.getMainLooper(), msg -> screen.add(msg.what));

    @Before
    public void setUp() throws Exception {
        TestUserDatabase.open(RuntimeEnvironment.getApplication());
        link = WatchLink.install();
        DeviceModuleService service = DeviceModuleService.getInstance();
        DisplayBleModule module = DisplayBleModule.instance();
        module.onInit();
        // Registered under 10, the business id that both the sent requests and the notifications
        // below use.
        service.registerDeviceModule(module, 10);
        module.onConnected(service, new ConnectInfo());
        logic = new DisplayLogic(RuntimeEnvironment.getApplication(), screenHandler);
        logic.queryDeviceConfig();
    }

    @After
    public void tearDown() {
        WatchLink.reset();
        logic.release();
    }

    @Test
    public void newScreenOffTime_isSentAndStoredOnceTheWatchAccepts() {
        // The watch's one-byte acceptance is queued before the update is sent.
        link.reply(bytes(0x00));

        logic.updateScreenOffTime(3);
        WatchLink.settle();

        // Business 10, command 2 carries the new index as its single payload byte.
        assertEquals(10, link.sent.get(0).getBusinessId());
        assertEquals(2, link.sent.get(0).getCommandId());
        assertArrayEquals(bytes(0x03), link.payloads.get(0));
        // Read after settling, once the acceptance has arrived.
        assertEquals(3, DeviceConfigHelper.queryDeviceConfig(OnlineDeviceManager.getDeviceId()).screenOffTimeIndex);
        // A screen-off change reaches the screen as `what` 4; the raise-to-wake test below gets 3.
        assertEquals(List.of(4), screen);
    }

    @Test
    public void screenOffTimeSetOnTheWatch_isStoredShownAndAcknowledged() {
        // status 0, index 4 (a new config has index 2)
        DeviceModuleService.getInstance().onNotificationCallback(MessageRegister.parse(10, 5, bytes(0x00, 0x04)));
        // The notification (command 5) goes straight to the service's notification callback, as if
        // the watch had sent it. Settling then lets the acknowledgement go out over the link.
        WatchLink.settle();

        assertEquals(4, DeviceConfigHelper.queryDeviceConfig(OnlineDeviceManager.getDeviceId()).screenOffTimeIndex);
        assertEquals(List.of(4), screen);
        // The watch's report is acknowledged with command 133 and a single zero byte. The
        // raise-to-wake report gets 134.
        assertEquals(133, link.sent.get(0).getCommandId());
        assertArrayEquals(bytes(0x00), link.payloads.get(0));
    }

    @Test
    public void raiseToWakeSetOnTheWatch_isStoredAndAcknowledged() {
        // status 0, switched on
        DeviceModuleService.getInstance().onNotificationCallback(MessageRegister.parse(10, 6, bytes(0x00, 0xc3)));
        // Command 6 is the raise-to-wake report; the stored flag and the acknowledgement are
        // checked after settling.
        WatchLink.settle();

        assertEquals(true, DeviceConfigHelper.queryDeviceConfig(OnlineDeviceManager.getDeviceId()).raiseScreenOn);
        assertEquals(List.of(3), screen);
        assertEquals(134, link.sent.get(0).getCommandId());
        assertArrayEquals(bytes(0x00), link.payloads.get(0));
    }
}
