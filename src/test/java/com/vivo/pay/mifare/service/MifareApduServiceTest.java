/*
 * Tests start the card-writing service with create or delete orders. The bench answers the
 * script-init path with canned JSON, and a watch stub accepts update requests with result code 0.
 * Results come back as local broadcasts collected in results, and the tests check the phone's
 * records around them. These are the stored card, the unused_aid set of free aids, the
 * already_create flags and whether the service has stopped. A successful create writes the card
 * and takes its aid out of the unused set. A delete removes the card and returns its aid. A delete
 * sent while a write is running leaves both cards. A refused script broadcasts a failure and posts
 * a notification that reopens the writing page.
 */
package com.vivo.pay.mifare.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.base.ble.bean.UpdateMifareRequest;
import com.vivo.pay.base.blebiz.NfcCommonRsp;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.mifare.bean.MifareApduParams;
import com.vivo.pay.base.mifare.bean.MifareBean;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.base.common.activity.NotificationControlActivity;
import com.vivo.pay.mifare.DoorCardBench;
import com.vivo.pay.mifare.activity.CreateMifareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * The service that writes or deletes a door card once it is ordered: it tells the watch about a
 * new card, runs the card server's scripts to their end and keeps the phone's card list in step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class MifareApduServiceTest {

    /**
     * Context for preferences, local broadcasts and the notification manager.
     */
    private Application app;
    /**
     * Watch stub whose replies are set in setUp and whose sent list a test inspects.
     */
    private DoorCardBench.Watch watch;
    /**
     * Synchronized because broadcasts may be added while the test thread polls the list.
     */
    private final List<Intent> results = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        app = DoorCardBench.start();
        watch = DoorCardBench.connectWatch();
        // The watch accepts update requests with result code 0 and ignores every other message.
        watch.answer = m -> {
            if (!(m instanceof UpdateMifareRequest)) {
                return null;
            }
            NfcCommonRsp ok = new NfcCommonRsp();
            ok.setResultCode((short) 0);
            return ok;
        };
        // Collects both outcome actions; the failure action is spelled action.adpu.fail, and the
        // service's broadcast must match it exactly.
        IntentFilter filter = new IntentFilter("action.apdu.success");
        filter.addAction("action.adpu.fail");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, filter);
        // Two free aids to start with; the tests check how the service moves A0000001 in or out of
        // this set.
        VivoSharedPreferencesHelper.getInstance(app).putStringSet("unused_aid",
                new HashSet<>(Arrays.asList("A0000001", "A0000002")));
    }

    /**
     * Builds an order for A0000001, named Office with UID 0A0B0C0D and source "3"; bizType and
     * actionType are set by each test, e.g. "6"/createmifare or "7"/deletemifare.
     */
    private static MifareApduParams params(String bizType, String actionType) {
        MifareApduParams params = new MifareApduParams();
        params.bizType = bizType;
        params.orderNo = "ORD-1";
        params.aid = "A0000001";
        params.actionType = actionType;
        params.cardSource = "3";
        params.cardName = "Office";
        params.bean = new MifareBean();
        params.bean.uid = "0A0B0C0D";
        return params;
    }

    /**
     * Creates the service and delivers one start command with the action and params as the extra.
     */
    private void run(String action, MifareApduParams params) {
        Intent intent = new Intent(app, MifareApduService.class);
        intent.setAction(action);
        intent.putExtra("extra.mifareParams", params);
        // Flags 0 and start id 1.
        Robolectric.buildService(MifareApduService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void aNewCardIsAnnouncedToTheWatchWrittenAndKept() {
        List<String> actions = Collections.synchronizedList(new ArrayList<>());
        // Records the actionType of each script-init call; the reply's data is a JSON string whose
        // next_step is EOF, so each script ends after one call.
        DoorCardBench.ANSWERS.put("nfc/door/watch/script/init/v1", f -> {
            actions.add(f.get("actionType"));
            return "{\"code\":\"0\",\"data\":\"{\\\"next_step\\\":\\\"EOF\\\"}\"}";
        });
        // Create order with bizType 6.
        run("action_create_mifare", params("6", "createmifare"));

        assertTrue(DoorCardBench.until(() -> !results.isEmpty()));
        assertEquals("action.apdu.success", results.get(0).getAction());
        // The first card of the watch sets up the card application first.
        assertEquals(Arrays.asList("createAmsd", "createmifare"), actions);
        // The new card must have been announced to the watch with an update request.
        assertTrue(watch.sent.stream().anyMatch(m -> m instanceof UpdateMifareRequest));
        // The stored card keeps the order's name and UID and the bench account's openid.
        MifareCardInfo card = NfcMifareDbHelper.getInstance().queryInstallMifareCard("A0000001");
        assertNotNull(card);
        assertEquals("Office", card.cardName);
        assertEquals("0A0B0C0D", card.uid);
        assertEquals(DoorCardBench.OPENID, card.openid);
        VivoSharedPreferencesHelper prefs = VivoSharedPreferencesHelper.getInstance(app);
        // Creating A0000001 takes it out of the unused set, leaving only A0000002.
        assertEquals(Collections.singleton("A0000002"), prefs.getStringSet("unused_aid"));
        assertEquals(true, prefs.get("already_create_mifare", false));
        // The service must have stopped itself once the work ended.
        assertFalse(MifareApduService.isServiceStarted());
    }

    @Test
    public void aDeletedCardLeavesTheListAndFreesItsSlot() {
        // Only A0000002 is free at first, so a successful delete must add A0000001 back.
        VivoSharedPreferencesHelper.getInstance(app).putStringSet("unused_aid", new HashSet<>(Collections.singleton("A0000002")));
        MifareCardInfo card = new MifareCardInfo();
        card.aid = "A0000001";
        card.uid = "0A0B0C0D";
        card.cardName = "Office";
        card.cardStatus = "1";
        card.openid = DoorCardBench.OPENID;
        NfcMifareDbHelper.getInstance().insertOrUpdateMifareCard(card);
        DoorCardBench.ANSWERS.put("nfc/door/watch/script/init/v1", f -> "{\"code\":\"0\",\"data\":\"{\\\"next_step\\\":\\\"EOF\\\"}\"}");
        run("action_delete_mifare", params("7", "deletemifare"));

        assertTrue(DoorCardBench.until(() -> !results.isEmpty()));
        assertEquals("action.apdu.success", results.get(0).getAction());
        // FIELDS keeps the fields sent to the path; the delete script must have been asked for
        // with actionType deletemifare.
        assertEquals("deletemifare", DoorCardBench.FIELDS.get("nfc/door/watch/script/init/v1").get("actionType"));
        assertNull(NfcMifareDbHelper.getInstance().queryInstallMifareCard("A0000001"));
        assertEquals(new HashSet<>(Arrays.asList("A0000001", "A0000002")),
                VivoSharedPreferencesHelper.getInstance(app).getStringSet("unused_aid"));
    }

    @Test
    public void aDeleteOrderedWhileACardIsWrittenLeavesBothCards() throws Exception {
        // A second installed card, the target of the delete ordered mid-write.
        MifareCardInfo other = new MifareCardInfo();
        other.aid = "A0000002";
        other.uid = "01020304";
        other.cardName = "Garage";
        other.cardStatus = "1";
        other.openid = DoorCardBench.OPENID;
        NfcMifareDbHelper.getInstance().insertOrUpdateMifareCard(other);
        // already_create_amsd is stored as true before the create starts.
        VivoSharedPreferencesHelper.getInstance(app).put("already_create_amsd", true);
        // Holds every script-init answer for up to 10 s, keeping the create mid-script until the
        // delete has been delivered.
        java.util.concurrent.CountDownLatch answer = new java.util.concurrent.CountDownLatch(1);
        DoorCardBench.ANSWERS.put("nfc/door/watch/script/init/v1", f -> {
            try {
                answer.await(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return "{\"code\":\"0\",\"data\":\"{\\\"next_step\\\":\\\"EOF\\\"}\"}";
        });
        Intent create = new Intent(app, MifareApduService.class);
        create.setAction("action_create_mifare");
        create.putExtra("extra.mifareParams", params("6", "createmifare"));
        // The controller is kept so the second command reaches the same service instance.
        org.robolectric.android.controller.ServiceController<MifareApduService> service =
                Robolectric.buildService(MifareApduService.class, create).create().startCommand(0, 1);
        // The create has asked for its script and is now blocked on the latch.
        assertTrue(DoorCardBench.until(() -> DoorCardBench.ASKED.contains("nfc/door/watch/script/init/v1")));

        // The delete of the other card is ordered while the card is still being written.
        MifareApduParams delete = params("7", "deletemifare");
        delete.aid = "A0000002";
        delete.orderNo = "ORD-2";
        Intent deleteIntent = new Intent(app, MifareApduService.class);
        deleteIntent.setAction("action_delete_mifare");
        deleteIntent.putExtra("extra.mifareParams", delete);
        // Delete order for A0000002 as start id 2, then the latch is released so the create's
        // script can finish.
        service.withIntent(deleteIntent).startCommand(0, 2);
        answer.countDown();

        assertTrue(DoorCardBench.until(() -> !results.isEmpty()));
        // The first broadcast is the create's success, carrying bizType 6.
        assertEquals("action.apdu.success", results.get(0).getAction());
        assertEquals("6", results.get(0).getStringExtra("extra.bizType"));
        assertNotNull(NfcMifareDbHelper.getInstance().queryInstallMifareCard("A0000001"));
        // The card named in the delete order is still stored with cardStatus "1".
        MifareCardInfo kept = NfcMifareDbHelper.getInstance().queryInstallMifareCard("A0000002");
        assertNotNull(kept);
        assertEquals("1", kept.cardStatus);
    }

    @Test
    public void aRefusedScriptReportsTheFailureAndKeepsTheSlotTaken() {
        // Code 3001 is a refusal; no script data comes back.
        DoorCardBench.ANSWERS.put("nfc/door/watch/script/init/v1", f -> "{\"code\":\"3001\",\"msg\":\"card busy\"}");
        VivoSharedPreferencesHelper.getInstance(app).put("already_create_amsd", true);
        run("action_create_mifare", params("6", "createmifare"));

        assertTrue(DoorCardBench.until(() -> !results.isEmpty()));
        assertEquals("action.adpu.fail", results.get(0).getAction());
        // The failure broadcast carries extra.count 1.
        assertEquals(1, results.get(0).getIntExtra("extra.count", 0));
        assertNull(NfcMifareDbHelper.getInstance().queryInstallMifareCard("A0000001"));
        // On failure nothing is stored and the unused set still holds both aids, so the slot stays
        // taken.
        assertEquals(new HashSet<>(Arrays.asList("A0000001", "A0000002")),
                VivoSharedPreferencesHelper.getInstance(app).getStringSet("unused_aid"));
        assertFalse(MifareApduService.isServiceStarted());

        // Its notification, tapped, reopens the writing page on the failure.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertFalse(shown.isEmpty());
        // The saved intent of the last posted notification's content intent is what a tap would
        // deliver.
        Intent tapped = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        // The control activity opens CreateMifareActivity with service status 3 and count 1, then
        // finishes.
        NotificationControlActivity control = Robolectric.buildActivity(NotificationControlActivity.class, tapped).setup().get();
        Intent page = shadowOf(control).getNextStartedActivity();
        assertEquals(CreateMifareActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(3, page.getIntExtra("extra.service.status", 0));
        assertEquals(1, page.getIntExtra("extra.count", 0));
        assertTrue(control.isFinishing());
    }
}
