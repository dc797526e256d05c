/*
 * Groups dial constants in a companion object that declares no members.
 */
package com.vivo.health.devices.constant

interface DialConstants {

    companion object

}
