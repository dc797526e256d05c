/*
 * Common supertype that lets detail and record rows share one adapter list.
 */
package com.vivo.health.physical.business.sleep.model

open class BaseSleepItem
