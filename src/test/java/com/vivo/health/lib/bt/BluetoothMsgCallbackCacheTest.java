/*
 * Checks that saving a second callback in the cache does not cancel the first one's timeout. The
 * first callback records failure codes. The second overrides only onResponse, so any failure it
 * gets goes unrecorded. After 6 s on the cache's timeout thread exactly one failure, code 200, is
 * expected.
 */
package com.vivo.health.lib.bt;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.RawRequestMessage;
import com.vivo.health.lib.ble.api.message.Response;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothMsgCallbackCacheTest {

    private static RawRequestMessage request(int bid, int cid) {
        RawRequestMessage m = new RawRequestMessage();
        m.setBid(bid);
        m.setCid(cid);
        return m;
    }

    @Test
    public void anEarlierRequestStillTimesOutAfterAnotherIsSaved() {
        BluetoothMsgCallbackCache cache = new BluetoothMsgCallbackCache();
        final List<Integer> errors = new ArrayList<>();
        cache.saveCallback(request(3, 5), new IResponseCallback() {
            @Override
            public void onResponse(Response msg) {
            }

            @Override
            public void onFailure(int errorCode) {
                errors.add(errorCode);
            }
        });
        cache.saveCallback(request(4, 6), new IResponseCallback() {
            @Override
            public void onResponse(Response msg) {
            }
        });

        // This advances the looper of the cache's own timeout thread, not the main looper; 6 s
        // must exceed the cache's timeout for the first request to fail.
        shadowOf(cache.timeoutThread.getLooper()).idleFor(Duration.ofSeconds(6));

        // Exactly one: the first request times out once, and the second callback's failure is not
        // counted.
        assertEquals(1, errors.size());
        assertEquals(200, (int) errors.get(0));
    }
}
