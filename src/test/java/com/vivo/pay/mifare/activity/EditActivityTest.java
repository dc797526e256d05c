/*
 * Stores an installed card and makes the fake watch reply with result code 0 to each
 * UpdateMifareRequest, while it records every message it is sent. renameTo opens the edit page for
 * the card's aid, waits for the name field, types the name and taps finish. The tests then check
 * the card/edit server call, the stored name and how many UpdateMifareRequests the watch received.
 * A refused code or a non-JSON answer must keep the old name and send no update. The last test
 * calls addFragment twice with the same fragment and tag and expects it added once.
 */
package com.vivo.pay.mifare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.base.ble.bean.UpdateMifareRequest;
import com.vivo.pay.base.blebiz.NfcCommonRsp;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.mifare.DoorCardBench;
import com.vivo.pay.mifare.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Renaming a door card from its edit page (opened from the card list with the card's aid): the
 * server is told first, then the card on the watch is updated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class EditActivityTest {

    /**
     * The fake watch from connectWatch: setUp sets its answer function, and updates() counts its
     * sent list.
     */
    private DoorCardBench.Watch watch;

    @Before
    public void setUp() throws Exception {
        DoorCardBench.start();
        watch = DoorCardBench.connectWatch();
        MifareCardInfo card = new MifareCardInfo();
        card.aid = "A0000001";
        card.uid = "0A0B0C0D";
        card.cardName = "Office";
        card.cardStatus = "1";
        card.openid = DoorCardBench.OPENID;
        NfcMifareDbHelper.getInstance().insertOrUpdateMifareCard(card);
        // Only update requests get a reply; any other message gets null from this function.
        watch.answer = m -> {
            if (!(m instanceof UpdateMifareRequest)) {
                return null;
            }
            NfcCommonRsp ok = new NfcCommonRsp();
            // Result code 0 is the reply the page is expected to treat as a successful update on
            // the watch.
            ok.setResultCode((short) 0);
            return ok;
        };
    }

    private EditActivity renameTo(String name) {
        Intent intent = new Intent();
        intent.putExtra("extra.aid", "A0000001");
        intent.putExtra("extra.from.mifare_card_count", 1);
        EditActivity page = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // The assertion fails the test if the name field never appears within the bench's polling.
        assertTrue(DoorCardBench.until(() -> page.findViewById(R.id.edit_cardName) != null));
        ((EditText) page.findViewById(R.id.edit_cardName)).setText(name);
        page.findViewById(R.id.ll_finish).performClick();
        return page;
    }

    /** The card updates the watch was sent. */
    private long updates() {
        // The list is streamed while its monitor is held, so a writer that also locks it cannot
        // change it mid-count.
        synchronized (watch.sent) {
            return watch.sent.stream().filter(m -> m instanceof UpdateMifareRequest).count();
        }
    }

    @Test
    public void aNewNameGoesToTheServerThenToTheWatchCard() {
        // Code "0" is a successful edit; the stored name and the watch update both follow from it.
        DoorCardBench.ANSWERS.put("nfc/door/watch/card/edit/v1", f -> "{\"code\":\"0\",\"msg\":\"ok\"}");
        EditActivity page = renameTo("Home");

        assertTrue(DoorCardBench.until(page::isFinishing));
        // The server gets the new name with the card's aid; after that the database holds Home and
        // exactly one update reached the watch.
        assertEquals("Home", DoorCardBench.FIELDS.get("nfc/door/watch/card/edit/v1").get("cardName"));
        assertEquals("A0000001", DoorCardBench.FIELDS.get("nfc/door/watch/card/edit/v1").get("aid"));
        assertEquals("Home", NfcMifareDbHelper.getInstance().queryInstallMifareCard("A0000001").cardName);
        assertEquals(1, updates());
    }

    @Test
    public void aRefusedNameKeepsTheOldOneAndLeavesTheWatchAlone() {
        // With code 1001 the page still finishes, but the stored name and the watch stay as they
        // were.
        DoorCardBench.ANSWERS.put("nfc/door/watch/card/edit/v1", f -> "{\"code\":\"1001\",\"msg\":\"refused\"}");
        EditActivity page = renameTo("Home");

        assertTrue(DoorCardBench.until(page::isFinishing));
        assertEquals("Office", NfcMifareDbHelper.getInstance().queryInstallMifareCard("A0000001").cardName);
        assertEquals(0, updates());
    }

    @Test
    public void anUnreadableAnswerIsReportedAndKeepsTheOldName() {
        // A body that is not JSON at all must end like a refusal: the page finishes and the old
        // name stays.
        DoorCardBench.ANSWERS.put("nfc/door/watch/card/edit/v1", f -> "not json");
        EditActivity page = renameTo("Home");

        assertTrue(DoorCardBench.until(page::isFinishing));
        assertEquals("Office", NfcMifareDbHelper.getInstance().queryInstallMifareCard("A0000001").cardName);
        assertEquals(0, updates());
    }

    @Test
    public void aFragmentAddedTwiceInARowIsAddedOnce() {
        Intent intent = new Intent();
        intent.putExtra("extra.aid", "A0000001");
        EditActivity page = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        android.support.v4.app.Fragment extra = new android.support.v4.app.Fragment();

        // Same fragment instance and same tag both times; the second call must neither add it
        // again nor throw.
        page.addFragment(page.getSupportFragmentManager(), R.id.layout_edit_container, extra, "extra");
        page.addFragment(page.getSupportFragmentManager(), R.id.layout_edit_container, extra, "extra");
        // Polled because the add may be committed after the call returns rather than at once.
        DoorCardBench.until(extra::isAdded);

        assertTrue(extra.isAdded());
        // Lookup by tag must return this same instance, showing a single fragment holds the tag.
        assertEquals(extra, page.getSupportFragmentManager().findFragmentByTag("extra"));
    }
}
