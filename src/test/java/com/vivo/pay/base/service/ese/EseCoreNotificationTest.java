/*
 * Starts bus card issue and top-up operations through EseCoreAction and builds the service it asks
 * for under Robolectric. It follows the foreground notification's pending intent into the
 * notification screen, which must finish and start the card's page. The shared helper returns that
 * page intent, and each test checks its class and notification id. Two more tests post result
 * notifications directly, or open the notification screen with no target, and check where a tap
 * leads.
 */
package com.vivo.pay.base.service.ese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.base.buscard.helper.BusCardNotificationHelper;
import com.vivo.pay.base.buscard.http.entities.EseCoreBean;
import com.vivo.pay.base.common.activity.NotificationControlActivity;
import com.vivo.pay.buscard.BusCardBench;
import com.vivo.pay.buscard.activity.IssueCardActivity;
import com.vivo.pay.buscard.activity.TopupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * A card operation runs in the secure-element service, which shows what it does in a notification;
 * tapping it opens the card's page through the notification screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class EseCoreNotificationTest {

    /**
     * Set before each test from the bench, and used both to start operations and to read the
     * notification manager.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // BusCardBench.start clears the wallet's bus cards, orders and preferences and points the
        // API client at its local server, so each test begins without cards.
        app = BusCardBench.start();
    }

    /** Runs the operation the way the wallet asks for it and taps the notification it shows. */
    private Intent tapNotificationOf(String bizType) {
        EseCoreBean bean = new EseCoreBean();
        bean.serviceType = "1";
        bean.bizType = bizType;
        bean.cardName = "Harbour card";
        // A bizType of "3" takes the issue path and any other value takes the top-up path; the
        // tests pass "3" and "2".
        if ("3".equals(bizType)) {
            EseCoreAction.startIssueCard(app, bean);
        } else {
            EseCoreAction.startRecharge(app, bean);
        }
        // The action only asks for a service start, which Robolectric records rather than runs.
        // The test takes the recorded intent, checks it names EseCoreService, and builds that
        // service from it.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(EseCoreService.class.getName(), start.getComponent().getClassName());
        ServiceController<EseCoreService> service = Robolectric.buildService(EseCoreService.class, start).create();
        // startCommand passes no flags and start id 1. The notification is awaited with
        // BusCardBench.until, which steps the main looper for up to 60 seconds, because it may
        // appear only after queued work runs.
        service.startCommand(0, 1);
        assertTrue(BusCardBench.until(() -> shadowOf(service.get()).getLastForegroundNotification() != null));
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The expected title is the operation's verb followed by the card name set on the bean.
        assertEquals(("3".equals(bizType) ? "Opening" : "Topping up") + " Harbour card",
                notification.extras.getString(Notification.EXTRA_TITLE));

        // getSavedIntent exposes the intent wrapped in the PendingIntent without sending it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationControlActivity.class.getName(), tap.getComponent().getClassName());
        // Only onCreate runs; the screen must start the page and finish inside it, which
        // isFinishing confirms.
        NotificationControlActivity screen = Robolectric.buildActivity(NotificationControlActivity.class, tap).create().get();
        assertTrue(screen.isFinishing());
        // The intent the notification screen started, or null if it started none, which the
        // opening test checks first.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theOpeningNotificationLeadsToTheOpeningPage() {
        Intent page = tapNotificationOf("3");

        assertNotNull(page);
        assertEquals(IssueCardActivity.class.getName(), page.getComponent().getClassName());
        // The notification id extra differs by operation: "0000" after an opening, while the
        // top-up page gets "0007".
        assertEquals("0000", page.getStringExtra("key_notification_id"));
    }

    @Test
    public void theTopUpNotificationLeadsToTheTopUpPage() {
        Intent page = tapNotificationOf("2");

        assertEquals(TopupActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("0007", page.getStringExtra("key_notification_id"));
    }

    @Test
    public void anEarlierResultNotificationKeepsItsOwnPageWhenALaterOneIsShown() {
        EseCoreBean issue = new EseCoreBean();
        issue.bizType = "3";
        issue.cardName = "Harbour card";
        EseCoreBean topUp = new EseCoreBean();
        topUp.bizType = "2";
        topUp.cardName = "Harbour card";
        // Result notifications with ids 1 and 2 on one channel; id 1 is read back after id 2 is
        // shown, so a second post that changed the first's tap target would fail.
        BusCardNotificationHelper.getInstance().hintIssueCardNotification(app, true, 1, "buscard.notify.channel.id", issue);
        BusCardNotificationHelper.getInstance().hintTopUpNotification(app, true, 2, "buscard.notify.channel.id", topUp);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent();
        // The tap intent carries its notification id and the target page as a class-name extra
        // rather than as a component.
        assertEquals("0001", tap.getStringExtra("key_notification_id"));
        assertEquals(IssueCardActivity.class.getName(), tap.getStringExtra("key_notification_class"));
    }

    @Test
    public void aNotificationNamingNoPageOpensTheAppsStartPage() {
        // A bare intent with no extras, so no page is named.
        NotificationControlActivity screen = Robolectric.buildActivity(NotificationControlActivity.class,
                new Intent(app, NotificationControlActivity.class)).create().get();

        Intent page = shadowOf(screen).getNextStartedActivity();
        // Compared by component only, against the launch intent the package manager gives for this
        // package.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                page.getComponent());
    }
}
