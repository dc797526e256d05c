package com.vivo.pay.base.common.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Base of the dialogs that ask the user to switch NFC on: the dialog shown (dialogFragment) and the
 * listener of its buttons. A button closes the dialog and tells the listener; a subclass may do
 * more.
 */
public class HintNfcDialogFragment {

    protected DialogFragment dialogFragment;

    protected OnButtonClickListener listener;

    public void onPositiveClick() {
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
        }
        if (listener != null) {
            listener.onPositiveClick();
        }
    }

    public void onNegativeClick() {
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
        }
        if (listener != null) {
            listener.onNegativeClick();
        }
    }

    public interface OnButtonClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
