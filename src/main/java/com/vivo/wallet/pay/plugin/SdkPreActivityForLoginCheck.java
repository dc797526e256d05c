/*
 * First screen reached from an external SDK payment call: it checks the incoming intent, forwards
 * a complete request to the bridge pay screen, and reports failures to the SDK service as
 * result-code broadcasts. onCreate reads the shared extras through initParams, picks one of three
 * paths by which extras are present, then sends a timing trace. While open it is reachable through
 * SdkContextHelper, closes on a local task-finish broadcast, and has EventBus handlers for login
 * events that either retry the bridge launch or report a login failure and close. onDestroy clears
 * the context reference and unregisters the receiver set up in onCreate.
 */
package com.vivo.wallet.pay.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.ArrayMap;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.wallet.common.accounts.SdkContextHelper;
import com.vivo.wallet.common.event.LoginEventForSdk;
import com.vivo.wallet.common.event.WalletLogonErrorEvent;
import com.vivo.wallet.common.event.WalletLogonReLoadSdkPayEvent;
import com.vivo.wallet.common.utils.DataReportUtils;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.pay.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SdkPreActivityForLoginCheck extends VivoBaseSdkPayActivity {
    /**
     * Wall-clock millis when onCreate ran; sent to the bridge as pretobridge and used for the
     * jump_take_time trace.
     */
    private long startTime;
    private BroadcastReceiver taskFinishReceiver;
    private LocalBroadcastManager localBroadcastManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so code going through SdkContextHelper can reach this screen;
        // cleared again in onDestroy.
        SdkContextHelper.SDKPREACTIVITY_CONTEXT = this;
        startTime = System.currentTimeMillis();
        // Registered unconditionally, which the unregister call in onDestroy relies on.
        registerTaskFinishReceiver();
        // Fills sdkVersion, identityKey, sdkClickTime and thirdAppPackageName from the intent. Its
        // boolean result is ignored, so the branches below check the extras themselves, and
        // initParams may already have called finish.
        initParams();
        // With the identity key but without prepayparam or sdkversion, the failure goes to the SDK
        // service under that key with code 20008; without an identity key there is no caller to
        // answer, so the screen just closes.
        if (getIntent() != null && getIntent().hasExtra("key_identity_key") && getIntent().hasExtra("prepayparam") && getIntent().hasExtra("sdkversion")) {
            startBridgeActivity();
        } else if (getIntent() != null && getIntent().hasExtra("key_identity_key")) {
            String errMsg = getString(R.string.pay_csjysb);
            VivoSDKPayHelper.sendLocalBroadcastToSdkService(this, VivoSDKPayHelper.getPayResultInfoStr(20008, errMsg), getIntent().getStringExtra("key_identity_key"), "", "", sdkVersion, thirdAppPackageName);
        } else {
            WLog.e("SdkPreActivityForLoginCheck", "SdkPreActivityForLoginCheck must be finish ,getIntent error");
            finish();
        }
        // Runs on every path, including ones that already called finish; getOutTradeOrderNo gives
        // empty text when the request did not parse.
        reportTraceData();
    }

    /**
     * Forwards the raw prepayparam string, not the parsed object, together with identity key,
     * version, package and both timestamps. This screen closes only in onArrival, after the bridge
     * has been started; if the route is lost or interrupted it stays open.
     */
    private void startBridgeActivity() {
        ARouter.getInstance().build("/healthpay/VivoPaySdkBridgeActivity").withInt("sdkversion", sdkVersion)
                .withBoolean("com.vivo.health.ikey.key_from_sdk_flag", true).withString("prepayparam", getIntent().getStringExtra("prepayparam"))
                .withString("key_identity_key", identityKey).withLong("sdkclicktime", sdkClickTime).withLong("pretobridge", startTime)
                .withString("thirdapppackagename", thirdAppPackageName).navigation(this, new NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {
                WLog.v("SdkPreActivityForLoginCheck", "onFound");
            }

            @Override
            public void onLost(Postcard postcard) {
                WLog.v("SdkPreActivityForLoginCheck", "onLost");
            }

            @Override
            public void onArrival(Postcard postcard) {
                WLog.v("SdkPreActivityForLoginCheck", "onArrival");
                finish();
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                WLog.v("SdkPreActivityForLoginCheck", "onInterrupt==" + postcard.getPath());
            }
        });
    }

    /**
     * Any local broadcast with the task-finish action closes this screen, so later screens can end
     * it without holding a reference to it.
     */
    private void registerTaskFinishReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        taskFinishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        IntentFilter filter = new IntentFilter("com.vivo.wallet.pay.plugin.sdkpreactivity.taskfinish");
        localBroadcastManager.registerReceiver(taskFinishReceiver, filter);
    }

    /**
     * A wallet logon error is reported to the SDK service as code 20007 under identityKey, then
     * the screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletLogonErrorEvent(WalletLogonErrorEvent event) {
        WLog.i("SdkPreActivityForLoginCheck", "onWalletLogonErrorEvent==" + event.toString());
        String errMsg = getString(R.string.pay_dlsbzfsb);
        VivoSDKPayHelper.sendLocalBroadcastToSdkService(this, VivoSDKPayHelper.getPayResultInfoStr(20007, errMsg), identityKey, "", "", sdkVersion, thirdAppPackageName);
        finish();
    }

    /**
     * Retries the bridge launch with the same intent extras; this screen stays open until that
     * route arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletLogonReLoadSdkPayEvent(WalletLogonReLoadSdkPayEvent event) {
        WLog.i("SdkPreActivityForLoginCheck", "onWalletLogonReLoadSdkPayEvent==" + event.toString());
        startBridgeActivity();
    }

    /**
     * Only a failed login acts here (code 20007, then close); a successful login does nothing in
     * this handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEventForSdkReceive(LoginEventForSdk event) {
        WLog.i("SdkPreActivityForLoginCheck", "onLoginEventForSdkReceive==" + event.toString());
        if (!event.isLoginSuccessFlag()) {
            String errMsg = getString(R.string.pay_dlsbzfsb);
            VivoSDKPayHelper.sendLocalBroadcastToSdkService(SdkPreActivityForLoginCheck.this, VivoSDKPayHelper.getPayResultInfoStr(20007, errMsg), identityKey, "", "", sdkVersion, thirdAppPackageName);
            finish();
        }
    }

    @Override
    public void onResume() {
        WLog.i("SdkPreActivityForLoginCheck", "onResume");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cleared first so the static field no longer refers to a destroyed screen.
        SdkContextHelper.SDKPREACTIVITY_CONTEXT = null;
        localBroadcastManager.unregisterReceiver(taskFinishReceiver);
        WLog.i("SdkPreActivityForLoginCheck", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        WLog.i("SdkPreActivityForLoginCheck", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends one trace event; jump_take_time is the delay from the SDK click to this onCreate, e.g.
     * a click at 1000 and a start at 1350 gives 350. sdkClickTime is 0 when the extra was missing,
     * which makes the value equal startTime.
     */
    private void reportTraceData() {
        ArrayMap<String, String> traceParams = new ArrayMap<>();
        traceParams.put("time2", String.valueOf(startTime));
        traceParams.put("jump_take_time", String.valueOf(startTime - sdkClickTime));
        traceParams.put("vivopay_sdk_version", String.valueOf(sdkVersion));
        traceParams.put("package", thirdAppPackageName);
        traceParams.put("out_orderid", getOutTradeOrderNo());
        WLog.i("SdkPreActivityForLoginCheck", traceParams.toString());
        DataReportUtils.traceReport("179|001|55|033", traceParams, 1);
    }

    @Override
    public String getRequestTag() {
        return "SdkPreActivityForLoginCheck";
    }
}
