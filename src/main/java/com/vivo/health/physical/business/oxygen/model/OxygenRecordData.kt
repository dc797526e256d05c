/*
 * One blood-oxygen reading; value and time may be null, and time defaults to milliseconds.
 */
package com.vivo.health.physical.business.oxygen.model

import java.util.concurrent.TimeUnit

class OxygenRecordData(
    val value: Double?,
    val time: Long?,
    val timeUnit : TimeUnit = TimeUnit.MILLISECONDS,
) :BaseOxygenItem()
