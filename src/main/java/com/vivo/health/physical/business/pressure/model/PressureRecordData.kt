package com.vivo.health.physical.business.pressure.model

import java.util.concurrent.TimeUnit

/**
 * @Description PressureRecordData
 */
class PressureRecordData(val value: Double?,
                         private val status : Double?,
                         val time : Long?, val timeUnit: TimeUnit = TimeUnit.MILLISECONDS
) : BasePressureItem()
