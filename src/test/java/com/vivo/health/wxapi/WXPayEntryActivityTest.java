/*
 * Drives the cashier through a WeChat payment against a local wallet server that records each
 * request's path and parameters in order. The caller's route navigation is captured as an intent,
 * and the cashier is then built from that intent. Request 0 is checked as the order query, and
 * request 1 as the pay call. A pay response is then packed into a callback intent by fromWechat
 * and delivered through WXPayEntryActivity. The main looper is idled at the points where fragment
 * or callback work must have run.
 */
package com.vivo.health.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.vivo.health.lib.router.TestRouteTables;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.wallet.WalletServer;
import com.vivo.wallet.common.utils.ClickUtils;
import com.vivo.wallet.pay.R;
import com.vivo.wallet.pay.activity.CashierPayActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat pay from the wallet's cashier: the cashier (its route) asks the wallet server for the
 * order, the user picks WeChat and confirms, the server hands back WeChat's pay parameters, and
 * WeChat's answer comes back through the WXPayEntryActivity callback to the cashier, which hands
 * it to its caller. WeChat itself is not on the phone; its answer here is the user's cancel
 * (unpaid).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.vivo.health.devices.watch.WatchLink.App.class)
public class WXPayEntryActivityTest {

    /**
     * Passed to the cashier as its prepayparam extra; its appId and outTradeOrderNo are checked
     * later in the first recorded request.
     */
    private static final String ORDER = "{\"outTradeOrderNo\":\"M-77\",\"appId\":\"app9\",\"productDesc\":\"Top up\","
            + "\"merchantNo\":\"mch1\",\"totalFee\":\"1000\",\"sign\":\"s1\",\"signType\":\"RSA\",\"extInfo\":\"\","
            + "\"notifyURL\":\"http://n\",\"currencyType\":\"CNY\"}";

    @Test
    public void wechatAnswerReachesTheCashierAndItsCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestRouteTables.init(app);
        VivoNfcPayApplication.getInstance().onCreate(app);
        WalletServer server = WalletServer.get();
        // The order answer lists one pay catalog, so the pay list has a single row at position 0.
        // Its tradeOrderNo W1 and transToken tt must reappear in the pay request.
        server.answer("/api/trade/wallet/order", p -> "{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"tradeOrderNo\":\"W1\","
                + "\"productDesc\":\"Top up\",\"totalFee\":\"1000\",\"transToken\":\"tt\",\"payCatalogs\":["
                + "{\"payType\":\"WX\",\"paymentWayCode\":\"WECHAT_APP\",\"payTypeDesc\":\"WeChat\"}]}}");
        // The payParam value is itself a JSON string, hence the escaped quotes nested inside the
        // outer JSON.
        server.answer("/api/trade/collect/pay", p -> "{\"code\":\"0\",\"data\":{\"payResult\":\"0\",\"paymentWayCode\":"
                + "\"WECHAT_APP\",\"tradeOrderNo\":\"W1\",\"payParam\":\"{\\\"appid\\\":\\\"wxa\\\",\\\"prepayid\\\":\\\"p1\\\"}\"}}");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Navigating with a request code from the caller records a started-for-result intent
        // rather than launching the activity, so the cashier is built by hand from that intent.
        ARouter.getInstance().build("/healthpay/CashierPayActivity").withString("prepayparam", ORDER).navigation(caller, 2000);
        ShadowActivity.IntentForResult start = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(CashierPayActivity.class.getName(), start.intent.getComponent().getClassName());
        CashierPayActivity cashier = Robolectric.buildActivity(CashierPayActivity.class, start.intent).setup().get();

        // Waits until a fragment with this tag is attached before reading the first recorded
        // request, the order query.
        WalletServer.await(() -> cashier.getSupportFragmentManager().findFragmentByTag("CashierPayDialogFragment") != null);
        Map<String, String> order = server.requests().get(0);
        assertEquals("app9", order.get("appId"));
        assertEquals("M-77", order.get("outTradeOrderNo"));
        assertEquals("5", order.get("sceneType"));
        assertEquals("1", order.get("enableCoupon"));
        // Runs pending main-thread work so the dialog and its views exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) cashier.getSupportFragmentManager()
                .findFragmentByTag("CashierPayDialogFragment")).getDialog();
        ListView ways = dialog.findViewById(R.id.pay_list);
        // Selects row 0, the only catalog, through the same item-click path a list tap uses.
        ways.performItemClick(ways.getAdapter().getView(0, null, ways), 0, 0);
        // A tap elsewhere just before (another test's) would make this one a double tap.
        ClickUtils.isFastDoubleClick(0);
        dialog.findViewById(R.id.pay_btn_confirm).performClick();

        // WeChat is not installed: the cashier says so and waits for WeChat's callback.
        WalletServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Index 1 is the request made after the order query; the path check confirms it is the pay
        // call.
        Map<String, String> pay = server.requests().get(1);
        assertEquals("/api/trade/collect/pay", server.paths().get(1));
        assertEquals("W1", pay.get("tradeOrderNo"));
        assertEquals("tt", pay.get("transToken"));
        assertEquals("WECHAT_APP", pay.get("paymentWayCode"));
        // The cashier must still be open at this point, since no WeChat outcome has arrived yet.
        // The later isFinishing check then shows that the callback closed it.
        assertFalse(cashier.isFinishing());

        PayResp resp = new PayResp();
        // The user-cancel code, -2, is expected to reappear as the paystatus string in the
        // cashier's result.
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = "cancelled";
        resp.prepayId = "p1";
        // Starting the entry activity with the callback intent stands for WeChat's return. Idling
        // the looper lets the outcome reach the cashier.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWechat(resp)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());

        assertTrue(cashier.isFinishing());
        // RESULT_OK is expected even though the payment was cancelled; the outcome travels in the
        // extras: success false, paystatus -2, the error text, and paytype 3 for this WeChat flow.
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        Intent result = shadowOf(cashier).getResultIntent();
        assertEquals("W1", result.getStringExtra("tradeorderno"));
        assertFalse(result.getBooleanExtra("success", true));
        assertEquals("-2", result.getStringExtra("paystatus"));
        assertEquals("cancelled", result.getStringExtra("payerrormsg"));
        assertEquals("3", result.getStringExtra("paytype"));
    }

    /** The intent WeChat opens the pay callback with, as the WeChat SDK reads it. */
    private static Intent fromWechat(PayResp resp) {
        // The response is written into a bundle first, then joined in one intent with the message
        // fields set below.
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent();
        intent.putExtras(extras);
        String content = "weixin://sendresp";
        int sdkVersion = 0x27000D00;
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        // These three arguments must match the content, SDK version and package extras set just
        // above.
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        intent.putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        return intent;
    }
}
