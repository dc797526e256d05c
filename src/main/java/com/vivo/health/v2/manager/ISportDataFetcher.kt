package com.vivo.health.v2.manager

/**
 * 运动数据获取器
 */
interface ISportDataFetcher {}
