/*
 * Checks the records entry of a card on the card list. A card is inserted into the wallet's
 * database and shown by CardListActivity. Its CardView's records click either starts
 * TransactionRecordActivity with the card's aid, or starts nothing for a card stored with code
 * "-2000". While the watch's answer is held back by a latch, the records fragment gets the aid as
 * an argument and shows a dialog; the test then releases the latch and waits for the dialog to
 * close. Each test starts from BusCardBench.start() and connects the bench's watch before opening
 * the list.
 */
package com.vivo.pay.buscard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.db.NfcBusCardDbHelper;
import com.vivo.pay.buscard.BusCardBench;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.fragment.InstallCardListFragment;
import com.vivo.pay.buscard.fragment.TransactionRecordFragment;
import com.vivo.pay.buscard.view.CardLayout;
import com.vivo.pay.buscard.view.CardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The transaction records of a card, opened from the card's records entry on the card list. The
 * records are read from the card on the watch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class, shadows = BusCardBench.RunningServices.class)
public class TransactionRecordActivityTest {

    /**
     * The aid stored with the card, expected back both in the started intent's extra and in the
     * records fragment's arguments.
     */
    private static final String AID = "A00000063201010510009156000014A1";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = BusCardBench.start();
    }

    /**
     * Returns null until the fragment tagged "Install" exists and has its view, so it can be
     * polled inside until without throwing while the list is still being built.
     */
    private static CardLayout cards(CardListActivity activity) {
        InstallCardListFragment install = (InstallCardListFragment)
                activity.getSupportFragmentManager().findFragmentByTag("Install");
        if (install == null || install.getView() == null) {
            return null;
        }
        return install.getView().findViewById(R.id.card_layout);
    }

    private CardListActivity openList(String code) {
        InstallCardInfo card = new InstallCardInfo();
        card.aid = AID;
        card.cardName = "Harbour card";
        card.cardNo = "3100012";
        card.balance = 100;
        card.code = code;
        assertTrue(NfcBusCardDbHelper.getInstance().insertBusCard(card));
        // The extra is set to true on the intent that opens the list; the list is then expected to
        // show exactly one card, the one just inserted.
        Intent list = new Intent(app, CardListActivity.class).putExtra("buscard_installed_checked", true);
        CardListActivity cardList = Robolectric.buildActivity(CardListActivity.class, list).setup().get();
        assertTrue(BusCardBench.until(() -> cards(cardList) != null && cards(cardList).getChildCount() == 1));
        return cardList;
    }

    @Test
    public void theCardsRecordsEntryOpensTheRecordsOfThatCard() {
        BusCardBench.Watch watch = BusCardBench.connectWatch();
        CardListActivity cardList = openList("");
        // The card answers once the page has been read, however long its start takes.
        CountDownLatch read = new CountDownLatch(1);
        // Holding the answer until the latch opens keeps the dialog up for the check below. The 10
        // s limit ends the wait even if the latch is never released, and an interrupt returns the
        // null answer at once.
        watch.answer = m -> {
            try {
                read.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            return null;
        };

        BusCardBench.afterTap();
        ((CardView) cards(cardList).getChildAt(0)).onTradeHistoryClick();
        // getNextStartedActivity takes the intent the records click started off the shadow's
        // queue.
        Intent started = shadowOf(cardList).getNextStartedActivity();
        assertEquals(TransactionRecordActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(AID, started.getStringExtra("key_appcode_or_aid"));

        TransactionRecordActivity records = Robolectric.buildActivity(TransactionRecordActivity.class, started).setup().get();
        // The records page reads the card named by its aid and waits for the card's answer.
        TransactionRecordFragment page = (TransactionRecordFragment)
                records.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(AID, page.getArguments().getString("key_appcode_or_aid"));
        // The dialog must still show here because the watch's answer is held until the countDown
        // below.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        read.countDown();
        // After the release, the dialog is polled until it closes; a timeout fails the test.
        assertTrue(BusCardBench.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void aCardNotReadyOpensNoRecords() {
        BusCardBench.connectWatch();
        CardListActivity cardList = openList("-2000");

        BusCardBench.afterTap();
        ((CardView) cards(cardList).getChildAt(0)).onTradeHistoryClick();
        // A null here means the click started no activity at all for the card stored with code
        // "-2000".
        assertNull(shadowOf(cardList).getNextStartedActivity());
    }
}
