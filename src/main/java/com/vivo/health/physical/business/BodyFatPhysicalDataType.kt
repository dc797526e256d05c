/*
 * Singleton case of the sealed PhysicalDataType that exposes no code.
 */
package com.vivo.health.physical.business

object BodyFatPhysicalDataType : PhysicalDataType()
