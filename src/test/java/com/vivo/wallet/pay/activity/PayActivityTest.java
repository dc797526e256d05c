/*
 * Covers PayActivity opened through its ARouter route with a prepared PrePayData parcel and app
 * type "0". Each test registers answers on the WalletServer stub, opens the screen with open(),
 * and finds the PayDialogFragment by its tag. It then types six digits into its PwdEditText and
 * waits on the stub. The tests read back the request that was sent, the dialog that was shown, or
 * the result intent.
 */
package com.vivo.wallet.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.lib.router.TestRouteTables;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.wallet.WalletServer;
import com.vivo.wallet.common.component.BottomDialog;
import com.vivo.wallet.common.component.PwdEditText;
import com.vivo.wallet.common.model.PayType;
import com.vivo.wallet.pay.R;
import com.vivo.wallet.pay.bean.PrePayData;
import com.vivo.wallet.pay.fragment.PayDialogFragment;

import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The wallet pay screen as its route opens it with a ready order (app type "0"): the six digits
 * typed in the pay dialog go to the server as their digest with auth type "1", and a refused
 * payment comes back to the caller as an unpaid result carrying the server's code and message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.vivo.health.devices.watch.WatchLink.App.class)
public class PayActivityTest {

    /**
     * Fetched in setUp before each test; each test registers its own endpoint answers.
     */
    private WalletServer mServer;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestRouteTables.init(app);
        VivoNfcPayApplication.getInstance().onCreate(app);
        mServer = WalletServer.get();
    }

    @Test
    public void passwordPaymentRefusedByTheServerReturnsUnpaid() throws Exception {
        // payResult "7" with payErrorMsg "Declined" is the refused outcome the caller must see.
        mServer.answer("/api/trade/wallet/pay", p -> "{\"code\":\"0\",\"data\":{\"payResult\":\"7\","
                + "\"payErrorMsg\":\"Declined\",\"tradeOrderNo\":\"T1\"}}");
        PayActivity pay = open(order());
        PayDialogFragment dialog = (PayDialogFragment) pay.getSupportFragmentManager().findFragmentByTag("PayDialogFragment");
        PwdEditText password = dialog.getDialog().findViewById(R.id.et_password);
        // Setting six digits is enough to submit; the test never taps a confirm button.
        password.setText("246810");
        // The screen finishes by itself once the pay answer is handled.
        WalletServer.await(pay::isFinishing);

        Map<String, String> sent = mServer.requests().get(0);
        assertEquals("1", sent.get("authType"));
        // The server gets the SHA-256 hex of the digits, not the digits; it is lowercased so
        // either hex case matches the helper's lowercase output.
        assertEquals(sha256("246810"), sent.get("payPassword").toLowerCase());
        assertEquals("T1", sent.get("tradeOrderNo"));
        assertEquals("card1", sent.get("cardId"));
        assertEquals("tok", sent.get("transToken"));
        // Password auth ("1") sends no fingerprint signature.
        assertNull(sent.get("fingerPrintSign"));

        // The result code is 10000, not RESULT_OK, for this refused payment.
        assertEquals(10000, shadowOf(pay).getResultCode());
        Intent result = shadowOf(pay).getResultIntent();
        assertFalse(result.getBooleanExtra("success", true));
        assertEquals("7", result.getStringExtra("paystatus"));
        assertEquals("Declined", result.getStringExtra("payerrormsg"));
        assertEquals("T1", result.getStringExtra("tradeorderno"));
        // issupportfp echoes the order's "0" set in order().
        assertEquals("0", result.getStringExtra("issupportfp"));
    }

    @Test
    public void wrongPasswordKeepsTheScreenAndNoOrderClosesIt() throws Exception {
        // payResult "2" with retryTimes 2 is the wrong-password answer.
        mServer.answer("/api/trade/wallet/pay", p -> "{\"code\":\"0\",\"data\":{\"payResult\":\"2\","
                + "\"retryTimes\":2,\"tradeOrderNo\":\"T1\"}}");
        PayActivity pay = open(order());
        PayDialogFragment dialog = (PayDialogFragment) pay.getSupportFragmentManager().findFragmentByTag("PayDialogFragment");
        ((PwdEditText) dialog.getDialog().findViewById(R.id.et_password)).setText("111111");
        // Two tries left: the dialog states the count, and the payment stays open.
        WalletServer.await(() -> ShadowDialog.getLatestDialog() instanceof BottomDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.vivo.wallet.common.R.id.common_dialog_message);
        // The message is built as the leading string, then the count "2", then the trailing
        // string, with no spaces added.
        assertEquals(pay.getString(R.string.pay_tip_password_error_f) + "2" + pay.getString(R.string.pay_tip_password_error_b),
                message.getText().toString());
        // The payment stays open for another try.
        assertFalse(pay.isFinishing());

        // Without the order parcel the screen closes at once with -1002 and no order number.
        PayActivity empty = open(null);
        assertTrue(empty.isFinishing());
        // Even without an order the screen sets a result intent, with paystatus "-1002".
        Intent result = shadowOf(empty).getResultIntent();
        assertEquals("-1002", result.getStringExtra("paystatus"));
        assertEquals("", result.getStringExtra("tradeorderno"));
    }

    @Test
    public void smsCodeRefusedByTheServerShowsItsMessage() throws Exception {
        // payResult "6" makes the screen ask for an SMS code, which calls the sendcode endpoint
        // answered below.
        mServer.answer("/api/trade/wallet/pay", p -> "{\"code\":\"0\",\"data\":{\"payResult\":\"6\","
                + "\"tradeOrderNo\":\"T1\"}}");
        mServer.answer("/api/base/sendcode", p -> "{\"code\":\"30005\",\"msg\":\"Too many codes today\"}");
        PayActivity pay = open(order());
        PayDialogFragment dialog = (PayDialogFragment) pay.getSupportFragmentManager().findFragmentByTag("PayDialogFragment");
        ((PwdEditText) dialog.getDialog().findViewById(R.id.et_password)).setText("246810");
        // The server asks for an SMS code, then refuses to send one: its message is shown.
        WalletServer.await(() -> ShadowDialog.getLatestDialog() instanceof BottomDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.vivo.wallet.common.R.id.common_dialog_message);
        // The server's msg is shown as it stands in the BottomDialog.
        assertEquals("Too many codes today", message.getText().toString());
    }

    /**
     * A ready order for trade T1 with one card pay type, card1. Its transToken "tok" and cardId
     * "card1" are checked in the pay request, and its fingerprint flag "0" in the result.
     */
    private static PrePayData order() {
        PrePayData data = new PrePayData();
        data.setTradeOrderNo("T1");
        data.setProductDesc("Top up");
        data.setTotalFee("1250");
        data.setTransToken("tok");
        data.setIsSupportFingerPrintPay("0");
        PayType type = new PayType();
        type.setPayType("1");
        type.setCardId("card1");
        type.setBankName("Bank");
        type.setCardNo("6222000011112222");
        type.setCardType("1");
        type.setStatus("1");
        data.setPayTypes(Collections.singletonList(type));
        return data;
    }

    /**
     * Opens PayActivity the way a caller does: it navigates the route for result (request code 7)
     * from a plain activity. It then takes the intent that Robolectric recorded and builds the
     * activity from it. The assertion proves the route resolves to PayActivity. data may be null,
     * which gives the no-order case.
     */
    private static PayActivity open(PrePayData data) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The extras are named with the route's own key strings; app type "0" selects this
        // ready-order flow.
        ARouter.getInstance().build("/healthpay/payActivity")
                .withString("com.vivo.health.ikey.apptype", "0")
                .withParcelable("com.vivo.health.ikey.cashierPrePayData", data)
                .navigation(caller, 7);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    /**
     * Hex-encodes the SHA-256 of the UTF-8 bytes. %02x pads each byte to two lowercase digits, so
     * a byte of 10 becomes "0a", and the 32-byte digest becomes 64 characters.
     */
    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
