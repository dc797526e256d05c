/*
 * Receives Mifare APDU result broadcasts and forwards the ones for Mifare business types to a
 * weakly held callback. onReceive reads the bizType extra and drops unrelated types. It then
 * builds an ApduResultData from the intent extras and calls onResult once for the failure action,
 * or once for the success or expired-card deletion action. Any other action is ignored after the
 * data is built.
 */
package com.vivo.pay.base.mifare.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.contract.ApduResultCallback;
import com.vivo.pay.base.contract.ApduResultData;
import com.vivo.pay.base.safe.SafeIntent;

import java.lang.ref.WeakReference;

public class MifareApduReceiver extends BroadcastReceiver {
    /**
     * A weak reference does not keep the callback reachable; once the callback has been collected,
     * get returns null and later broadcasts are dropped.
     */
    public final WeakReference<ApduResultCallback> callbackRef;

    public MifareApduReceiver(ApduResultCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        String bizType = safeIntent.getStringExtra("extra.bizType");
        String action = safeIntent.getAction();

        Logger.d("MifareApduReceiver", "onReceive not create(or update) mifare event bizType " + bizType + " action " + action);
        // Only bizType 6, 7, 8, 9, 10, 12 and 13 pass; a missing extra gives null, which matches
        // none of them and returns before any callback work.
        if (!"6".equals(bizType) && !"9".equals(bizType)
                && !"10".equals(bizType) && !"12".equals(bizType)
                && !"13".equals(bizType) && !"8".equals(bizType)
                && !"7".equals(bizType)) {
            return;
        }

        String tips = safeIntent.getStringExtra("extra.tips");
        String errorCode = safeIntent.getStringExtra("extra.error.code");
        Logger.d("MifareApduReceiver", "onReceive: " + action + "," + tips);

        ApduResultCallback callback = callbackRef.get();
        if (callback == null) return;

        ApduResultData resultData = new ApduResultData(
                101, action, bizType
        );
        resultData.aid = safeIntent.getStringExtra("extra.aid");
        // Falls back to -1 when the intent carries no int extra under this key.
        resultData.resultCode = safeIntent.getIntExtra("extra.delete.expiread.card.result", -1);
        resultData.moveType = safeIntent.getStringExtra("extra.moveType");
        resultData.bizType = safeIntent.getStringExtra("extra.bizType");

        Logger.d("MifareApduReceiver", "callback: != null, " + resultData.aid + ", " + resultData.resultCode);
        // The failure action is checked first and returns, so errorCode and errorMsg are only
        // filled for that action; success results reach the callback with those fields unset.
        if ("action.adpu.fail".equals(action)) {
            resultData.errorCode = errorCode;
            resultData.errorMsg = tips;
            callback.onResult(resultData);  // 失败回调
            return;
        }
        // 成功回调
        if ("action.apdu.success".equals(action) || "action.mifare.delete.expired.card".equals(action)) {
            callback.onResult(resultData);
        }
    }
}
