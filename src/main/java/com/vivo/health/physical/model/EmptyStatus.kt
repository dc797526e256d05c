package com.vivo.health.physical.model

/**
 * 请求结果为空
 */
object EmptyStatus :DataRequestStatus()
