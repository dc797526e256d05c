/*
 * Logs a failed fetch of the shift-in card list and sends message 6 to the handler with arg1 left
 * at zero.
 */
package com.vivo.pay.base.feature.manager

private object AllSilentShiftCardError : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        SilentShiftManager.logState("startGetShiftInCardList exception", e)
        SilentShiftManager.handler.obtainMessage(6).sendToTarget()
    }
}
