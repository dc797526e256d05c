package com.vivo.health.physical.model

/**
 * 请求成功
 */
object SuccessStatus : DataRequestStatus()
