/*
 * Reads the connected network's security type once on the run thread and posts a single
 * PaymentResult with level and what 2 to the handler.
 */
package com.vivo.wallet.security.scan.scanner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.safecenter.aidl.payment.PaymentResult;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.security.scan.payment.PaymentResultBuilder;
import com.vivo.wallet.security.scan.utils.WifiDetectUtils;

public class WlanEncryptScanner extends BaseScanner {

    private static final String TAG = "WlanEncryptScanner";

    private int securityType = 0;

    public WlanEncryptScanner(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        loadSecurityType();
        WLog.d(TAG, "WlanEncryptScanner:" + Thread.currentThread().getName());
        sendResult();
    }

    public boolean loadSecurityType() {
        try {
            // If this throws, the exception is logged and securityType keeps its earlier value,
            // which is 0 on a fresh instance, so the result then reports category 0.
            securityType = WifiDetectUtils.getSSidSecurity(context);
        } catch (Exception e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        }
        return true;
    }

    public void sendResult() {
        int errId;
        int level = 2;
        int count = 0;
        // A security type of 0 gives category 0 with count 1; any other value gives category 6
        // with count 0.
        if (securityType == 0) {
            errId = 0;
            count++;
        } else {
            errId = 6;
        }
        PaymentResult result = new PaymentResultBuilder()
                .withStatus(1)
                .withLevel(level)
                .withCategory(errId)
                .withCount(count)
                .build();
        Message msg;
        msg = handler.obtainMessage();
        msg.what = level;
        msg.obj = result;
        handler.sendMessage(msg);
    }
}
