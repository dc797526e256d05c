package com.vivo.health.physical.model

/**
 * 基础类 - 请求数据状态
 */
sealed class DataRequestStatus
