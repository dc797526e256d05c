package com.vivo.frameworksupport.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CompatDialog$1 implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        // Consumes Back so it cannot dismiss the dialog. Other keys pass on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
