/*
 * Checks that the receiver, given the notify action, goes asynchronous and that its broadcast's
 * pending result is finished within ten seconds.
 */
package com.vivo.health.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PhoneTimeChangeReceiverTest {

    @Test
    public void pushAlarmBroadcastStaysOpenUntilThePushWorkEnds() throws Exception {
        PhoneTimeChangeReceiver receiver = new PhoneTimeChangeReceiver();
        // Robolectric's static create is reached by reflection, with result code 0, null data and
        // extras, and false for the last flag.
        BroadcastReceiver.PendingResult pendingResult = ReflectionHelpers.callStaticMethod(
                ShadowBroadcastPendingResult.class, "create",
                ClassParameter.from(int.class, 0),
                ClassParameter.from(String.class, null),
                ClassParameter.from(Bundle.class, null),
                ClassParameter.from(boolean.class, false));
        // Set before onReceive so that goAsync in the receiver hands out this result.
        receiver.setPendingResult(pendingResult);

        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("com.vivo.health.sport.SEND_NOTIFY"));

        assertTrue(shadowOf(receiver).wentAsync());
        // Blocks until finish is called on the pending result and throws a TimeoutException after
        // 10 s.
        shadowOf(pendingResult).getFuture().get(10, TimeUnit.SECONDS);
    }
}
