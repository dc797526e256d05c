/*
 * Builds payment-result JSON and sends results to the SDK service as a local broadcast whose
 * action matches the service's receiver.
 */
package com.vivo.wallet.pay.plugin;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.wallet.pay.plugin.model.PayResultCodeInfo;

public class VivoSDKPayHelper {

    public static String getPayResultInfoStr(int resuleCode, String resultInfo) {
        // Only the code and message are set; no server error info is added.
        PayResultCodeInfo info = new PayResultCodeInfo();
        info.setPayResultCode(resuleCode);
        info.setPayResultInfo(resultInfo);
        Gson gson = new Gson();
        return gson.toJson(info);
    }

    /**
     * 发送支付结果广播给SDKService
     */
    public static void sendLocalBroadcastToSdkService(Context context, String response, String outOrderId,
                                                      String outTradeNo, String intradeno, int sdkVersion,
                                                      String thirdAppPackageName) {
        Intent intent = new Intent("com.vivo.wallet.pay.plugin.bc.taskfinish");
        intent.putExtra("payResultresponse", response);
        // An empty order id adds no identity extra, so the service reads null and delivers to no
        // client.
        if (!TextUtils.isEmpty(outOrderId)) {
            intent.putExtra("key_identity_key", outOrderId);
        }
        intent.putExtra("thirdapppackagename", thirdAppPackageName);
        intent.putExtra("sdkversion", sdkVersion);
        intent.putExtra("outTradeOrderNo", outTradeNo);
        intent.putExtra("intradeno", intradeno);
        // The local broadcast stays within this app's process. The service receives it only while
        // its receiver is registered, between its onCreate and onDestroy.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
