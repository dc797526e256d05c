/*
 * Data type case with code 2; no two of the codes 1 to 3 are the same.
 */
package com.vivo.health.physical.business

object PressurePhysicalDataType : PhysicalDataType() {
    val dataTypeCode = 2
}
