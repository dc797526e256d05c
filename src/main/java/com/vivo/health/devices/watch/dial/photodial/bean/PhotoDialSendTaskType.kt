/*
 * Pairs an integer task type with whether the task needs a file transfer.
 */
package com.vivo.health.devices.watch.dial.photodial.bean

data class PhotoDialSendTaskType(
    val taskType:Int,
    val needTransfer:Boolean
)
