/*
 * Host hooks for a shift-out flow; success and error each pass the transfer number and id.
 */
package com.vivo.pay.buscard.listener;

public interface ShiftOutFragmentsCallbacks {
    public void onSuccess(String transferNum, String transferId);

    public void dismissDialogs();

    public void onFinish();

    public void onError(String transferNum, String transferId);
}
