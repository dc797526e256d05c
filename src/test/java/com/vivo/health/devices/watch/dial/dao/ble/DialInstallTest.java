/*
 * Checks the dial helper's BLE install and change-current-dial calls against a scripted watch
 * link. Each install queues the watch's raw reply, subscribes to installDial with a TestObserver,
 * settles the link and returns the single response. The link records each sent message and its
 * payload in order, so index 0 is the install request. The personalized flag decides how the reply
 * is read: a custom dial's trailing config is parsed, while a plain dial's config keeps its zero
 * and null defaults.
 */
package com.vivo.health.devices.watch.dial.dao.ble;

import static com.vivo.health.devices.watch.WatchLink.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vivo.health.devices.watch.WatchLink;
import com.vivo.health.devices.watch.dial.dao.entity.ble.response.BleDialInstallResp;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;

import io.reactivex.observers.TestObserver;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class DialInstallTest {
    @After
    public void tearDown() {
        WatchLink.reset();
    }

    private WatchLink link;

    @Before
    public void setUp() {
        link = WatchLink.install();
        DialBleHelper.getInstance().onInit();
    }

    /**
     * Only the personalized flag varies in the DialInfo. The method returns the one value the
     * observer received.
     */
    private BleDialInstallResp install(boolean personalized, byte[] watchReply) {
        link.reply(watchReply);
        // a built-in dial: no file goes over, the install names no file
        TestObserver<BleDialInstallResp> observer = DialBleHelper.getInstance()
                .installDial(new DialInfo(1001, "d", "", personalized, "", "", true), null).test();
        WatchLink.settle();
        // This fails the test if the install emitted no value or more than one. It does not check
        // that the stream completed.
        observer.assertValueCount(1);
        return observer.values().get(0);
    }

    @Test
    public void customDial_installRequestAndTheWatchConfigOfIt() {
        // code 0, dial 1001 at position 2, custom, colour 3, background 4, shortcuts 5 and 6
        BleDialInstallResp resp = install(true, bytes(0x00, 0xcd, 0x03, 0xe9, 0x02, 0x01, 0x03, 0x04, 0x92, 0x05, 0x06));

        // Business 1, command 1 is the install request.
        assertEquals(1, link.sent.get(0).getBusinessId());
        assertEquals(1, link.sent.get(0).getCommandId());
        // dial id, not deleted, personalized, file id ""
        assertArrayEquals(bytes(0xcd, 0x03, 0xe9, 0xc2, 0xc3, 0xa0), link.payloads.get(0));
        assertEquals(0, resp.code);
        assertEquals(1001, resp.dialId);
        assertEquals(2, resp.order);
        assertEquals(1001, resp.config.dialId);
        assertEquals(3, resp.config.color);
        assertEquals(4, resp.config.background);
        assertEquals(List.of(5, 6), resp.config.shortcutIdList);
    }

    @Test
    public void plainDial_leavesTheConfigUnread() {
        // This reply also has bytes after the position. With personalized false they are left
        // unread, as the default config below shows.
        BleDialInstallResp resp = install(false, bytes(0x00, 0xcd, 0x03, 0xe9, 0x01, 0x00, 0x03, 0x04));

        assertEquals(1001, resp.dialId);
        assertEquals(1, resp.order);
        // Zero and null are the config's defaults, showing nothing from the reply reached it.
        assertEquals(0, resp.config.dialId);
        assertEquals(0, resp.config.color);
        assertNull(resp.config.shortcutIdList);
    }

    @Test
    public void changeCurrentDial_watchAnswersWithAnError_theChangeFails() {
        // With a null reply, changeCurrentDial ends in an IllegalStateException instead of a
        // value.
        link.reply(null);
        TestObserver<?> observer = DialBleHelper.getInstance()
                .changeCurrentDial(new DialInfo(1001, "d", "", false, "", "", true), 1).test();
        WatchLink.settle();

        observer.assertError(IllegalStateException.class);
    }
}
