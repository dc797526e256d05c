/*
 * Plays the card server through DoorCardBench.ANSWERS, a map from request path to a function of
 * the sent fields that returns the JSON reply, and reads what the page sent from
 * DoorCardBench.FIELDS. startBlankCard launches the page with the params the source list gives a
 * blank card. The page asks for the slot list and calls order init with a slot's aid; when
 * allowed, it confirms with order/sure and then opens CreateMifareActivity. The tests cover a
 * taken slot being passed over, a password prompt whose result goes into the order, and a uid
 * already in use ending the page with a toast and no order.
 */
package com.vivo.pay.mifare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.base.mifare.bean.MifareApduParams;
import com.vivo.pay.base.mifare.bean.MifareBean;
import com.vivo.pay.mifare.DoorCardBench;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.bean.CreationInitParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Creating a blank door card, as the card source list starts it: a free card slot (aid) is taken,
 * the creation is set up and an order is placed with the card server, then the writing page opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class CreationInitializeActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = DoorCardBench.start();
        DoorCardBench.connectWatch();
        // The server's list of the user's card slots: two not yet written.
        DoorCardBench.ANSWERS.put("nfc/door/watch/card/support/list/v1", f -> "{\"code\":\"0\",\"data\":["
                + "{\"aid\":\"A0000002\",\"cardStatus\":\"0\"},{\"aid\":\"A0000001\",\"cardStatus\":\"0\"}]}");
        // The confirm call always answers with order number ORD-1, which the first test then
        // expects in the writing page's params.
        DoorCardBench.ANSWERS.put("nfc/door/watch/order/sure/v1", f -> "{\"code\":\"0\",\"data\":{\"orderNo\":\"ORD-1\"}}");
    }

    private ActivityController<CreationInitializeActivity> startBlankCard() {
        CreationInitParams params = new CreationInitParams();
        params.cardSource = "3";
        params.bean = new MifareBean();
        // An empty uid is what the source list passes for a blank card; the uid used later comes
        // from the server's init answer, 5E6F7A8B in these tests.
        params.bean.uid = "";
        Intent intent = new Intent(app, CreationInitializeActivity.class);
        intent.putExtra("extra.CreationInitParams", params);
        // setup() runs the page through create, start and resume, so the server calls begin
        // without any further step from the test.
        return Robolectric.buildActivity(CreationInitializeActivity.class, intent).setup();
    }

    @Test
    public void aFreeSlotIsTakenAndTheOrderOpensTheWritingPage() {
        // The first slot (by order of aid) is already taken on the server, the second is free.
        DoorCardBench.ANSWERS.put("nfc/door/watch/order/init/v1", f -> "A0000001".equals(f.get("aid"))
                ? "{\"code\":\"0\",\"data\":{\"isUseAid\":1}}"
                : "{\"code\":\"0\",\"data\":{\"uid\":\"5E6F7A8B\",\"isUseAid\":0,\"isUseUid\":0,\"isRealName\":1,\"passwordType\":0}}");
        // With A0000001 answered isUseAid 1, the page has to move on to A0000002, whose answer
        // supplies uid 5E6F7A8B and passwordType 0, so no password is asked for.
        CreationInitializeActivity page = startBlankCard().get();

        // The test polls until a started activity is queued instead of reading at once; peek
        // leaves that intent in place for the get below.
        assertTrue(DoorCardBench.until(() -> shadowOf(page).peekNextStartedActivity() != null));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CreateMifareActivity.class.getName(), next.getComponent().getClassName());
        MifareApduParams params = next.getParcelableExtra("extra.mifareParams");
        assertEquals("A0000002", params.aid);
        assertEquals("ORD-1", params.orderNo);
        assertEquals("6", params.bizType);
        assertEquals("5E6F7A8B", params.bean.uid);
        // The confirmed order must name the free slot, showing the earlier init for A0000001 did
        // not tie the page to the taken one.
        assertEquals("A0000002", DoorCardBench.FIELDS.get("nfc/door/watch/order/sure/v1").get("aid"));
        // passwordType "0" is the value from the init answer, passed on unchanged when no password
        // is asked for.
        assertEquals("0", DoorCardBench.FIELDS.get("nfc/door/watch/order/sure/v1").get("passwordType"));
        assertEquals("3", DoorCardBench.FIELDS.get("nfc/door/watch/order/sure/v1").get("cardSource"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPasswordIsAskedForAndSentWithTheOrder() {
        // Fingerprint (10) is asked for as a password (5).
        DoorCardBench.ANSWERS.put("nfc/door/watch/order/init/v1",
                f -> "{\"code\":\"0\",\"data\":{\"uid\":\"5E6F7A8B\",\"isUseAid\":0,\"isUseUid\":0,\"isRealName\":1,\"passwordType\":10}}");
        ActivityController<CreationInitializeActivity> controller = startBlankCard();
        CreationInitializeActivity page = controller.get();

        // With passwordType 10 in the init answer, the page starts a password page for a result
        // instead of confirming the order straight away.
        assertTrue(DoorCardBench.until(() -> shadowOf(page).peekNextStartedActivityForResult() != null));
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        // The test expects request code 2 and answers with result code 38; the page is expected to
        // accept this pair as a completed password entry.
        assertEquals(2, asked.requestCode);
        Intent password = new Intent();
        password.putExtra("com.vivo.wallet.password.pwd_input_page_result_pwd", "135790");
        shadowOf(page).receiveResult(asked.intent, 38, password);

        // The confirm call only happens after the result is delivered, so the test waits for its
        // sent fields to appear.
        assertTrue(DoorCardBench.until(() -> DoorCardBench.FIELDS.containsKey("nfc/door/watch/order/sure/v1")));
        assertEquals("5", DoorCardBench.FIELDS.get("nfc/door/watch/order/sure/v1").get("passwordType"));
        // The entered password is sent unchanged as payPassword alongside the converted type.
        assertEquals("135790", DoorCardBench.FIELDS.get("nfc/door/watch/order/sure/v1").get("payPassword"));
    }

    @Test
    public void aCardAlreadyMadeFromThisUidStopsTheCreation() {
        // isUseAid 0 with isUseUid 1 means the slot itself is free but the card's uid is already
        // in use.
        DoorCardBench.ANSWERS.put("nfc/door/watch/order/init/v1",
                f -> "{\"code\":\"0\",\"data\":{\"isUseAid\":0,\"isUseUid\":1}}");
        CreationInitializeActivity page = startBlankCard().get();

        assertTrue(DoorCardBench.until(page::isFinishing));
        // The toast is compared with the app's own string resource, so the check follows any
        // change of wording in that resource.
        assertEquals(page.getString(R.string.tips_uid_used), ShadowToast.getTextOfLatestToast());
        // No confirm call was made, so no order exists for the refused creation.
        assertTrue(!DoorCardBench.FIELDS.containsKey("nfc/door/watch/order/sure/v1"));
    }
}
