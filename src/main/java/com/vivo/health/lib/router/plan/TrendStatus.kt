/*
 * Declares an empty singleton object with no members or behaviour.
 */
package com.vivo.health.lib.router.plan

object TrendStatus
