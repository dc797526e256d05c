/*
 * Builds two notifications for the same card with getNotification, first with type "3", then "2".
 * It follows the first one's tap: the saved intent opens NotificationControlActivity, which
 * finishes at once and starts IssueCardActivity. Building the second must leave the first's
 * PendingIntent leading to the opening page with notification id "0000".
 */
package com.vivo.pay.buscard.service.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.base.common.activity.NotificationControlActivity;
import com.vivo.pay.buscard.BusCardBench;
import com.vivo.pay.buscard.activity.IssueCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A running card operation shows what it does in a notification; tapping it opens that
 * operation's page through the notification screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class HandlerBusCardEventForegroundNotificationHelperTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = BusCardBench.start();
    }

    @Test
    public void anOpeningNotificationStillLeadsToTheOpeningPageAfterATopUpIsShown() {
        Notification opening = HandlerBusCardEventForegroundNotificationHelper.getNotification(app, "3",
                "Harbour card", 1, "buscard.notify.channel.id");
        // The return value is not kept: this call matters only for what it may do to the first
        // notification's pending intent.
        HandlerBusCardEventForegroundNotificationHelper.getNotification(app, "2",
                "Harbour card", 1, "buscard.notify.channel.id");

        // getSavedIntent reads the intent held by the PendingIntent without sending it.
        Intent tap = shadowOf(opening.contentIntent).getSavedIntent();
        NotificationControlActivity screen = Robolectric.buildActivity(NotificationControlActivity.class, tap).create().get();
        // The screen only relays the tap: it is already finishing after create, and the page it
        // started waits on its shadow.
        assertTrue(screen.isFinishing());
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(IssueCardActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("0000", page.getStringExtra("key_notification_id"));
    }
}
