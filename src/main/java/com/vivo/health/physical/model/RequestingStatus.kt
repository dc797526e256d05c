package com.vivo.health.physical.model

/**
 * 请求中
 */
object RequestingStatus  :DataRequestStatus()
