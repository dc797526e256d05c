/*
 * Declares an empty singleton object that carries no values or behaviour.
 */
package com.vivo.health.lib.router.devices

object HealthSourceFromType
