/*
 * Empty singleton object declaring no constants or functions.
 */
package com.vivo.health.lib.router.plan

object TrendChangeType
