package com.vivo.health.physical.model

/**
 * 请求完成
 */
object FinishedStatus : DataRequestStatus()
