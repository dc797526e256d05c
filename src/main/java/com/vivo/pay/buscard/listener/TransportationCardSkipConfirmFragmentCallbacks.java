/*
 * Host hooks for a skip-confirm step: skip, cancel, show, finish and dismissing dialogs.
 */
package com.vivo.pay.buscard.listener;

public interface TransportationCardSkipConfirmFragmentCallbacks {
    public void onSkip();

    public void onCancel();

    public void onFinish();

    public void onShow();

    public void dismissDialogs();
}
