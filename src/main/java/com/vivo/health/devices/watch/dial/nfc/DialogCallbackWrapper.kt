package com.vivo.health.devices.watch.dial.nfc

/**
 * A button action of a DialogActivity dialog.
 */
class DialogCallbackWrapper(private val listener: ButtonClickListener?) {

    fun interface ButtonClickListener {
        fun onClick()
    }

    fun onClick() {
        listener?.onClick()
    }
}
