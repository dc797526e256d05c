/*
 * Drives the notification push and delete paths against the fake watch link and checks what goes
 * out: the business, command and priority of each request and its exact payload bytes. It also
 * checks how the watch's reply code comes back in the response. Each test gets a new link, which
 * is also set as the BLE client of the device client manager, so code sending through that manager
 * reaches the fake. The link is reset after each test.
 */
package com.vivo.health.devices.watch.notify;

import static com.vivo.health.devices.watch.WatchLink.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import com.vivo.framework.CenterManager.DeviceClientManager;
import com.vivo.framework.bean.NotifyMessageBean;
import com.vivo.health.devices.watch.WatchLink;
import com.vivo.health.devices.watch.notify.ble.NotifyBleHelper;
import com.vivo.health.devices.watch.notify.ble.model.DeleteMessageRequest;
import com.vivo.health.devices.watch.notify.ble.model.DeleteMessageResponse;
import com.vivo.health.devices.watch.notify.ble.model.NewNotifyRequest;

import io.reactivex.observers.TestObserver;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class NotifyPushTest {
    @After
    public void tearDown() {
        WatchLink.reset();
    }

    private WatchLink link;

    @Before
    public void setUp() {
        link = WatchLink.install();
        // Without this, sending code would use whatever client the manager already held, and
        // link.sent would stay empty.
        DeviceClientManager.getInstance().setBleClient(link);
    }

    @Test
    public void phoneNotification_goesOutUrgentInFieldOrder() {
        // Reply code 0 is queued so the push is acknowledged.
        link.reply(bytes(0x00));
        NotifyMessageBean bean = new NotifyMessageBean();
        bean.setId(300);
        bean.setAppType((short) 2);
        bean.setTitle("Hi");
        // A null content is still sent; the expected bytes show it as an empty string.
        bean.setContent(null);
        bean.setTimestamp(5);
        NewNotifyRequest request = new NewNotifyRequest();
        request.setMessage(bean);

        // The handler runs on the main looper, and settle then lets the send and its queued reply
        // run before the checks.
        new NotifyLogic(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper())).sendNewNotify(request);
        WatchLink.settle();

        // Business 4 with command 1 is the new-notify request.
        assertEquals(4, link.sent.get(0).getBusinessId());
        assertEquals(1, link.sent.get(0).getCommandId());
        // Priority -1 is the urgent value that the test's name expects.
        assertEquals(-1, link.sent.get(0).getPriority());
        // id 300, app type 2, title "Hi", no content as "", timestamp 5
        assertArrayEquals(bytes(0xcd, 0x01, 0x2c, 0x02, 0xa2, 'H', 'i', 0xa0, 0x05), link.payloads.get(0));
    }

    @Test
    public void deletingANotification_sendsItsId_andReadsTheWatchCode() {
        // the watch no longer has it: code 1
        link.reply(bytes(0x01));
        DeleteMessageRequest request = new DeleteMessageRequest();
        request.setMessageId(7);

        // The observer subscribes at once, but the response only arrives after settle delivers the
        // queued reply.
        TestObserver<DeleteMessageResponse> observer = NotifyBleHelper.DeleteMessageToDevice(request).test();
        WatchLink.settle();

        assertEquals(2, link.sent.get(0).getCommandId());
        // The payload is only the message id, 7, as a single byte.
        assertArrayEquals(bytes(0x07), link.payloads.get(0));
        // The watch's code 1 is passed through unchanged into the response's code field.
        observer.assertValue(r -> r.code == 1);
    }
}
