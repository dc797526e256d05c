/*
 * Reports Wi-Fi connectivity as a PaymentResult with level and what 1, with the current SSID as
 * its message. run() calls doScan() to store the category, but sendResult() calls computeResult()
 * again instead of reading result.
 */
package com.vivo.wallet.security.scan.scanner;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.vivo.safecenter.aidl.payment.PaymentResult;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.security.scan.payment.PaymentResultBuilder;
import com.vivo.wallet.security.scan.utils.WifiDetectUtils;

public class WlanConnectScanner extends BaseScanner {

    public WlanConnectScanner(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        doScan();
        WLog.d("WlanConnectScanner", "WlanConnectScanner:" + Thread.currentThread().getName());
        sendResult();
    }

    public boolean doScan() {
        try {
            result = computeResult();
        } catch (Exception e) {
            WLog.d("WlanConnectScanner", "sleep interrupted when doing wifi connect scan");
            return true;
        }
        return true;
    }

    public int computeResult() {
        boolean isWifiConnected = WifiDetectUtils.isWifiConnected(context);
        // Category 6 when connected and 2 otherwise, unlike the 0 the other scanners use for a
        // failed check.
        return isWifiConnected ? 6 : 2;
    }

    public void sendResult() {
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        // When getSystemService returns no WifiManager, no message is posted at all.
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            Message msg = handler.obtainMessage();
            PaymentResult data = new PaymentResultBuilder().withStatus(1)
                    .withLevel(1)
                    .withCategory(computeResult())
                    .withCount(0)
                    .withMessage(wifiInfo.getSSID()).build();
            msg.what =  1;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }
}
