/*
 * Lets the host show a toast by string resource for the view model.
 */
package com.vivo.health.devices.watch.euicc.ui.activity

interface ShowToastCb {
    fun onShowToast(strRes: Int)
}
