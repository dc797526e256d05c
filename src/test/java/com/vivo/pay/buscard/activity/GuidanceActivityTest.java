/*
 * Opens GuidanceActivity through its router path and checks which way it goes. The server's card
 * list is always empty here, so the outcome depends on the local card database, the stored
 * already_issue_card flag and whether the watch is connected. open() records the started intent,
 * builds it, and waits until the page has either finished or shown its open button. The last test
 * rebuilds the activity through its controller and checks that only one guidance fragment
 * survives.
 */
package com.vivo.pay.buscard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.db.NfcBusCardDbHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.buscard.BusCardBench;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.fragment.GuidanceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The watch page opens the transit cards through "/nfcbus/guidanceactivity": without cards the
 * guidance page shows and checks the server for cards, otherwise the card list opens at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class GuidanceActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = BusCardBench.start();
        // Every test starts with an empty server list, so only local state decides whether the
        // guidance is skipped.
        BusCardBench.ANSWERS.put("nfc/watch/card/memberCards/list/v3", f -> "{\"code\":\"0\",\"data\":[]}");
    }

    private GuidanceActivity open() {
        // Routed with the application context, so the start is recorded on the application rather
        // than on an activity.
        ARouter.getInstance().build("/nfcbus/guidanceactivity").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GuidanceActivity.class.getName(), started.getComponent().getClassName());
        GuidanceActivity activity = Robolectric.buildActivity(GuidanceActivity.class, started).setup().get();
        // Waits for either outcome, finishing or showing the open button, without asserting which;
        // each test checks the one it expects.
        BusCardBench.until(() -> activity.isFinishing() || activity.findViewById(R.id.btn_open) != null);
        return activity;
    }

    @Test
    public void withoutCardsTheGuidanceChecksTheServerAndOpenLeadsToTheCardList() {
        // Watch connected here, unlike the next test, so the open button leads on to the card
        // list.
        BusCardBench.connectWatch();
        GuidanceActivity activity = open();

        assertFalse(activity.isFinishing());
        assertTrue(BusCardBench.until(() -> BusCardBench.ASKED.contains("nfc/watch/card/memberCards/list/v3")));

        activity.findViewById(R.id.btn_open).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardListActivity.class.getName(), list.getComponent().getClassName());
        // The default of true makes this assertion fail if the extra is missing, so the extra must
        // be present and false.
        assertFalse(list.getBooleanExtra("buscard_installed_checked", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openWithTheWatchAwayStaysOnTheGuidance() {
        // No connectWatch call: the watch stays away.
        GuidanceActivity activity = open();

        activity.findViewById(R.id.btn_open).performClick();

        // A null next start means the tap started nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCardOnRecordOpensTheCardListAndIsRemembered() {
        InstallCardInfo card = new InstallCardInfo();
        card.aid = "A00000063201010510009156000014A1";
        card.cardName = "City card";
        card.cardNo = "1001";
        assertTrue(NfcBusCardDbHelper.getInstance().insertBusCard(card));

        GuidanceActivity activity = open();

        assertTrue(activity.isFinishing());
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardListActivity.class.getName(), list.getComponent().getClassName());
        // Seeing a card stores already_issue_card as true.
        assertEquals(Boolean.TRUE, VivoSharedPreferencesHelper.getInstance(app).get("already_issue_card", false));

        // Once a card was seen, a later visit without cards also skips the guidance.
        NfcBusCardDbHelper.getInstance().deleteBusCard(card);
        // The database is empty again, yet the page still finishes and starts the list; only the
        // stored flag can cause this.
        GuidanceActivity again = open();
        assertTrue(again.isFinishing());
        assertNotNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void afterTheScreenIsRebuiltTheGuidanceShowsOnceAndOpenStillWorks() {
        BusCardBench.connectWatch();
        ARouter.getInstance().build("/nfcbus/guidanceactivity").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<GuidanceActivity> controller = Robolectric.buildActivity(GuidanceActivity.class, started).setup();
        assertTrue(BusCardBench.until(() -> controller.get().findViewById(R.id.btn_open) != null));

        // recreate() rebuilds the activity as a configuration change would, so controller.get()
        // must be read again to reach the new instance.
        controller.recreate();
        GuidanceActivity activity = controller.get();
        assertTrue(BusCardBench.until(() -> activity.findViewById(R.id.btn_open) != null));
        // Pending fragment transactions are flushed so that the count below sees any duplicate
        // left by a restored page plus a fresh add.
        activity.getSupportFragmentManager().executePendingTransactions();

        int guidancePages = 0;
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GuidanceFragment) {
                guidancePages++;
            }
        }
        // Exactly one guidance fragment: a restored one and a newly added one would count 2.
        assertEquals(1, guidancePages);
        activity.findViewById(R.id.btn_open).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardListActivity.class.getName(), list.getComponent().getClassName());
    }
}
