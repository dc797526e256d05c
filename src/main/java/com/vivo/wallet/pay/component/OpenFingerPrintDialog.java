package com.vivo.wallet.pay.component;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that asks for a fingerprint while fingerprint pay is being opened after a payment;
 * the pay page closes it when it finishes.
 */
public class OpenFingerPrintDialog extends Dialog {

    public OpenFingerPrintDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }
}
