/*
 * Follows opening a card from the card list to the opening page's fee display. setUp scripts two
 * supported cards and an order/init answer whose fees are in cents. The list is built directly and
 * polled until its rows exist. Tapping a row yields the intent that is then built into
 * IssueCardActivity. feeText reads text out of the fee fragment once it has a view, returning null
 * until then so that the callers can poll. Other tests cover the list with no answer and a card
 * chosen on the opening page.
 */
package com.vivo.pay.buscard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.base.buscard.http.entities.CardTypeList;
import com.vivo.pay.buscard.BusCardBench;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.fragment.IssueCardOrderFeeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Opening a card: the card list without cards offers the cards the server supports; choosing one
 * opens "/nfcbus/opencardactivity", which shows the opening fee and the first top-up amount.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class, shadows = BusCardBench.RunningServices.class)
public class IssueCardActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = BusCardBench.start();
        // Two cards in order, HB and then RV; only HB has a balanceLimit.
        BusCardBench.ANSWERS.put("nfc/watch/card/supportCards/list/v3", f -> "{\"code\":\"0\",\"data\":["
                + "{\"cardCode\":\"HB\",\"cardName\":\"Harbour card\",\"aid\":\"A00000063201010510009156000014A1\",\"balanceLimit\":100000,\"cardType\":1},"
                + "{\"cardCode\":\"RV\",\"cardName\":\"River card\",\"aid\":\"A0000006320101050113581058000000\",\"cardType\":1}]}");
        // The init answer repeats the requested cardCode and gives fees in cents: opening fee 2000
        // and top-ups 3000 and 5000, so 2000 + 3000 shows as 50.00.
        BusCardBench.ANSWERS.put("nfc/watch/order/init/v3", f -> "{\"code\":\"0\",\"data\":{\"hasPromotion\":\"0\","
                + "\"cardInfo\":{\"cardCode\":\"" + f.get("cardCode") + "\"},\"openCardInfo\":{\"normalFee\":2000},"
                + "\"rechargeInfo\":{\"normalFee\":[3000,5000]}}}");
    }

    @Test
    public void aChosenCardOpensItsOpeningPageWithTheFees() {
        // Built straight from an intent with the extra set to true, rather than through the
        // guidance page.
        CardListActivity list = Robolectric.buildActivity(CardListActivity.class,
                new Intent(app, CardListActivity.class).putExtra("buscard_installed_checked", true)).setup().get();
        // The two cards and the list's footer.
        assertTrue(BusCardBench.until(() -> BusCardBench.supported(list) != null && BusCardBench.supported(list).getChildCount() == 3));

        BusCardBench.afterTap();
        // Child 1 is the second card, RV; child 0 is HB and child 2 is the footer.
        BusCardBench.supported(list).getChildAt(1).findViewById(R.id.layout_main).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(IssueCardActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("RV", open.getStringExtra("cardCode"));
        assertEquals("River card", open.getStringExtra("busCardName"));

        IssueCardActivity issue = Robolectric.buildActivity(IssueCardActivity.class, open).setup().get();
        // The total is polled first because the fee fragment fills in only after the order/init
        // answer arrives.
        assertTrue(BusCardBench.until(() -> feeText(issue, R.id.tv_payment_amount) != null
                && "50.00".equals(feeText(issue, R.id.tv_payment_amount))));
        // Opening fee 20.00 plus the first top-up amount 30.00.
        assertEquals("20.00yuan", feeText(issue, R.id.tv_open_card_fee));
        assertEquals("30.00yuan", feeText(issue, R.id.tv_recharge_amount));
        // The request fields show that the page asked for the chosen card, not the first card
        // listed.
        assertEquals("3", BusCardBench.FIELDS.get("nfc/watch/order/init/v3").get("bizType"));
        assertEquals("RV", BusCardBench.FIELDS.get("nfc/watch/order/init/v3").get("cardCode"));
    }

    @Test
    public void noAnswerFromTheServerLeavesTheListEmptyWithAHint() {
        // With no answer scripted for the list path, the page must toast and show no rows, not
        // even the footer.
        BusCardBench.ANSWERS.remove("nfc/watch/card/supportCards/list/v3");
        CardListActivity list = Robolectric.buildActivity(CardListActivity.class,
                new Intent(app, CardListActivity.class).putExtra("buscard_installed_checked", true)).setup().get();

        assertTrue(BusCardBench.until(() -> ShadowToast.getLatestToast() != null));
        assertEquals(0, BusCardBench.supported(list).getChildCount());
    }

    @Test
    public void aCardSelectedOnTheOpeningPageShowsItsFees() {
        // Opened with a bare intent that has no extras; the card arrives through onCardSelected
        // instead.
        IssueCardActivity issue = Robolectric.buildActivity(IssueCardActivity.class,
                new Intent(app, IssueCardActivity.class)).setup().get();
        CardTypeList card = new CardTypeList();
        card.cardCode = "RV";
        card.cardName = "River card";

        issue.onCardSelected(card);

        // Same total as above, 20.00 + 30.00, since the scripted fees do not depend on which card
        // is asked for.
        assertTrue(BusCardBench.until(() -> "50.00".equals(feeText(issue, R.id.tv_payment_amount))));
    }

    /**
     * Uses the first IssueCardOrderFeeFragment that has a view; returns null when none is laid out
     * or when the id isn't in it.
     */
    private static String feeText(IssueCardActivity activity, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof IssueCardOrderFeeFragment && f.getView() != null) {
                TextView view = f.getView().findViewById(id);
                return view == null ? null : view.getText().toString();
            }
        }
        return null;
    }
}
