/*
 * Base for SDK payment screens that reads the shared launch extras and parses the payment request.
 * initParams refuses work when VivoPaySDKService.connectionCount exceeds 20, recording code 20004
 * in payResultCodeInfo and closing; otherwise it copies package, click time, identity key and
 * version from the intent and parses prepayparam with Gson. It returns true only when parsing
 * succeeded, and every path that returns false has called finish.
 */
package com.vivo.wallet.pay.plugin;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.wallet.common.BaseActivity;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.pay.R;
import com.vivo.wallet.pay.plugin.model.PayRequestInfo;
import com.vivo.wallet.pay.plugin.model.PayResultCodeInfo;

public abstract class VivoBaseSdkPayActivity extends BaseActivity {

    protected PayRequestInfo payRequestInfo;
    protected PayResultCodeInfo payResultCodeInfo = new PayResultCodeInfo();
    protected int sdkVersion;
    protected String identityKey;
    protected long sdkClickTime;
    protected String thirdAppPackageName;

    protected boolean initParams(){
        int callBackCount = VivoPaySDKService.connectionCount.get();
        WLog.i("VivoBaseSdkPayActivity", "callBackCount===" + callBackCount);

        // Checked before the intent is read, so on this path only identityKey is set; 21 open
        // connections fail while 20 pass.
        if(callBackCount > 20){
            payResultCodeInfo.setPayResultCode(20004);
            payResultCodeInfo.setPayResultInfo(getString(R.string.pay_svsljsccxz));
            if(getIntent() != null){
                identityKey = getIntent().getStringExtra("key_identity_key");
            }
            finish();
            WLog.e("VivoBaseSdkPayActivity", "VivoPaySdkBridgeActivity onCreate find CONNECTION_COUNT over MAX_CONNECTION_COUNT");
            return false;
        }
        if(getIntent() != null){
            String gsonStr = getIntent().getStringExtra("prepayparam");
            thirdAppPackageName = getIntent().getStringExtra("thirdapppackagename");
            // Missing extras leave click time and version at 0 and the strings null.
            sdkClickTime = getIntent().getLongExtra("sdkclicktime", 0l);
            identityKey = getIntent().getStringExtra("key_identity_key");
            sdkVersion = getIntent().getIntExtra("sdkversion", 0);
            if(!TextUtils.isEmpty(gsonStr)){
                try {
                    payRequestInfo = new Gson().fromJson(gsonStr, PayRequestInfo.class);
                    WLog.d("VivoBaseSdkPayActivity", "mPayRequestInfo bean==" + payRequestInfo.toString());
                    return true;
                } catch (JsonSyntaxException exception) {
                    WLog.e("VivoBaseSdkPayActivity", "gsonstr to object failed:" + exception.getMessage());
                    finish();
                }
            }else{
                WLog.e("VivoBaseSdkPayActivity", "getIntent().getStringExtra(Key.KEY_PREPAYPARAM)-->gsonstr is null ");
                finish();
            }
        }else{
            WLog.e("VivoBaseSdkPayActivity", "VivoPaySdkBridgeActivity onCreate() find getIntent() is null ");
            finish();
        }
        return false;
    }

    /**
     * Empty text when no request was parsed, so callers can report it without a null check.
     */
    protected String getOutTradeOrderNo(){
        return payRequestInfo != null ? payRequestInfo.getOutTradeOrderNo() : "";
    }

}
