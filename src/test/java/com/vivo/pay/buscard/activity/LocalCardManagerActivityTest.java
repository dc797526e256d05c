/*
 * Puts one transit card in the local database, opens the card manager through its router path and
 * follows a tap on the card's shift button. list() lays out the RecyclerView on every call so that
 * its rows exist as children. The test waits for two rows, a group title and the card. It then
 * checks that the shift-out intent carries the card's stored code, number, balance and AID.
 */
package com.vivo.pay.buscard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.db.NfcBusCardDbHelper;
import com.vivo.pay.buscard.BusCardBench;
import com.vivo.pay.buscard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The cards on this watch ("/nfcbus/localcardmanageractivity"): the wallet's cards listed after
 * the server syncs, and a transit card's tap opening its shift-out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class, shadows = BusCardBench.RunningServices.class)
public class LocalCardManagerActivityTest {

    private static final String AID = "A00000063201010510009156000014A1";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = BusCardBench.start();
    }

    /**
     * Measuring, then laying the list out in a 1000 by 2000 box, makes the RecyclerView bind its
     * rows as child views, so getChildCount reflects what is shown.
     */
    private static RecyclerView list(LocalCardManagerActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_local_card_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void aListedTransitCardOpensItsShiftOut() {
        InstallCardInfo card = new InstallCardInfo();
        card.aid = AID;
        card.cardName = "Harbour card";
        card.cardNo = "3100012";
        card.cardCode = "HB";
        card.appCode = "HB01";
        // Balance 2345 returns as a long extra on the shift-out start.
        card.balance = 2345;
        card.code = "";
        // With isAllowedShift set to 1 the page counts this card, which gives mTotalShiftNum 1.
        card.isAllowedShift = 1;
        assertTrue(NfcBusCardDbHelper.getInstance().insertBusCard(card));

        ARouter.getInstance().build("/nfcbus/localcardmanageractivity").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        LocalCardManagerActivity activity = Robolectric.buildActivity(LocalCardManagerActivity.class, started).setup().get();
        // The transit group's title and the card.
        assertTrue(BusCardBench.until(() -> list(activity).getChildCount() == 2));
        assertEquals(1, activity.mTotalShiftNum);

        // Child 1 is the card row; child 0 is the group title.
        list(activity).getChildAt(1).findViewById(R.id.button_shift).performClick();
        Intent shiftOut = shadowOf(activity).getNextStartedActivity();
        assertNotNull(shiftOut);
        assertEquals(ShiftOutActivity.class.getName(), shiftOut.getComponent().getClassName());
        assertEquals("HB", shiftOut.getStringExtra("cardCode"));
        assertEquals("3100012", shiftOut.getStringExtra("cardNo"));
        assertEquals(2345L, shiftOut.getLongExtra("balance", 0));
        assertEquals(AID, shiftOut.getStringExtra("aid"));
    }
}
