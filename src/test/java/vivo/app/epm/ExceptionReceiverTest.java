/*
 * Checks ExceptionReceiver, the singleton that takes notification broadcasts carrying an exception
 * type, id and callback binder, offers each to registered Receivers and replies through the
 * binder. The first test broadcasts one that a registered Receiver declines and waits on a latch
 * for the reply; the second makes a separate instance by reflection and checks that its broadcast
 * registration is not exported.
 */
package vivo.app.epm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExceptionReceiverTest {

    /**
     * The system side: records each reply as "type/id/result".
     */
    private static class ReplySink extends Binder {
        /**
         * Filled in onTransact and read by the test thread only after the latch opens, which makes
         * the writes visible to it.
         */
        final List<String> replies = new ArrayList<>();
        /**
         * One count: the test waits for the first reply only.
         */
        final CountDownLatch replied = new CountDownLatch(1);

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // The parcel is read as three ints in this order, so a reply must write type, id and
            // result in the same order.
            replies.add(data.readInt() + "/" + data.readInt() + "/" + data.readInt());
            replied.countDown();
            // Returning true reports the transaction as handled.
            return true;
        }
    }

    private static Intent notification(int type, int id, ReplySink sink) {
        Bundle extras = new Bundle();
        extras.putInt(ExceptionReceiver.KEY_EX_TYPE, type);
        extras.putInt(ExceptionReceiver.KEY_EX_ID, id);
        extras.putBinder(ExceptionReceiver.KEY_CALLBACK, sink);
        // The action must be NOTIFY_ACTION for the receiver's filter to match, and the extras use
        // the receiver's own keys.
        return new Intent(ExceptionReceiver.NOTIFY_ACTION).putExtras(extras);
    }

    @Test
    public void exceptionNoReceiverHandlesIsRepliedUnhandled() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ExceptionReceiver exceptionReceiver = ExceptionReceiver.getInstance();
        // The second test shows it is initialize that registers the broadcast receiver, so it must
        // run before the broadcast is sent.
        exceptionReceiver.initialize(app);
        List<String> seen = new ArrayList<>();
        ExceptionReceiver.Receiver declining = (type, id, extra) -> {
            seen.add(type + "/" + id);
            // Returning false declines the exception, so no Receiver handles it.
            return false;
        };
        exceptionReceiver.register(declining);
        ReplySink sink = new ReplySink();

        app.sendBroadcast(notification(3, 17, sink));

        // The reply may come after sendBroadcast returns, so the test waits up to 5 seconds and
        // fails if none arrives.
        assertTrue(sink.replied.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("3/17"), seen);
        assertEquals(List.of("3/17/" + ExceptionReceiver.RESULT_UNHANDLED), sink.replies);
        // The singleton outlives this test, so the declining Receiver is removed to keep it out of
        // later tests.
        exceptionReceiver.unregister(declining);
    }

    /** Only the system and the app itself may notify: other apps cannot reach the receiver. */
    @Test
    public void notificationsAreNotTakenFromOtherApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The private constructor gives a fresh instance, whose own registration is checked apart
        // from the singleton's.
        Constructor<ExceptionReceiver> fresh = ExceptionReceiver.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        fresh.newInstance().initialize(app);
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            if (registered.getIntentFilter().hasAction(ExceptionReceiver.NOTIFY_ACTION)) {
                // The registration flags must include RECEIVER_NOT_EXPORTED; only the first
                // receiver with the action is checked, and the return ends the test there.
                assertNotEquals(0, registered.flags & Context.RECEIVER_NOT_EXPORTED);
                return;
            }
        }
        // Reached only when no registered receiver's filter has the notification action.
        throw new AssertionError("not registered");
    }
}
