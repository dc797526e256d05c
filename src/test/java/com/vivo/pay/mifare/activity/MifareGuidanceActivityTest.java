/*
 * Tests drive the watch page's door-card entry through its route and check which of three screens
 * follows. The bench answers server paths with canned JSON and the test controls any cards stored
 * on the phone. With no cards anywhere, the guidance shows and agreeing opens the card sources.
 * With cards on the server, they are stored and the card list opens. With a local card of another
 * account, a deletion dialog appears. Results show up after the screen is built, so the checks
 * poll through DoorCardBench.until.
 */
package com.vivo.pay.mifare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.mifare.DoorCardBench;
import com.vivo.pay.mifare.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The door-card entry of the watch page: the route the watch page opens, which looks up the
 * user's cards and shows the guidance, the card list or the expired-card deletion.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class MifareGuidanceActivityTest {

    /**
     * Application returned by the bench; used as the context for routing and for reading
     * preferences.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = DoorCardBench.start();
        DoorCardBench.connectWatch();
        // Every test shares this base-info answer; its maxOpenDoorCard of 5 is the value the first
        // test later expects under max_open_mifare_card.
        DoorCardBench.ANSWERS.put("nfc/door/watch/base/get/v1", f -> "{\"code\":\"0\",\"data\":{\"maxOpenDoorCard\":5}}");
    }

    /** Opens the entry as the watch page does and returns the started screen. */
    private MifareGuidanceActivity open() {
        // The device bean goes in as a serializable extra under DEVICE_INFO_KEY, the way the watch
        // page sends it.
        DeviceInfoBean device = new DeviceInfoBean();
        device.deviceName = "DPD1901";
        ARouter.getInstance().build("/nfcmifare/MifareGuidanceActivity")
                .withSerializable(DeviceInfoBean.DEVICE_INFO_KEY, device).navigation(app);
        // Navigating with an Application context only records the start intent under Robolectric,
        // so the test takes that intent, checks the route resolved to MifareGuidanceActivity, and
        // builds the screen from it with setup().
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MifareGuidanceActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MifareGuidanceActivity.class, intent).setup().get();
    }

    @Test
    public void aFirstVisitWithNoCardsShowsTheGuidanceAndAgreeingOpensTheCardSources() {
        // An empty data array means the server holds no cards, which is the case that shows the
        // guidance.
        DoorCardBench.ANSWERS.put("nfc/door/watch/card/support/list/v1", f -> "{\"code\":\"0\",\"data\":[]}");
        MifareGuidanceActivity page = open();

        // Waits for the open button to exist before clicking it, and for the server limit to be
        // copied into preferences.
        assertTrue(DoorCardBench.until(() -> page.findViewById(R.id.btn_open) != null));
        assertTrue(DoorCardBench.until(() -> Integer.valueOf(5).equals(
                VivoSharedPreferencesHelper.getInstance(app).get("max_open_mifare_card", 0))));
        // Agreeing is expected to start CardSourceListActivity, finish this page and record
        // already_create_mifare as true.
        page.findViewById(R.id.btn_open).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CardSourceListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertEquals(true, VivoSharedPreferencesHelper.getInstance(app).get("already_create_mifare", false));
    }

    @Test
    public void cardsOnTheServerAreStoredAndTheCardListOpens() {
        // Two server cards, one with cardStatus "1" and one with "0"; only the first is expected
        // to end up in the phone's database.
        DoorCardBench.ANSWERS.put("nfc/door/watch/card/support/list/v1", f -> "{\"code\":\"0\",\"data\":["
                + "{\"aid\":\"A0000001\",\"uid\":\"0A0B0C0D\",\"cardName\":\"Office\",\"cardStatus\":\"1\",\"openid\":\"o1\"},"
                + "{\"aid\":\"A0000002\",\"uid\":\"01020304\",\"cardName\":\"Unwritten\",\"cardStatus\":\"0\",\"openid\":\"o1\"}]}");
        MifareGuidanceActivity page = open();

        // peek leaves the intent queued, so the getNextStartedActivity call that follows still
        // returns it.
        assertTrue(DoorCardBench.until(() -> shadowOf(page).peekNextStartedActivity() != null));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MifareListActivity.class.getName(), next.getComponent().getClassName());
        // The list page gets this extra as true, telling it the cards were already requested.
        assertTrue(next.getBooleanExtra("guidance.has.already.request", false));
        // A card whose writing never began is not kept.
        List<MifareCardInfo> cards = NfcMifareDbHelper.getInstance().queryAllMifareCards();
        assertEquals(1, cards.size());
        assertEquals("Office", cards.get(0).cardName);
    }

    @Test
    public void aLocalCardOfAnotherAccountAsksToDeleteItAndCancellingLeaves() {
        // A card stored before the page opens, whose openid is not the account the other tests
        // use.
        MifareCardInfo card = new MifareCardInfo();
        card.aid = "A0000003";
        card.uid = "05060708";
        card.cardName = "Old flat";
        card.cardStatus = "1";
        card.openid = "someone-else";
        NfcMifareDbHelper.getInstance().insertOrUpdateMifareCard(card);

        MifareGuidanceActivity page = open();
        assertTrue(DoorCardBench.until(() ->
                page.getSupportFragmentManager().findFragmentByTag("DeleteExpiredCardController") != null));
        // The deletion dialog is found by its fragment tag once the polling above has seen it.
        Fragment dialog = page.getSupportFragmentManager().findFragmentByTag("DeleteExpiredCardController");
        assertNotNull(dialog);
        // With cards on the phone the server is not asked for them.
        assertTrue(!DoorCardBench.ASKED.contains("nfc/door/watch/card/support/list/v1"));

        // Calls the page's cancel handler directly, as the dialog's cancel would; the page is then
        // expected to finish.
        page.onCancel();
        assertTrue(page.isFinishing());
    }
}
