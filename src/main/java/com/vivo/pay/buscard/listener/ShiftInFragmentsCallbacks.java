package com.vivo.pay.buscard.listener;

/**
 * Hooks a shift-in flow calls on its host: onSuccess with the card number, onError with the error
 * code and message.
 */
public interface ShiftInFragmentsCallbacks {
    public void onSuccess(String cardNo);

    public void onFinish();

    public void onError(String errorCode, String errorMsg);

    void dismissDialogs();
}
