/*
 * Checks the card list page against cards inserted straight into the bus-card database and against
 * the active_aid preference, with no card server involved. setUp starts the bench. Each test
 * inserts cards with card, opens the page with open, and polls cards until the Install fragment's
 * CardLayout holds the expected children. The switch tests connect a watch whose answer hook
 * returns a BleSwitchCardRsp built from a msgpack payload. They then read back the
 * BleSwitchCardReq the page sent, to confirm it named the River card.
 */
package com.vivo.pay.buscard.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.base.blebiz.BleSwitchCardReq;
import com.vivo.pay.base.blebiz.BleSwitchCardRsp;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.db.NfcBusCardDbHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.buscard.BusCardBench;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.fragment.InstallCardListFragment;
import com.vivo.pay.buscard.fragment.SelectBusCardFragment;
import com.vivo.pay.buscard.view.CardLayout;
import com.vivo.pay.buscard.view.CardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The card list: the cards on record with their balances, the entry to open a card when there
 * is none, and the default card set on the watch from a card's switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class CardListActivityTest {

    private static final String AID_A = "A00000063201010510009156000014A1";
    private static final String AID_B = "A0000006320101050113581058000000";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = BusCardBench.start();
    }

    /**
     * Inserts the card and asserts the insert succeeded; the card number is derived from the
     * balance, e.g. 12345 gives 3100012345.
     */
    private static InstallCardInfo card(String aid, String name, long balance, int isDefault) {
        InstallCardInfo card = new InstallCardInfo();
        card.aid = aid;
        card.cardName = name;
        card.cardNo = "31000" + balance;
        card.balance = balance;
        card.isDefaultCard = isDefault;
        card.code = "";
        assertTrue(NfcBusCardDbHelper.getInstance().insertBusCard(card));
        return card;
    }

    private CardListActivity open() {
        // Opens the page with buscard_installed_checked set to true, taking it through setup to
        // resumed.
        Intent intent = new Intent(app, CardListActivity.class).putExtra("buscard_installed_checked", true);
        return Robolectric.buildActivity(CardListActivity.class, intent).setup().get();
    }

    private static CardLayout cards(CardListActivity activity) {
        InstallCardListFragment install = (InstallCardListFragment)
                activity.getSupportFragmentManager().findFragmentByTag("Install");
        // Returns null while the Install fragment or its view is not there yet, so polling can
        // continue.
        if (install == null || install.getView() == null) {
            return null;
        }
        return install.getView().findViewById(R.id.card_layout);
    }

    @Test
    public void theCardsOnRecordAreListedWithTheirBalances() {
        // The Harbour card has isDefaultCard set, but the preference names the River card.
        card(AID_A, "Harbour card", 12345, 1);
        card(AID_B, "River card", 5, 0);
        // The default mark follows the card the watch last made active.
        VivoSharedPreferencesHelper.getInstance(app).put("active_aid", AID_B);

        CardListActivity activity = open();
        assertTrue(BusCardBench.until(() -> cards(activity) != null && cards(activity).getChildCount() == 2));
        CardLayout layout = cards(activity);
        // Balances are kept in fen and shown in yuan with two decimals.
        assertEquals("Balance 123.45", ((TextView) layout.getChildAt(0).findViewById(R.id.card_balance)).getText().toString());
        assertEquals("Balance 0.05", ((TextView) layout.getChildAt(1).findViewById(R.id.card_balance)).getText().toString());
        assertEquals(View.INVISIBLE, layout.getChildAt(0).findViewById(R.id.card_isdefault).getVisibility());
        assertEquals(View.VISIBLE, layout.getChildAt(1).findViewById(R.id.card_isdefault).getVisibility());
    }

    @Test
    public void withoutCardsTheListOffersTheCardsToOpen() {
        CardListActivity activity = open();

        // With no cards, the page adds its fragment under the tag No instead of Install.
        assertTrue(BusCardBench.until(() -> activity.getSupportFragmentManager().findFragmentByTag("No") != null));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("No") instanceof SelectBusCardFragment);
        assertEquals("Transit cards", ((TextView) activity.findViewById(R.id.base_tv_title)).getText().toString());
        // The add button is hidden when there is no card.
        assertEquals(View.GONE, activity.findViewById(R.id.base_add).getVisibility());
    }

    /**
     * Builds the payload the switch response parses: a status as a msgpack short, then the AID's
     * bytes as a binary value.
     */
    private static byte[] switchAnswer(int status, String aid) throws Exception {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        packer.packShort((short) status);
        byte[] bytes = ByteUtil.toByteArray(aid);
        packer.packBinaryHeader(bytes.length);
        packer.writePayload(bytes);
        return packer.toByteArray();
    }

    private CardView switchOn(String answerAid, int status, String toast) throws Exception {
        BusCardBench.Watch watch = BusCardBench.connectWatch();
        byte[] answer = switchAnswer(status, answerAid);
        // The watch answers only switch requests; for any other message the hook returns null.
        watch.answer = m -> {
            if (!(m instanceof BleSwitchCardReq)) {
                return null;
            }
            BleSwitchCardRsp rsp = new BleSwitchCardRsp();
            rsp.parsePayload(answer);
            return rsp;
        };
        card(AID_A, "Harbour card", 100, 1);
        card(AID_B, "River card", 200, 0);
        // Before the tap, the Harbour card is the active one.
        VivoSharedPreferencesHelper.getInstance(app).put("active_aid", AID_A);
        CardListActivity activity = open();
        assertTrue(BusCardBench.until(() -> cards(activity) != null && cards(activity).getChildCount() == 2));
        CardView river = (CardView) cards(activity).getChildAt(1);
        river.defaultCardSwitch.performClick();
        // (a background sync's own toast may come before or after it)
        assertTrue(BusCardBench.until(() -> ShadowToast.showedToast(toast)));
        // The watch was asked to switch to the River card.
        BleSwitchCardReq req = null;
        // The watch's list of sent messages is read under its own lock; the last switch request in
        // it is the one checked.
        synchronized (watch.sent) {
            for (Object m : watch.sent) {
                if (m instanceof BleSwitchCardReq) {
                    req = (BleSwitchCardReq) m;
                }
            }
        }
        // The request's payload begins with the AID as a binary value, which must be the River
        // card's.
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(req.toPayload());
        byte[] aid = new byte[unpacker.unpackBinaryHeader()];
        unpacker.readPayload(aid);
        assertArrayEquals(ByteUtil.toByteArray(AID_B), aid);
        return river;
    }

    @Test
    public void switchingACardOnMakesItTheWatchsDefault() throws Exception {
        // Status 0 with the River card's AID is a switch the watch accepted, so the preference
        // moves to that AID.
        switchOn(AID_B, 0, "River card is now the default card");

        assertEquals(AID_B, VivoSharedPreferencesHelper.getInstance(app).get("active_aid", ""));
    }

    @Test
    public void aRefusedSwitchKeepsTheOldDefault() throws Exception {
        // Status 1 with the Harbour card's AID is a refusal, and the page must show the failure
        // toast.
        switchOn(AID_A, 1, "Could not set the default card");

        // The watch names the card still active, which stays on record.
        assertEquals(AID_A, VivoSharedPreferencesHelper.getInstance(app).get("active_aid", ""));
    }
}
