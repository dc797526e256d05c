package com.vivo.wallet.pay.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;

/**
 * Closes the fingerprint dialog and the activity when back is pressed.
 */
class PayActivity$1 implements DialogInterface.OnKeyListener {
    PayActivity activity;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {

        // onKey fires for both key-down and key-up. Returning false lets the dialog also handle
        // the key.
        if (i == KeyEvent.KEYCODE_BACK) {
            activity.dismissFingerPrintDialog();
            activity.finish();
        }

        return false;
    }
}
