/*
 * Checks that the mock BLE client answers a new-notify request by calling back with a new-notify
 * response that it posts on the main looper.
 */
package com.vivo.health.devices.watch.notify.ble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.health.devices.watch.notify.ble.model.NewNotifyRequest;
import com.vivo.health.devices.watch.notify.ble.model.NewNotifyResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotifyMockBleClientTest {

    @Test
    public void aNotificationGetsTheWatchsReply() {
        List<Object> outcome = new ArrayList<>();
        // Every callback argument is collected in outcome; the test reads only the first one.
        new NotifyMockBleClient().sendMessage(new NewNotifyRequest(), outcome::add);
        // The reply runs on the main looper, so the Robolectric clock is advanced one second to
        // deliver it; without this, outcome stays empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(NewNotifyResponse.class, outcome.get(0).getClass());
    }
}
