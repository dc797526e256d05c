/*
 * Holds one process-wide pair of payment result listeners and relays results to them:
 * notifyPayResult posts to the main thread, while dispatchNfcWechatResult calls straight through
 * on the caller's thread. A result that arrives before its listener is set is dropped.
 */
package com.vivo.wallet.pay.netpay;

import android.content.Context;
import android.os.Handler;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class NetPayManager {

    private NfcWechatPayResultCallBack nfcWechatPayResultCallBack;
    private PayResultCallBack payResultCallBack;
    private Handler handler;
    private static NetPayManager instance;

    public NetPayManager(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    /**
     * Lazily creates the shared instance from the application context so no Activity is retained;
     * later calls ignore the context passed.
     */
    public synchronized static NetPayManager getInstance(Context context) {
        NetPayManager netPayManager;
        if (instance == null) {
            netPayManager = new NetPayManager(context.getApplicationContext());
            instance = netPayManager;
        }
        netPayManager = instance;
        return netPayManager;
    }

    /**
     * Null is ignored, so a listener once set can only be replaced, never cleared.
     */
    public void setPayResultCallBack(PayResultCallBack callBack) {
        if (callBack == null) {
            return;
        }
        payResultCallBack = callBack;
    }

    public void setNfcWechatPayResultCallBack(NfcWechatPayResultCallBack callBack) {
        if (callBack != null) {
            nfcWechatPayResultCallBack = callBack;
        }
    }

    public void notifyPayResult(final String resultStatus, final String memo, final boolean success) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // The listener is read when the Runnable runs, not when it is posted, so a
                // replacement set in between receives the result.
                if (payResultCallBack != null) {
                    payResultCallBack.onPayResult(resultStatus, memo, success);
                }
            }
        });
    }

    public void dispatchNfcWechatResult(BaseResp resp) {
        if (nfcWechatPayResultCallBack != null) {
            nfcWechatPayResultCallBack.onNfcWechatPayResult(resp);
        }
    }
}
