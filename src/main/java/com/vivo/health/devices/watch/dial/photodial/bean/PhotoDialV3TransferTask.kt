/*
 * Tracks one V3 photo-dial file transfer and its watch config; the three mutable progress flags
 * all default to false.
 */
package com.vivo.health.devices.watch.dial.photodial.bean

data class PhotoDialV3TransferTask(
    val transferPath:String,
    val transferFileName:String,
    val transferType:Int,
    val config: PhotoDialWatchConfigModel,
    var transferComplete:Boolean = false,
    var synCmdSuccess:Boolean = false,
    var finished:Boolean = false
)
