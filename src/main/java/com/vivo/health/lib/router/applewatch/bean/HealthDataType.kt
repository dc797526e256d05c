/*
 * Empty singleton object with no members, usable only as a named type.
 */
package com.vivo.health.lib.router.applewatch.bean

object HealthDataType
