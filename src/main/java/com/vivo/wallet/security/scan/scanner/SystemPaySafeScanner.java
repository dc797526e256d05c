/*
 * Posts a fixed PaymentResult (status 2, level and what 12, category 6, count 0) without checking
 * anything. handler must be set before run().
 */
package com.vivo.wallet.security.scan.scanner;

import android.os.Message;

import com.vivo.safecenter.aidl.payment.PaymentResult;
import com.vivo.wallet.security.scan.payment.PaymentResultBuilder;

public class SystemPaySafeScanner extends BaseScanner {

    @Override
    public void run() {
        sendResult();
    }

    public void sendResult() {
        Message msg = handler.obtainMessage();
        PaymentResult data = new PaymentResultBuilder().withStatus(2)
                .withLevel(12)
                .withCategory(6)
                .withCount(0).build();
        msg.what = 12;
        msg.obj = data;
        handler.sendMessage(msg);
    }
}
