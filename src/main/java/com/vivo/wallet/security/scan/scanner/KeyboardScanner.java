/*
 * Reads the secure setting vivo_secure_input_method and posts category 6 when it equals 1,
 * otherwise 0, as a PaymentResult with level and what 13. No constructor assigns context or
 * handler, so both inherited fields must be set before run().
 */
package com.vivo.wallet.security.scan.scanner;

import android.os.Message;
import android.provider.Settings;

import com.vivo.safecenter.aidl.payment.PaymentResult;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.security.scan.payment.PaymentResultBuilder;

public class KeyboardScanner extends BaseScanner {

    private boolean isSecureInputMethod() {
        // A missing setting defaults to 0, which gives category 0.
        if (Settings.Secure.getInt(context.getContentResolver(), "vivo_secure_input_method", 0) == 1) {
            return true;
        }

        return false;
    }

    public boolean doScan() {
        try {
            result = getResult();
        } catch (Exception e) {
            WLog.d("KeyboardScanner", "KeyboardScanner doScan error:" + e);
            return true;
        }
        return true;
    }

    public int getResult() {
        return isSecureInputMethod() ? 6 : 0;
    }

    @Override
    public void run() {
        doScan();
        WLog.d("KeyboardScanner", "KeyboardScanner:" + Thread.currentThread().getName());
        sendResult();
    }

    public void sendResult() {
        Message msg = handler.obtainMessage();
        // Reads the setting again instead of the stored result, so a change made after doScan()
        // shows up here.
        int returnResult = getResult();
        int suggestOption = returnResult == 0 ? 2 : 0;
        PaymentResult data = new PaymentResultBuilder().withStatus(2)
                .withLevel(13)
                .withCategory(returnResult)
                .withCount(suggestOption).build();
        msg.what = 13;
        msg.obj = data;
        handler.sendMessage(msg);
    }
}
