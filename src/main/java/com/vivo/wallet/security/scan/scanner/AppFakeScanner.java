/*
 * Checks whether the running package's signature matches a fixed value and posts the outcome to
 * the Handler as a PaymentResult with level and what 31. run() sets fakeSignature through
 * checkAppSignature() and then calls sendResult(), so the check must come before sending.
 */
package com.vivo.wallet.security.scan.scanner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vivo.safecenter.aidl.payment.PaymentResult;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.security.scan.payment.PaymentResultBuilder;
import com.vivo.wallet.security.scan.utils.SignCheckUtils;

public class AppFakeScanner extends BaseScanner {

    /**
     * Set only by checkAppSignature(). It is false until then, so a result sent earlier reports a
     * match with category 6.
     */
    private boolean fakeSignature;

    public AppFakeScanner(Context c, Handler handler) {
        this.context = c;
        this.handler = handler;
    }

    @Override
    public void run() {
        checkAppSignature();
        WLog.d("AppFakeScanner", "AppFakeScanner:" + Thread.currentThread().getName());
        sendResult();
    }

    public boolean checkAppSignature() {
        // A failed signature check marks the signature as fake. The method returns true whatever
        // the outcome.
        fakeSignature = !SignCheckUtils.checkSignature(context, context.getPackageName(), "cb3817d94474ee58ab37d0825bd25f69");
        return true;
    }

    public int computeResult() {
        if (fakeSignature) {
            result = 0;
        } else {
            result = 6;
        }
        return result;
    }

    public void sendResult() {
        int result = computeResult();
        // Suggestion count 3 goes with a fake signature (category 0), and 0 goes with a match
        // (category 6).
        int suggestOption = fakeSignature ? 3 : 0;
        Message msg = handler.obtainMessage();
        PaymentResult data = new PaymentResultBuilder().withStatus(4).withLevel(31).withCategory(result).withCount(suggestOption).build();
        msg.what = 31;
        msg.obj = data;
        handler.sendMessage(msg);
    }
}
