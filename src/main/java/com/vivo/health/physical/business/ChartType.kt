/*
 * Sealed chart kinds; each object supplies a string code, and TimeHelper matches them
 * exhaustively.
 */
package com.vivo.health.physical.business

sealed class ChartType{
    abstract val typeCode: String
}
