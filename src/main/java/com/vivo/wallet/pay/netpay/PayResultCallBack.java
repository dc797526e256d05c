/*
 * Listener called on the main thread by NetPayManager.notifyPayResult with status, memo and
 * success flag.
 */
package com.vivo.wallet.pay.netpay;

public interface PayResultCallBack {
    void onPayResult(String resultStatus, String memo, boolean success);
}
