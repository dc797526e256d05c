package com.vivo.health.physical.model

/**
 * 请求失败
 */
object FailedStatus:DataRequestStatus()
