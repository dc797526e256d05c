/*
 * Drives a BleClient built in setUp through handleRawData with ATT packets built here, and runs
 * SegmentedWriteTask on its own thread while the test thread reads what the task wrote to a shadow
 * BluetoothGatt and feeds back replies. Callback results land in a shared list; idling the main
 * looper flushes callbacks posted there before the list is checked. Further tests cover sendSync
 * with no connection, the ordering of queued tasks, and a notify setup that fails.
 */
package com.vivo.health.lib.ble.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import com.vivo.health.devices.watch.find.ble.FindBleHelper;
import com.vivo.health.devices.watch.find.entity.reponse.FindWatchStopResp;
import com.vivo.health.devices.watch.find.entity.request.FindWatchStopReq;
import com.vivo.health.lib.ble.BleCallbacks;
import com.vivo.health.lib.ble.Config;
import com.vivo.health.lib.ble.DefaultGattCallbackDispatcher;
import com.vivo.health.lib.ble.api.ErrorCode;
import com.vivo.health.lib.ble.api.Factory;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.Result;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.api.message.account.BindRequest;
import com.vivo.health.lib.ble.api.message.account.BindResponse;
import com.vivo.health.lib.ble.api.message.ota.OtaStatusRequest;
import com.vivo.health.lib.ble.task.NotifyDescriptorTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * The client's codecs as initCodecs joins them: notification bytes -> ATT packets -> VSCP frames
 * -> message; a write task sends the frame and waits for its reply or times out.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class BleClientTest {

    /**
     * Rebuilt before each test, with its codecs joined by initCodecs.
     */
    private BleClient client;
    /**
     * Responses and Integer error codes, in the order the callback received them.
     */
    private final List<Object> outcome = new ArrayList<>();

    private final IResponseCallback callback = new IResponseCallback() {
        @Override
        public void onResponse(Response response) {
            outcome.add(response);
        }

        @Override
        public void onError(int errCode) {
            outcome.add(errCode);
        }
    };

    @Before
    public void setUp() {
        // As the app sets them with its debug switch off.
        SegmentReassembler.reassemblyLogEnabled = false;
        SegmentReassembler.segmentLogEnabled = false;
        SegmentReassembler2.reassemblyLogEnabled = false;
        SegmentReassembler2.segmentationLogEnabled = false;
        // The Factory is set up with the application before the BleClient is constructed from a
        // config that carries only a MAC address.
        Factory.newInstance(RuntimeEnvironment.getApplication());
        Factory.Config config = new Factory.Config();
        config.mac = "AA:BB:CC:DD:EE:01";
        client = new BleClient(RuntimeEnvironment.getApplication(), config);
        Config.debugModeInitial = false;
        // handleRawData in the tests depends on the codecs joined here.
        client.initCodecs();
    }

    /**
     * Prefixes frame bytes [from, to) with one ATT header byte; packet(1, frame, 0, 19) is 20
     * bytes, header 1 followed by frame bytes 0..18.
     */
    private static byte[] packet(int header, byte[] frame, int from, int to) {
        byte[] b = new byte[to - from + 1];
        b[0] = (byte) header;
        System.arraycopy(frame, from, b, 1, to - from);
        return b;
    }

    @Test
    public void notifiedBytesBecomeTheWatchRequest() {
        List<Message> notified = new ArrayList<>();
        client.registerNotificationCallback(notified::add);

        // OtaStatusRequest (bid 0x17, cid 1): fixstr of 14 chars; a 26-byte frame in 19 + 7.
        byte[] pl = new byte[15];
        pl[0] = (byte) 0xae;
        System.arraycopy("watch-ready-ok".getBytes(), 0, pl, 1, 14);
        byte[] frame = SegmentReassembler2Test.frame(0x11, 0x17, 0x01, 0, 1, pl);
        // Header 1 carries frame bytes 0..18 and header 3 carries bytes 19..25, so the frame is
        // only complete after the second packet.
        client.handleRawData(packet(1, frame, 0, 19));
        client.handleRawData(packet(3, frame, 19, 26));
        // A response id (bit 0x80) is left to the waiting send, not notified.
        byte[] reply = SegmentReassembler2Test.frame(0x11, 0x17, 0x81, 0, 1, pl);
        client.handleRawData(packet(0, reply, 0, reply.length));
        // Notifications are delivered through the main looper, so it is idled before counting.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the request reaches the notification callback; the 0x81 reply does not.
        assertEquals(1, notified.size());
        assertEquals("watch-ready-ok", ((OtaStatusRequest) notified.get(0)).status);
    }

    /**
     * Makes a write-without-response characteristic on a fresh primary service, installs it as the
     * client's write characteristic, and wraps a BindRequest carrying the given timeout in
     * milliseconds in a write task.
     */
    private SegmentedWriteTask writeTask(BluetoothGatt gatt, long timeoutMs) {
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(c);
        client.writeCharacteristic = c;
        BindRequest req = new BindRequest();
        req.appId = "a";
        req.bindToken = "b";
        req.setTimeoutMs(timeoutMs);
        return new SegmentedWriteTask(client, gatt, new DefaultGattCallbackDispatcher(), 3000, req, callback);
    }

    /**
     * The shadow gatt is for the same MAC as the client config and gets an empty callback
     * attached.
     */
    private static BluetoothGatt gatt() {
        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01"));
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
        });
        return gatt;
    }

    @Test(timeout = 20000)
    public void sentRequestGetsItsReply() throws Exception {
        BluetoothGatt gatt = gatt();
        SegmentedWriteTask task = writeTask(gatt, 10000);
        // execute blocks until a reply or a timeout, so it runs on another thread while this
        // thread waits for its write and then answers.
        FutureTask<Boolean> run = new FutureTask<>(task::execute);
        new Thread(run).start();
        // Polls until the task has written its first bytes to the shadow gatt.
        while (shadowOf(gatt).getLatestWrittenBytes() == null) {
            Thread.sleep(5);
        }
        // ATT header 0, then the BindRequest frame.
        byte[] written = shadowOf(gatt).getLatestWrittenBytes();
        // 16 bytes = 1 ATT header + 9 frame header + 4 payload (0xa1 'a' 0xa1 'b') + 2 CRC.
        assertEquals(16, written.length);
        assertEquals(0, written[0]);
        // Marker 0x43, opcode 0x11, length 9 low byte first, flags 0x20, count-1 0, index 0, bid
        // 1, cid 2.
        assertArrayEquals(new byte[]{0x43, 0x11, 0x09, 0x00, 0x20, 0x00, 0x00, 0x01, 0x02},
                java.util.Arrays.copyOfRange(written, 1, 10));

        // BindResponse (bid 1, cid 0x82)
        byte[] pl = {(byte) 0xa1, 'u', (byte) 0xa1, 't', (byte) 0xa1, 'n', (byte) 0xa1, 'v', (byte) 0xa1, 'r', 0x00, (byte) 0xc2};
        // cid 0x82 is the response form of the request's cid 2, so this reply ends the waiting
        // write.
        byte[] reply = SegmentReassembler2Test.frame(0x11, 1, 0x82, 0, 1, pl);
        client.handleRawData(packet(0, reply, 0, reply.length));
        // The task returns true once the reply has been matched; the response callback is flushed
        // from the main looper next.
        assertEquals(true, run.get());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, outcome.size());
        assertEquals("u", ((BindResponse) outcome.get(0)).accountId);
    }

    @Test(timeout = 20000)
    public void lateFindStartReplyDoesNotEndTheFindStop() throws Exception {
        // FindBleHelper is initialised before the find-stop request is built and sent.
        FindBleHelper.INSTANCE.onInit();
        BluetoothGatt gatt = gatt();
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        client.writeCharacteristic = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(client.writeCharacteristic);
        // The request here is FindWatchStopReq with no timeout set on it.
        SegmentedWriteTask task = new SegmentedWriteTask(client, gatt, new DefaultGattCallbackDispatcher(), 3000, new FindWatchStopReq(), callback);
        FutureTask<Boolean> run = new FutureTask<>(task::execute);
        new Thread(run).start();
        while (shadowOf(gatt).getLatestWrittenBytes() == null) {
            Thread.sleep(5);
        }
        // The watch's reply to an earlier start (bid 13, cid 0x81), then to the stop (cid 0x82).
        byte[] start = SegmentReassembler2Test.frame(0x11, 13, 0x81, 0, 1, (byte) 0);
        client.handleRawData(packet(0, start, 0, start.length));
        byte[] stop = SegmentReassembler2Test.frame(0x11, 13, 0x82, 0, 1, (byte) 0);
        client.handleRawData(packet(0, stop, 0, stop.length));
        // The task finishes on the 0x82 reply, and the only outcome is a FindWatchStopResp, so the
        // 0x81 reply did not complete it.
        assertEquals(true, run.get());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, outcome.size());
        assertEquals(FindWatchStopResp.class, outcome.get(0).getClass());
    }

    @Test(timeout = 20000)
    public void sentRequestWithoutReplyTimesOutWith200() {
        // Nothing answers within 50 ms, so execute returns false on this thread and posts error
        // 200 to the callback.
        SegmentedWriteTask task = writeTask(gatt(), 50);
        assertEquals(false, task.execute());
        shadowOf(Looper.getMainLooper()).idle();
        // The list holds the error code as an Integer, so it equals List.of(200).
        assertEquals(List.of(200), outcome);
    }

    @Test(timeout = 20000)
    public void sendSyncWhileDisconnectedReturnsNotConnected() throws Exception {
        // The client was never connected; the call runs on a daemon thread and is bounded by a 5
        // second get, so a hang fails the test instead of blocking the JVM.
        FutureTask<Result> call = new FutureTask<>(() -> client.sendSync(new BindRequest(), 1000));
        Thread t = new Thread(call);
        t.setDaemon(true);
        t.start();
        Result result = call.get(5, java.util.concurrent.TimeUnit.SECONDS);
        // Code 100 comes with ERROR_NOT_CONNECTED and no response.
        assertEquals(100, result.code);
        assertEquals(ErrorCode.ERROR_NOT_CONNECTED, result.errorCode);
        assertNull(result.response);
    }

    @Test
    public void writeQueuedWhileANotifySetupWaitsGoesFirst() {
        // The priority queue orders QueuedTask by its own comparison, not by insertion order.
        PriorityBlockingQueue<BleClient.QueuedTask> queue = new PriorityBlockingQueue<>();
        BleClient.QueuedTask notify = new BleClient.QueuedTask(
                new NotifyDescriptorTask(gatt(), new DefaultGattCallbackDispatcher(), 3000, null, null, true, false));
        BleClient.QueuedTask write = new BleClient.QueuedTask(writeTask(gatt(), 3000));
        queue.add(notify);
        queue.add(write);
        // The write, added second, is polled first.
        assertSame(write, queue.poll());
        assertSame(notify, queue.poll());
    }

    @Test
    public void notifySetupOnACharacteristicWithoutConfigDescriptorFailsOnce() {
        List<Integer> failures = new ArrayList<>();
        // The characteristic can notify but has no descriptors, so no config descriptor exists on
        // it.
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        NotifyDescriptorTask task = new NotifyDescriptorTask(gatt(), new DefaultGattCallbackDispatcher(), 3000,
                new BleCallbacks.OperationCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        failures.add(code);
                    }
                }, c, true, false);
        assertEquals(false, task.execute());
        // execute returns false and onFailure runs exactly once, with code 3.
        assertEquals(List.of(3), failures);
    }
}
