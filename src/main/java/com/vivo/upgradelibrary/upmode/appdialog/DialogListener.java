package com.vivo.upgradelibrary.upmode.appdialog;

import android.view.View;

/**
 * Lets the app adjust the upgrade dialog's custom layout: once when it is built and again whenever
 * its content changes.
 */
public interface DialogListener {
    void initDialog(View dialogLayout);

    void updateDialog();
}
