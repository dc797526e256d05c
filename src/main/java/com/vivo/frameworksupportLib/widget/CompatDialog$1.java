/*
 * Returns true to consume Back key events so they never close the dialog, and false so every other
 * key gets default handling.
 */
package com.vivo.frameworksupportLib.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CompatDialog$1 implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 禁用返回键
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
