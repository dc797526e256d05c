/*
 * Reports whether the secure setting vivo_pwd_protect_screen is "1", as a PaymentResult with level
 * and what 14, but only on devices whose safe_screen_feature setting is "1". When that feature
 * setting is not "1", run() sends nothing, so the Handler gets no level-14 message. context and
 * handler are inherited and are not assigned here.
 */
package com.vivo.wallet.security.scan.scanner;

import android.os.Message;
import android.provider.Settings;

import com.vivo.safecenter.aidl.payment.PaymentResult;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.security.scan.payment.PaymentResultBuilder;

public class SafePasswordScanner extends BaseScanner {

    public boolean isSafePasswordSupported() {
        // Comparing with "1".equals makes a missing setting (null) count as unsupported instead of
        // throwing.
        if ("1".equals(Settings.Secure.getString(context.getContentResolver(),
                "safe_screen_feature"))) {
            return true;
        }

        return false;
    }

    public boolean isPwdProtectScreenEnabled() {
        if ("1".equals(Settings.Secure.getString(context.getContentResolver(),
                "vivo_pwd_protect_screen"))) {
            return true;
        }

        return false;
    }

    public int computeResult() {
        // Category 6 when the protection setting is "1", else 0. A missing setting also gives 0.
        return isPwdProtectScreenEnabled() ? 6 : 0;
    }

    public boolean doScan() {
        try {
            result = computeResult();
        } catch (Exception e) {
            WLog.d("SafePasswordScanner", "sleep interrupted when doing SafePasswordScanner scan");
            return true;
        }
        return true;
    }

    public int getResult() {
        return result;
    }

    @Override
    public void run() {
        if (isSafePasswordSupported()) {
            doScan();
            WLog.d("SafePasswordScanner", "SafePasswordScanner:" + Thread.currentThread().getName());
            sendResult();
        } else {
            WLog.d("SafePasswordScanner", "Didn't support SafePassword");
        }
    }

    public void sendResult() {
        Message msg = handler.obtainMessage();
        int returnResult = getResult();
        // Category 0 gets suggestion count 2, and 6 gets 0.
        int suggestOption = getResult() == 0 ? 2 : 0;
        PaymentResult data = new PaymentResultBuilder().withStatus(2)
                .withLevel(14)
                .withCategory(returnResult)
                .withCount(suggestOption).build();
        msg.what = 14;
        msg.obj = data;
        handler.sendMessage(msg);
    }
}
