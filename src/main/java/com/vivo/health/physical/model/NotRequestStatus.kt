package com.vivo.health.physical.model

/**
 * 服务器接口未请求状态
 */
object NotRequestStatus : DataRequestStatus()
