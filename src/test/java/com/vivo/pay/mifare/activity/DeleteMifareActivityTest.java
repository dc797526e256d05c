/*
 * Stores an installed card in the local database, then goes through the more page. Clicking the
 * delete entry must start DeleteMifareActivity for a result, with the card's uid and source in
 * DeletionInitParams, and that same intent then launches the deletion page. The deletion page
 * calls order init and, when the answer allows, order sure, then starts MifareApduService with the
 * delete action and params built from the order and the card. A passwordType of 3 in the init
 * answer ends the page without confirming or starting the service.
 */
package com.vivo.pay.mifare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.mifare.bean.MifareApduParams;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.mifare.DoorCardBench;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.bean.DeletionInitParams;
import com.vivo.pay.mifare.service.MifareApduService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Deleting a door card from its "more" page: the deletion is set up and ordered with the
 * card server, then the service that runs the card's scripts on the watch is started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class DeleteMifareActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = DoorCardBench.start();
        DoorCardBench.connectWatch();
        MifareCardInfo card = new MifareCardInfo();
        card.aid = "A0000001";
        card.uid = "0A0B0C0D";
        card.cardName = "Office";
        card.cardStatus = "1";
        card.cardSource = "3";
        card.openid = DoorCardBench.OPENID;
        // The card must be in the database before the more page opens, since that page is given
        // only the aid yet the deletion params carry the stored uid and source.
        NfcMifareDbHelper.getInstance().insertOrUpdateMifareCard(card);
    }

    /** Removes the card from its "more" page, as the card list opens it. */
    private DeleteMifareActivity delete() {
        Intent more = new Intent(app, MoreActivity.class);
        more.putExtra("extra.aid", "A0000001");
        MoreActivity morePage = Robolectric.buildActivity(MoreActivity.class, more).setup().get();
        // Clicking delete is expected to start the next page for a result, so the test reads the
        // for-result queue rather than the plain one.
        morePage.findViewById(R.id.layout_delete).performClick();
        Intent intent = shadowOf(morePage).getNextStartedActivityForResult().intent;
        assertEquals(DeleteMifareActivity.class.getName(), intent.getComponent().getClassName());
        DeletionInitParams params = intent.getParcelableExtra("extra.DeletionInitParams");
        assertEquals("0A0B0C0D", params.uid);
        assertEquals("3", params.cardSource);
        // The deletion page is launched with the very intent the more page built, so the hand-over
        // between the two pages is covered too.
        return Robolectric.buildActivity(DeleteMifareActivity.class, intent).setup().get();
    }

    @Test
    public void anOrderedDeletionStartsTheScriptServiceForTheCard() {
        // passwordType 0 lets the deletion go on to order/sure without asking for a password.
        DoorCardBench.ANSWERS.put("nfc/door/watch/order/init/v1", f -> "{\"code\":\"0\",\"data\":{\"passwordType\":0}}");
        DoorCardBench.ANSWERS.put("nfc/door/watch/order/sure/v1", f -> "{\"code\":\"0\",\"data\":{\"orderNo\":\"DEL-1\"}}");
        DeleteMifareActivity page = delete();

        // The service is started on the application, not the page, and only after both server
        // calls, so the test polls for it.
        assertTrue(DoorCardBench.until(() -> shadowOf(app).peekNextStartedService() != null));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MifareApduService.class.getName(), service.getComponent().getClassName());
        assertEquals("action_delete_mifare", service.getAction());
        MifareApduParams params = service.getParcelableExtra("extra.mifareParams");
        // The deletion carries biz type "7" both in the service params and, as checked below, in
        // the init call the page sent.
        assertEquals("7", params.bizType);
        assertEquals("DEL-1", params.orderNo);
        assertEquals("A0000001", params.aid);
        assertEquals("0A0B0C0D", params.bean.uid);
        assertEquals("7", DoorCardBench.FIELDS.get("nfc/door/watch/order/init/v1").get("bizType"));
        // The page stays open after starting the service, unlike in the refused case below.
        assertTrue(!page.isFinishing());
    }

    @Test
    public void aRefusedDeletionEndsWithoutTheService() {
        // With passwordType 3 and no order/sure answer set, the page is expected to stop after the
        // init call.
        DoorCardBench.ANSWERS.put("nfc/door/watch/order/init/v1", f -> "{\"code\":\"0\",\"data\":{\"passwordType\":3}}");
        DeleteMifareActivity page = delete();

        assertTrue(DoorCardBench.until(page::isFinishing));
        // No started service and no confirm call mean nothing was sent on to the watch and no
        // order was placed.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(!DoorCardBench.FIELDS.containsKey("nfc/door/watch/order/sure/v1"));
    }
}
