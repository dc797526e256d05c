/*
 * Walks a top-up through TopupActivity: server amounts, balance-limit check, order, checkout
 * dialog and payment app result. setUp stores a card with 950.00 on it and a 1000.00 limit, and
 * scripts the init, place and surepay answers. open() routes to the page, clears the recorded
 * starts, and waits until the fee list has three rows. fees() lays that list out so rows can be
 * tapped. shown() tells which fragment is visible. One test pays and gets an unpaid answer. The
 * others cover an amount over the limit and a refused init.
 */
package com.vivo.pay.buscard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.db.NfcBusCardDbHelper;
import com.vivo.pay.buscard.BusCardBench;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.fragment.PaymentFailFragment;
import com.vivo.pay.buscard.fragment.SelectTopupFeeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Topping up a card ("/nfcbus/topactivity", the card's top-up button): the server's amounts, the
 * card's balance limit, the order and the checkout, then the payment app's answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class, shadows = BusCardBench.RunningServices.class)
public class TopupActivityTest {

    private static final String AID = "A00000063201010510009156000014A1";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = BusCardBench.start();
        InstallCardInfo card = new InstallCardInfo();
        card.aid = AID;
        card.cardName = "Harbour card";
        card.cardNo = "3100012";
        card.cardCode = "HB";
        card.appCode = "HB01";
        // Balance 95000 against a limit of 100000 leaves 5000 of room: the 50.00 amount fits
        // exactly, 100.00 does not.
        card.balance = 95000;
        card.balanceLimit = 100000;
        assertTrue(NfcBusCardDbHelper.getInstance().insertBusCard(card));
        // Three amounts of 1000, 5000 and 10000, each with a promotion price; the 5000 amount's is
        // 4800, which matches the place answer's totalFee.
        BusCardBench.ANSWERS.put("nfc/watch/order/init/v3", f -> "{\"code\":\"0\",\"data\":{\"hasPromotion\":\"0\","
                + "\"cardInfo\":{\"cardCode\":\"HB\",\"appCode\":\"HB01\",\"cardNo\":\"3100012\"},"
                + "\"rechargeInfo\":{\"normalFee\":[1000,5000,10000],\"promotionFee\":[1000,4800,10000]}}}");
        BusCardBench.ANSWERS.put("nfc/watch/order/place/v3", f -> "{\"code\":\"0\",\"data\":{\"orderNo\":\"V-1\","
                + "\"totalFee\":4800,\"payCatalogs\":[{\"payType\":\"WALLET_PAY\",\"payName\":\"Wallet\",\"paymentFee\":4800}]}}");
        // T-1 must later turn up in the payment app's prepayparam.
        BusCardBench.ANSWERS.put("nfc/watch/order/surepay/v3", f -> "{\"code\":\"0\",\"data\":{\"outTradeOrderNo\":\"T-1\"}}");
    }

    private TopupActivity open() {
        ARouter.getInstance().build("/nfcbus/topactivity")
                .withString("cardCode", "HB").withString("appCode", "HB01").withString("aid", AID)
                .withString("busCardName", "Harbour card").withString("cardNo", "3100012")
                .navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        // Robolectric lists every start among the starts for a result too (the router's, request
        // code -1): cleared, that list holds only what the page starts.
        shadowOf(app).clearNextStartedActivities();
        TopupActivity activity = Robolectric.buildActivity(TopupActivity.class, started).setup().get();
        // Three rows, one per amount, before the page is handed back.
        assertTrue(BusCardBench.until(() -> fees(activity) != null && fees(activity).getChildCount() == 3));
        return activity;
    }

    /**
     * Lays the list out in a 1000 by 1000 box so its rows exist as children; returns null until
     * the fee fragment has a view.
     */
    private static RecyclerView fees(Activity activity) {
        for (Fragment f : ((TopupActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectTopupFeeFragment && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.rv_topup_fee);
                list.measure(0, 0);
                list.layout(0, 0, 1000, 1000);
                return list;
            }
        }
        return null;
    }

    /**
     * True only for a fragment of the given class that is visible, so a fragment that is added but
     * hidden does not count.
     */
    private static boolean shown(TopupActivity activity, Class<?> page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anAmountWithinTheLimitIsOrderedPaidAndAnUnpaidAnswerShowsTheFailure() {
        TopupActivity activity = open();
        RecyclerView list = fees(activity);
        // 5000 cents shows here as 50.0yuan, with one decimal, unlike the opening page's 50.00.
        assertEquals("50.0yuan", ((TextView) list.getChildAt(1).findViewById(R.id.tv_normal_topup_fee)).getText().toString());

        // 950.00 on the card plus 50.00 reaches the limit of 1000.00 exactly.
        BusCardBench.afterTap();
        list.getChildAt(1).performClick();
        assertTrue(BusCardBench.until(() -> BusCardBench.FIELDS.containsKey("nfc/watch/order/place/v3")));
        // rechargeFee is the normal value 5000, not the promotion price 4800.
        assertEquals("5000", BusCardBench.FIELDS.get("nfc/watch/order/place/v3").get("rechargeFee"));
        assertEquals("0", BusCardBench.FIELDS.get("nfc/watch/order/place/v3").get("cardFee"));
        assertEquals("HB", BusCardBench.FIELDS.get("nfc/watch/order/place/v3").get("cardCode"));

        // The checkout offers the order's payment method; confirming asks the server for the pay order.
        assertTrue(BusCardBench.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_pay) != null));
        // Kept in a variable, since a later dialog would replace the one getLatestDialog returns.
        Dialog checkout = ShadowDialog.getLatestDialog();
        BusCardBench.afterTap();
        checkout.findViewById(R.id.btn_confirm_pay).performClick();
        assertTrue(BusCardBench.until(() -> BusCardBench.FIELDS.containsKey("nfc/watch/order/surepay/v3")));
        assertEquals("V-1", BusCardBench.FIELDS.get("nfc/watch/order/surepay/v3").get("orderNo"));
        assertEquals("WALLET_PAY", BusCardBench.FIELDS.get("nfc/watch/order/surepay/v3").get("payType"));

        // The payment app is started with the pay order; it comes back unpaid.
        assertTrue(BusCardBench.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("vhealth_nfc://com.vivo.health.plugin/pay/pluginpay", pay.getDataString());
        assertTrue(pay.getStringExtra("prepayparam").contains("T-1"));
        // RESULT_CANCELED with no data is the unpaid return.
        shadowOf(activity).receiveResult(pay, Activity.RESULT_CANCELED, null);
        assertTrue(BusCardBench.until(() -> shown(activity, PaymentFailFragment.class)));
        // Once the failure page shows, the fee page is no longer visible.
        assertFalse(shown(activity, SelectTopupFeeFragment.class));
    }

    @Test
    public void anAmountOverTheBalanceLimitIsRefusedWithoutAnOrder() {
        TopupActivity activity = open();

        BusCardBench.afterTap();
        // Child 2 is the 100.00 amount.
        fees(activity).getChildAt(2).performClick();

        // 950.00 plus 100.00 would pass the limit of 1000.00.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment hint = activity.getSupportFragmentManager().findFragmentByTag("CommonSingleOptionsDialogFragment");
        assertNotNull(hint);
        // The limit of 100000 appears as 1000 yuan in the hint.
        assertEquals("The balance after top-up cannot exceed 1000 yuan", hint.getArguments().getString("titleText"));
        assertFalse(BusCardBench.ASKED.contains("nfc/watch/order/place/v3"));
    }

    @Test
    public void aServerRefusalOfTheAmountsIsShown() {
        BusCardBench.ANSWERS.put("nfc/watch/order/init/v3", f -> "{\"code\":\"3001\",\"msg\":\"Card under maintenance\"}");
        // Opened with only cardCode and aid; the refusal, code 3001, comes from order/init before
        // any amounts show.
        ARouter.getInstance().build("/nfcbus/topactivity").withString("cardCode", "HB").withString("aid", AID).navigation(app);
        Robolectric.buildActivity(TopupActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        assertTrue(BusCardBench.until(() -> "Card under maintenance".equals(ShadowToast.getTextOfLatestToast())));
    }
}
