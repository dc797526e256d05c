/*
 * Declares the FindConstants singleton object, which has no members.
 */
package com.vivo.health.devices.watch.find.entity

object FindConstants {
}
