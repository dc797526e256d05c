package com.vivo.pay.buscard.listener;

/**
 * Hooks a shift-in flow calls on its host; onError receives only an error code.
 */
public interface ShiftInFragmentsCallbacks {
    public void onSuccess(String bankCardNum, String transferId);

    public void onFinish();

    public void onError(String errorCode);

    void dismissDialogs();
}
