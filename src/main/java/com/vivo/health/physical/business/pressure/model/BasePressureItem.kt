/*
 * Open, empty base type for the rows PressureContentFragment passes to PressureDataAdapter.
 */
package com.vivo.health.physical.business.pressure.model

open class BasePressureItem
