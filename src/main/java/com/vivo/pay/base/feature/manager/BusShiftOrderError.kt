/*
 * When the bus order request fails, removes the module 102 cards, adds task flag 256 and sends
 * message 5, the same flag and message as the success path.
 */
package com.vivo.pay.base.feature.manager

private object BusShiftOrderError : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        SilentShiftManager.logState("startGetBusShiftOrder exception", e)
        SilentShiftManager.removeCardsByModule(SilentShiftManager.taskFlags, 102)
        SilentShiftManager.addTaskFlag(256)
        SilentShiftManager.handler.obtainMessage(5).sendToTarget()
    }
}
