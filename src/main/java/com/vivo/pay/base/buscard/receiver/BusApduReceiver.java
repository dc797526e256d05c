/*
 * Receives broadcasts that carry an APDU send result and forwards them, as ApduResultData, to a
 * callback given at construction.
 */
package com.vivo.pay.base.buscard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.contract.ApduResultCallback;
import com.vivo.pay.base.contract.ApduResultData;
import com.vivo.pay.base.safe.SafeIntent;

import java.lang.ref.WeakReference;

/**
 * Apdu发送结果BroadcastReceiver
 */
public class BusApduReceiver extends BroadcastReceiver {
    /**
     * Held weakly so that a registered receiver does not keep the callback alive; once the
     * callback is collected, broadcasts are ignored.
     */
    public final WeakReference<ApduResultCallback> callbackRef;

    public BusApduReceiver(ApduResultCallback cb) {
        callbackRef = new WeakReference<>(cb);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("BusApduReceiver", "onReceive " + new SafeIntent(intent).toLogString());
        ApduResultCallback cb = callbackRef.get();
        if (cb == null) return;
        if (intent == null) {
            Logger.d("BusApduReceiver", "onReceive: 广播为空");
            return;
        }
        String action = intent.getAction();
        String cardGroup = intent.getStringExtra("key.biztype");
        if (TextUtils.isEmpty(action)) {
            Logger.d("BusApduReceiver", "onReceive: 参数为空");
            return;
        }
        // Only the action is required; the biztype, moveType and aid extras may be null and are
        // passed on unchanged. The result carries code 102, the action and the card group.
        ApduResultData data = new ApduResultData(102, action, cardGroup);
        data.moveType = intent.getStringExtra("extra.moveType");
        data.aid = intent.getStringExtra("extra.aid");
        cb.onResult(data);
    }
}
