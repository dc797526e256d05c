/*
 * Error path of the same request: it logs the throwable and posts message 7 with no object.
 */
package com.vivo.pay.base.feature.manager

internal object StartGetMifareShiftOrderDisposable5: (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        SilentShiftManager.logState("startGetMifareShiftOrder exception",throwable)
        SilentShiftManager.handler.obtainMessage(7).sendToTarget()
    }
}
