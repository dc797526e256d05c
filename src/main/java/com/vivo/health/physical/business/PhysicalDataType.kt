/*
 * Sealed root of the data type objects, declaring no shared members.
 */
package com.vivo.health.physical.business

sealed class PhysicalDataType
