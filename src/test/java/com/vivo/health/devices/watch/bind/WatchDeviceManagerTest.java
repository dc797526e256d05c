/*
 * Drives WatchDeviceManager through connects against a scripted watch link. Each test queues the
 * watch's answer to the device-info request, starts a connect, then settles the link so the
 * exchange completes. A registered listener records each connection state number in `heard`. The
 * tests then check those states, the DeviceInfoBean rows in the test user database, and the online
 * device's id, info and recorded start type. Teardown resets the link and clears the static
 * OnlineDeviceManager.deviceInfo, so one test's connected watch does not carry into the next.
 */
package com.vivo.health.devices.watch.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.TestUserDatabase;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.control.ConnDevice;
import com.vivo.framework.devices.control.bind.ConnectMode;
import com.vivo.framework.devices.control.conn.ConnStartType;
import com.vivo.health.devices.watch.WatchLink;
import com.vivo.health.devices.watch.deviceinfo.DeviceInfoRequest;
import com.vivo.health.devices.watch.deviceinfo.DeviceInfoModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class WatchDeviceManagerTest {
    private WatchLink link;
    private WatchDeviceManager manager;
    /** The connection states the listeners heard, in order. */
    private final List<Integer> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestUserDatabase.open(RuntimeEnvironment.getApplication());
        DeviceInfoModule.registerDeviceInfoMessage();
        link = WatchLink.install();
        manager = new WatchDeviceManager();
        // The callback keeps only the state number, so `heard` holds the order of states and
        // nothing about the device or info.
        manager.registerConnectionStateChangeCallback((device, state, info) -> heard.add(state.getState()));
    }

    @After
    public void tearDown() {
        WatchLink.reset();
        OnlineDeviceManager.deviceInfo = null;
    }

    @Test
    public void aBoundWatchIsStored_andAReconnectUpdatesItsRecord() throws Exception {
        // The answer is queued before the connect so that it is ready when the request goes out
        // during the connect's work.
        link.replyTo(DeviceInfoRequest.class, firstSync(66));
        manager.connectAsync(scanned("AA:BB:CC:DD:EE:02"), mode(ConnStartType.BIND), 0);
        WatchLink.settle();

        // The success path starts with the same state as the failing test below, then ends in 0
        // where the failing path ends in 3.
        assertEquals(Arrays.asList(1, 0), heard);
        List<DeviceInfoBean> stored = CommonInit.INSTANCE.getDaoSession().getDeviceInfoBeanDao().loadAll();
        assertEquals(1, stored.size());
        // the scanned address, the id the watch told (its serial number)
        assertEquals("AA:BB:CC:DD:EE:02", stored.get(0).getMacAddress());
        // The online id is taken from the serial string "SN42" in the answer, not from the address
        // packed after it. The stored row keeps the scanned address instead.
        assertEquals("SN42", OnlineDeviceManager.getDeviceId());
        // The sync context records how the connection started: BIND here, and AUTO_CONNECT after
        // the bare reconnect below.
        assertEquals(ConnStartType.BIND.getCode(), DeviceModuleService.getInstance().getSyncContext().connStartType);

        // the same watch again, as the start connects it: its one record is updated
        link.replyTo(DeviceInfoRequest.class, firstSync(50));
        // This ConnectMode has no start type set, and the check below shows that it is recorded as
        // AUTO_CONNECT.
        manager.connectAsync(new ConnectMode());
        WatchLink.settle();
        stored = CommonInit.INSTANCE.getDaoSession().getDeviceInfoBeanDao().loadAll();
        assertEquals(1, stored.size());
        // The count stays 1 and the battery is 50 rather than 66, so the existing row was
        // overwritten from the second answer instead of a second row being added.
        assertEquals(50, stored.get(0).getBattry());
        assertEquals(ConnStartType.AUTO_CONNECT.getCode(), DeviceModuleService.getInstance().getSyncContext().connStartType);
    }

    @Test
    public void aWatchThatDoesNotSayWhatItIs_isNotConnected() {
        // With a null reply the watch gives no device info. The connect ends in state 3, stores no
        // row and leaves the online device info null.
        link.reply(null);
        manager.connectAsync(scanned("AA:BB:CC:DD:EE:03"), mode(ConnStartType.BIND), 0);
        WatchLink.settle();

        assertEquals(Arrays.asList(1, 3), heard);
        assertEquals(0, CommonInit.INSTANCE.getDaoSession().getDeviceInfoBeanDao().count());
        assertNull(OnlineDeviceManager.getDeviceInfo());
    }

    /**
     * A ConnDevice carrying only an address, as a scan result would.
     */
    private static ConnDevice scanned(String mac) {
        ConnDevice device = new ConnDevice();
        device.setMac(mac);
        return device;
    }

    /**
     * A ConnectMode with only its start type set.
     */
    private static ConnectMode mode(ConnStartType type) {
        ConnectMode mode = new ConnectMode();
        mode.setConnStartType(type);
        return mode;
    }

    /** The watch's answer to the first device-info sync, as its bytes. */
    private static byte[] firstSync(int battery) throws Exception {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        packer.packShort((short) 0);
        // Only the battery value varies between calls, so a reconnect's answer differs from the
        // first only there. The fields must stay in this order and type for the answer to be read.
        packer.packInt(battery).packLong(4096).packLong(1024);
        packer.packString("Watch").packString("W1_1.0.0").packString("SN42").packString("AA:BB:CC:DD:EE:01").packString("W1");
        packer.packInt(0);
        return packer.toByteArray();
    }
}
