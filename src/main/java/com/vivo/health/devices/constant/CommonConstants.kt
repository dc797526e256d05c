/*
 * Groups shared constants in a companion object that declares no members.
 */
package com.vivo.health.devices.constant

/**
 * 公共常量
 */
interface CommonConstants {

    companion object

}
