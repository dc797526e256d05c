package com.vivo.framework.devices.control.bind.companion

/**
 * Told when the bind dialog closes, with whether the user agreed.
 */
interface IBindWatchDialogProtocol {
    fun dialogDismiss(agreed: Boolean)
}
