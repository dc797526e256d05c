/*
 * Reads the system property persist.sys.is_root through reflection and posts the mapped category
 * as a PaymentResult with level and what 11. checkRootState() is static, so it can be called
 * without a scanner. run() stores its value through doScan() and then sends it.
 */
package com.vivo.wallet.security.scan.scanner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.safecenter.aidl.payment.PaymentResult;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.security.scan.payment.PaymentResultBuilder;

import java.lang.reflect.Method;

public class RootScanner extends BaseScanner {

    public RootScanner(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public static int checkRootState() {
        String isRoot = null;
        int checkResult = 0;
        try {
            // SystemProperties is not in the public SDK, so it is reached through Class.forName.
            // Any failure leaves isRoot null, which maps to category 6.
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", new Class<?>[] { String.class });
            // The static get is invoked with the Class object as receiver, which invoke ignores
            // for static methods.
            isRoot = (String) get.invoke(SystemProperties, new Object[] { "persist.sys.is_root" });
        } catch (Exception e) {
            Logger.e("RootScanner", "Exception:" + e.getMessage());
        }

        // Only the exact value "1" gives 0. Null, empty or other values, for example "0", give 6.
        if (!TextUtils.isEmpty(isRoot) && "1".equals(isRoot)) {
            //root state
            checkResult = 0;
        } else {
            checkResult = 6;
        }
        return checkResult;
    }

    public boolean doScan() {
        try {
            result = checkRootState();
        } catch (Exception e) {
            WLog.e("RootScanner", "sleep interrupted when doing root scan");
            return true;
        }
        return true;
    }

    public int getResult() {
        return result;
    }

    @Override
    public void run() {
        doScan();
        WLog.d("RootScanner", "RootScanner:" + Thread.currentThread().getName());
        sendResult();
    }

    public void sendResult() {
        Message msg = handler.obtainMessage();
        int returnResult = getResult();
        // Category 0 gets suggestion count 2, and category 6 gets 0.
        int suggestOption = getResult() == 0 ? 2 : 0;
        PaymentResult data = new PaymentResultBuilder().withStatus(2)
                .withLevel(11)
                .withCategory(returnResult)
                .withCount(suggestOption).build();
        msg.what = 11;
        msg.obj = data;
        handler.sendMessage(msg);
    }

}
