/*
 * Holds one banner from queryBannerList; bannerId and aggregationPageState default to 0 when they
 * are left out at construction.
 */
package com.vivo.health.devices.watch.dial.server.bean

import androidx.annotation.Keep

@Keep
class DialBannerBean(
    val bannerId:Long?=0,
    val title:String?,
    val fileUrl:String?,
    val aggregationPageState:Int?=0,
    val aggregationPageName:String?,
    val uuid:String?,
    val dialIds:String?
)
