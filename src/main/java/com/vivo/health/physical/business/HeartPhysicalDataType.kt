/*
 * Data type case with integer code 1, beside pressure 2 and oxygen 3.
 */
package com.vivo.health.physical.business

object HeartPhysicalDataType : PhysicalDataType(){
    val dataTypeCode : Int = 1
}
