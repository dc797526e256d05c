/*
 * Data type case whose code, inferred as Int, is 3.
 */
package com.vivo.health.physical.business

object OxygenPhysicalDataType : PhysicalDataType() {
    val dataTypeCode = 3
}
