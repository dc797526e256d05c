/*
 * Tests the mock BLE client through an anonymous subclass whose buildResponse hands back the
 * shared answer field for business id 0x30 and null for any other id. The sendSync helper runs the
 * blocking call on a worker thread while the test thread advances the Robolectric main looper, so
 * the delayed reply can arrive. The second test records connection states twice: once through a
 * registered callback, and once through the callbacks passed to connect and disconnect.
 */
package com.vivo.health.lib.ble.impl.mock;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.health.lib.ble.api.ErrorCode;
import com.vivo.health.lib.ble.api.Factory;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.lib.ble.api.RawRequestMessage;
import com.vivo.health.lib.ble.api.Result;
import com.vivo.health.lib.ble.api.message.CommonResponse;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

/** sendSync of the base client over the mock link, which answers on the main looper after 1 s. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MockBleClientTest {

    /**
     * Set before each sendSync so that the overridden buildResponse returns this exact object,
     * which assertSame then checks.
     */
    private CommonResponse answer;

    private final MockBleClient client = new MockBleClient(null, new Factory.Config()) {
        @Override
        protected Response buildResponse(Message msg) {
            // Null for every other business id; the test expects that case to surface as
            // ERROR_MOCK with code 10000 and no response.
            return msg.getBusinessId() == 0x30 ? answer : null;
        }
    };

    private static RawRequestMessage request(int bid) {
        RawRequestMessage m = new RawRequestMessage();
        m.setBid(bid);
        m.setCid(1);
        return m;
    }

    private Result sendSync(Message msg) throws Exception {
        // The call runs off the test thread because the test thread must stay free to idle the
        // main looper, where the reply is delivered.
        FutureTask<Result> call = new FutureTask<>(() -> client.sendSync(msg, 5000));
        new Thread(call).start();
        // At most 100 rounds of 10 ms real sleep plus 500 ms of looper time, which is up to 50 s
        // of simulated time; the loop stops once the task is done, and get() returns or rethrows
        // its outcome.
        for (int i = 0; i < 100 && !call.isDone(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return call.get();
    }

    @Test(timeout = 20000)
    public void sendSyncReturnsTheReplyOrTheErrorCode() throws Exception {
        answer = CommonResponse.from(request(0x30), 0);
        Result ok = sendSync(request(0x30));
        assertEquals(0, ok.code);
        assertEquals(ErrorCode.SUCCESS, ok.errorCode);
        assertSame(answer, ok.response);

        // Business id 0x31 gets null from buildResponse, so this is the failure path.
        Result failed = sendSync(request(0x31));
        assertEquals(10000, failed.code);
        assertEquals(ErrorCode.ERROR_MOCK, failed.errorCode);
        assertNull(failed.response);
    }

    private static IConnectionStateChangeCallback recorder(List<Integer> states) {
        return new IConnectionStateChangeCallback() {
            @Override
            public void onConnectionStateChange(int newState) {
                states.add(newState);
            }
        };
    }

    @Test
    public void connectAndDisconnectReportTheirStates() {
        List<Integer> registered = new ArrayList<>();
        List<Integer> caller = new ArrayList<>();
        client.registerConnectionStateChangeCallback(recorder(registered));

        // Connect reports 1 at once and 0 after the looper advances 3000 ms; disconnect reports -1
        // at once and -2 after 1000 ms.
        client.connect(null, recorder(caller));
        assertEquals(1, client.getConnectionState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, client.getConnectionState());

        client.disconnect(recorder(caller));
        assertEquals(-1, client.getConnectionState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(-2, client.getConnectionState());

        // The registered callback sees every transition, but the callbacks given to connect and
        // disconnect see only the final states 0 and -2.
        assertEquals(List.of(1, 0, -1, -2), registered);
        assertEquals(List.of(0, -2), caller);
    }
}
