/*
 * Drives CashierPayActivity against the WalletServer stub. Each test registers an answer for the
 * order endpoint and opens the cashier with the ORDER JSON as the prepayparam extra. One test
 * waits for the activity to finish. The other waits for the pay dialog fragment and then feeds
 * Alipay-style result maps straight to the activity's handler, reading back the result intent
 * after each one.
 */
package com.vivo.wallet.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.vivo.health.lib.router.TestRouteTables;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.wallet.WalletServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The cashier's rules: a refused order closes the cashier with the server's message and no
 * result, and Alipay's answers are turned into the result its caller reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.vivo.health.devices.watch.WatchLink.App.class)
public class CashierPayActivityTest {

    /**
     * The order the cashier is opened with; its totalFee "1000" is a string, like every field
     * here.
     */
    private static final String ORDER = "{\"outTradeOrderNo\":\"M-1\",\"appId\":\"app9\",\"productDesc\":\"Top up\","
            + "\"merchantNo\":\"mch1\",\"totalFee\":\"1000\",\"sign\":\"s1\",\"signType\":\"RSA\",\"extInfo\":\"\","
            + "\"notifyURL\":\"http://n\",\"currencyType\":\"CNY\"}";

    /**
     * Set fresh in setUp before each test; each test registers its own answers on it.
     */
    private WalletServer mServer;

    /**
     * Runs before each test, in the same order of app setup the other wallet tests use.
     */
    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestRouteTables.init(app);
        VivoNfcPayApplication.getInstance().onCreate(app);
        mServer = WalletServer.get();
    }

    @Test
    public void refusedOrderClosesWithTheServersMessageAndNoResult() throws Exception {
        // Code "30001" with a msg: the cashier must show that msg and give up.
        mServer.answer("/api/trade/wallet/order", p -> "{\"code\":\"30001\",\"msg\":\"Order closed\"}");
        CashierPayActivity cashier = open();
        // The cashier closes on its own; the test waits until isFinishing turns true.
        WalletServer.await(cashier::isFinishing);
        assertEquals("Order closed", ShadowToast.getTextOfLatestToast());
        // The result code stays RESULT_CANCELED, the default when setResult is never called.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cashier).getResultCode());
    }

    @Test
    public void alipayAnswersBecomeTheCallersResult() throws Exception {
        // A successful order answer with an empty payCatalogs list.
        mServer.answer("/api/trade/wallet/order", p -> "{\"code\":\"0\",\"data\":{\"tradeOrderNo\":\"W1\","
                + "\"productDesc\":\"Top up\",\"totalFee\":\"1000\",\"transToken\":\"tt\",\"payCatalogs\":[]}}");
        CashierPayActivity cashier = open();
        // The fragment tag is how the test knows the order answer was taken and the pay dialog
        // shown; only then are results fed in.
        WalletServer.await(() -> cashier.getSupportFragmentManager().findFragmentByTag("CashierPayDialogFragment") != null);

        // 9000: paid, under Alipay's own status and the order number.
        Intent paid = alipay(cashier, "9000", "W1", "done");
        assertTrue(paid.getBooleanExtra("success", false));
        assertEquals("9000", paid.getStringExtra("paystatus"));
        assertEquals("W1", paid.getStringExtra("tradeorderno"));
        assertEquals("done", paid.getStringExtra("payerrormsg"));
        // 8000 (still processing): unpaid, status and order number kept.
        Intent pending = alipay(cashier, "8000", "W1", "wait");
        assertFalse(pending.getBooleanExtra("success", true));
        assertEquals("8000", pending.getStringExtra("paystatus"));
        assertEquals("W1", pending.getStringExtra("tradeorderno"));
        // 6001 (the user cancelled): unpaid as -1008, without order number or text.
        Intent cancelled = alipay(cashier, "6001", "W1", "cancel");
        assertFalse(cancelled.getBooleanExtra("success", true));
        assertEquals("-1008", cancelled.getStringExtra("paystatus"));
        assertEquals("", cancelled.getStringExtra("tradeorderno"));
        assertEquals("", cancelled.getStringExtra("payerrormsg"));
        // Any other message than an Alipay answer: unpaid as -1008.
        cashier.handler.handleMessage(Message.obtain(null, 5));
        assertEquals("-1008", shadowOf(cashier).getResultIntent().getStringExtra("paystatus"));
    }

    /**
     * Builds the cashier through Robolectric's full setup, with the order in the prepayparam
     * extra.
     */
    private static CashierPayActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashierPayActivity.class);
        intent.putExtra("prepayparam", ORDER);
        return Robolectric.buildActivity(CashierPayActivity.class, intent).setup().get();
    }

    /**
     * Sends one Alipay answer to the cashier and returns the intent it sets. The map has the
     * resultStatus, result, memo and tradeOrderNo keys the handler reads. Each call overwrites the
     * previous result, so the caller reads it right away.
     */
    private static Intent alipay(CashierPayActivity cashier, String status, String order, String memo) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", status);
        answer.put("result", "{}");
        answer.put("memo", memo);
        answer.put("tradeOrderNo", order);
        // Message what 1 with the map as obj is the Alipay answer case; the handler is called
        // directly, not posted.
        cashier.handler.handleMessage(Message.obtain(null, 1, answer));
        // Runs whatever the handler posted to the main looper before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Every Alipay answer, whether paid, pending or cancelled, sets RESULT_OK; success and
        // paystatus tell them apart.
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        return shadowOf(cashier).getResultIntent();
    }
}
