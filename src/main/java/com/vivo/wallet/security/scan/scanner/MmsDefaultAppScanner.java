/*
 * Checks whether the default SMS app is a system package and posts the outcome as a PaymentResult
 * with level and what 21. run() stores the category from computeResult() in result through
 * doScan(), and sendResult() reads it back. setSafeMessageEnabled() is a static helper that tries,
 * through reflection, to make a fixed package the default SMS app.
 */
package com.vivo.wallet.security.scan.scanner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.safecenter.aidl.payment.PaymentResult;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.security.scan.payment.PaymentResultBuilder;
import com.vivo.wallet.security.scan.utils.ReflectUtils;

public class MmsDefaultAppScanner extends BaseScanner {

    public MmsDefaultAppScanner(Context c, Handler handler) {
        this.context = c;
        this.handler = handler;
    }

    private boolean isDefaultSmsAppSafe() {
        String defaultSms = Telephony.Sms.getDefaultSmsPackage(context);
        // With no default SMS package, the check passes and gives category 6.
        if (defaultSms != null) {
            return isSystemApp(defaultSms);
        }

        return true;
    }

    private boolean isSystemApp(String pkgName) {
        boolean isSysApp = false;
        PackageManager pm = context.getPackageManager();
        try {
            // Any lookup failure, such as a package that is not installed, leaves isSysApp false,
            // so the app counts as not safe and yields category 0.
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_PERMISSIONS);
            // Either flag is enough to treat the package as a system app.
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                isSysApp = true;
            }
        } catch (Exception e) {
            Logger.e("MmsDefaultAppScanner", "Exception:" + e.getMessage());
        }
        return isSysApp;
    }

    public boolean doScan() {
        try {
            result = computeResult();
        } catch (Exception e) {
            Logger.e("MmsDefaultAppScanner", "Exception:" + e.getMessage());
            WLog.d("MmsDefaultAppScanner", "sleep interrupted when doing MmsDefaultAppScanner scan");
            return true;
        }
        return true;
    }

    public int getResult() {
        return result;
    }

    public int computeResult() {
        return isDefaultSmsAppSafe() ? 6 : 0;
    }

    public static void setSafeMessageEnabled(Context c) {
        WLog.d("MmsDefaultAppScanner", "setSafeMessageEnabled()");
        try {
            // Calls the static SmsApplication.setDefaultApplication(String, Context) reflectively
            // with a null receiver. Any lookup, access or invocation failure is logged and
            // swallowed.
            ReflectUtils.invokeMethod(null,
                    ReflectUtils.getMethod(ReflectUtils.getClass("com.android.internal.telephony.SmsApplication"),
                    "setDefaultApplication", String.class, Context.class), "com.android.mms", c);
        } catch (Exception e) {
            Logger.e("MmsDefaultAppScanner", "Exception:" + e.getMessage());
        }
    }

    @Override
    public void run() {
        doScan();
        WLog.d("MmsDefaultAppScanner", "MmsDefaultAppScanner:" + Thread.currentThread().getName());
        sendResult();
    }

    public void sendResult() {
        Message msg = handler.obtainMessage();
        int returnResult = getResult();
        // Suggestion count 2 goes with category 0, and 0 goes with category 6.
        int suggestOption = getResult() == 0 ? 2 : 0;
        PaymentResult data = new PaymentResultBuilder().withStatus(3)
                .withLevel(21)
                .withCategory(returnResult)
                .withCount(suggestOption).build();
        msg.what = 21;
        msg.obj = data;
        handler.sendMessage(msg);
    }
}
