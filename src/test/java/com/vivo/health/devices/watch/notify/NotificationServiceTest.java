/*
 * Checks that a notification whose title carries a bold span travels from the notification
 * listener, through its worker thread, to the fake watch link. It must arrive as a single
 * new-notify request whose payload still holds the title text. A fresh link is installed for the
 * test and reset in the teardown, so queued replies and recorded requests stay within one test.
 * The test has to poll, because the send happens off the test thread.
 */
package com.vivo.health.devices.watch.notify;

import static com.vivo.health.devices.watch.WatchLink.bytes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.graphics.Typeface;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.vivo.health.devices.watch.WatchLink;
import com.vivo.health.devices.watch.notify.ble.model.NewNotifyRequest;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class NotificationServiceTest {
    @After
    public void tearDown() {
        // WatchLink keeps its state statically, so it is reset after every test.
        WatchLink.reset();
    }

    @Test
    public void aNotificationWithABoldTitle_goesToTheWatch() throws Exception {
        WatchLink link = WatchLink.install();
        // Queues the watch's answer code 0 for the request the listener is about to send.
        link.reply(bytes(0x00));
        NotificationService listener = Robolectric.setupService(NotificationService.class);
        // The watch is reported as connected before anything is posted.
        listener.onWatchConnected();
        SpannableString title = new SpannableString("Alice");
        // The span covers all five characters of the title; the assertion below checks that the
        // plain text survives the styling.
        title.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setContentTitle(title).setContentText("Lunch at noon?").build();

        listener.onNotificationPosted(new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 7, null,
                10100, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis()));
        // the listener hands it to its own worker thread
        for (int i = 0; i < 50 && link.sent.isEmpty(); i++) {
            Thread.sleep(100);
            // Each round also runs the link's pending work, so a queued send and its reply can
            // complete between sleeps.
            WatchLink.settle();
        }

        assertEquals(1, link.sent.size());
        NewNotifyRequest request = (NewNotifyRequest) link.sent.get(0);
        // The payload is only decoded as UTF-8 and searched for the title; its byte layout is not
        // checked here.
        assertTrue(new String(request.toPayload(), StandardCharsets.UTF_8).contains("Alice"));
    }
}
