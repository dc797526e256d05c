package com.vivo.health.v2.manager

/**
 * 运动管理器
 */
interface ISportManager {}
