/*
 * Lets callers show, hide and query a fragment hosting the bind dialog.
 */
package com.vivo.health.devices.watch.bind.scandevice;

interface BindFragmentInterface {
    void dismissBindDialog();

    boolean isAdded();

    boolean isBindingInProgress();

    boolean isVisible();

    void showBindDialog();
}
