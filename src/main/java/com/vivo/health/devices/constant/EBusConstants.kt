/*
 * Groups event bus constants in a companion object declaring no members.
 */
package com.vivo.health.devices.constant

/**
 * 本地消息总线推送
 */

class EBusConstants {

    companion object
}
