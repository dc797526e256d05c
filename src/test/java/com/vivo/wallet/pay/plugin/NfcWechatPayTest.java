package com.vivo.wallet.pay.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.vivo.health.lib.router.TestRouteTables;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.wallet.common.utils.ClickUtils;
import com.vivo.wallet.pay.activity.NfcNetPayActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * A card top-up paid by WeChat or Alipay: the card screen's pay call (VivoPayHelper) opens the
 * plugin entry by its uri, the entry queues the order and opens the NFC pay screen by its route,
 * and the pay screen's answer goes back through the entry to the card screen. The payment apps are
 * not on the phone, so every payment here ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.vivo.health.devices.watch.WatchLink.App.class)
public class NfcWechatPayTest {

    private static final String WECHAT_ORDER = "{\"code\":\"0\",\"data\":{\"outTradeOrderNo\":\"T100\","
            + "\"extInfo\":\"{\\\"appid\\\":\\\"wxa\\\",\\\"prepayid\\\":\\\"p1\\\"}\"}}";

    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        TestRouteTables.init(mApp);
        VivoNfcPayApplication.getInstance().onCreate(mApp);
    }

    @Test
    public void wechatTopUpWithoutWechatComesBackUnpaid() throws Exception {
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        // A tap elsewhere just before (another test's) would make this one a double tap.
        ClickUtils.isFastDoubleClick(0);
        VivoPayHelper.getInstance().startPluginPay(card, WECHAT_ORDER, 1);
        ShadowActivity.IntentForResult call = shadowOf(card).getNextStartedActivityForResult();
        ResolveInfo entry = mApp.getPackageManager().resolveActivity(call.intent, 0);
        assertNotNull("the pay uri opens no screen", entry);
        assertEquals(InvokeActivity.class.getName(), entry.activityInfo.name);

        Intent result = payThroughEntry(call.intent);
        String json = VivoPayHelper.getInstance().parsePayResult(call.requestCode, Activity.RESULT_OK, result);
        JSONObject wechat = new JSONObject(json).getJSONObject("NfcWechatResponse");
        assertEquals(-1, wechat.getInt("errCode"));
        // The answer has been handed on: the queued order is gone.
        assertTrue(NfcPluginService.getInstance().getTask("T100") == null);
    }

    @Test
    public void alipayOrderWithoutPayParametersComesBackAs40002() throws Exception {
        Intent call = new Intent();
        call.putExtra("isNfc", true);
        call.putExtra("prepayparam", "{\"code\":\"0\",\"data\":{\"outTradeOrderNo\":\"A7\",\"appId\":\"ap\",\"extInfo\":\"\"}}");
        call.putExtra("nfcPayType", 2);
        Intent result = payThroughEntry(call);
        JSONObject trans = new JSONObject(result.getStringExtra("com.vivo.health.ikey.result"));
        JSONObject alipay = new JSONObject(trans.getString("mResultMsg"));
        assertEquals("40002", alipay.getString("code"));
    }

    @Test
    public void unknownPayTypeIsRefusedAt40002() throws Exception {
        Intent call = new Intent();
        call.putExtra("isNfc", true);
        call.putExtra("prepayparam", WECHAT_ORDER);
        call.putExtra("nfcPayType", 7);
        InvokeActivity invoke = Robolectric.buildActivity(InvokeActivity.class, call).setup().get();
        assertTrue(invoke.isFinishing());
        JSONObject trans = new JSONObject(shadowOf(invoke).getResultIntent().getStringExtra("com.vivo.health.ikey.result"));
        assertEquals(40002, trans.getInt("mResultCode"));
    }

    /** Runs the entry, the NFC pay screen it opens, and the pay screen's answer back to the entry. */
    private static Intent payThroughEntry(Intent call) throws InterruptedException {
        InvokeActivity invoke = Robolectric.buildActivity(InvokeActivity.class, call).setup().get();
        for (int i = 0; i < 250 && shadowOf(invoke).peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowActivity.IntentForResult next = shadowOf(invoke).getNextStartedActivityForResult();
        assertEquals(NfcNetPayActivity.class.getName(), next.intent.getComponent().getClassName());
        NfcNetPayActivity pay = Robolectric.buildActivity(NfcNetPayActivity.class, next.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pay.isFinishing());
        shadowOf(invoke).receiveResult(next.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertTrue(invoke.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(invoke).getResultCode());
        return shadowOf(invoke).getResultIntent();
    }
}
