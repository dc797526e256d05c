/*
 * Callbacks that a dial sync flow uses to query a device's dials and to report progress, command
 * responses and completion. Implementers supply deviceId and every member except getListDialIds,
 * which defaults to an empty list.
 */
package com.vivo.health.devices.watch.dial.synchronize

import com.vivo.health.devices.watch.dial.dao.entity.business.DialBusinessComResp

interface SynchronizeFlowListener {

    /**
     * 获取设备ID
     */
    val deviceId:String

    fun getListDialIds():List<Long> = emptyList()
    fun isDialSynchronizing(dialId:Long):Boolean

    fun isDialReady(dialId:Long):Boolean
    fun canPerformAction(dialId:Long, action:Int):Boolean
    fun handleDialAction(dialId:Long, deviceId:String, action:Int):Boolean
    fun onProgressUpdate(dialId:Long, percent:Int):Boolean
    fun onSyncFinished()
    fun logMessage(message:String)

    fun onComResponse(dialId:Long, deviceId:String, comResp:DialBusinessComResp):Boolean

}
