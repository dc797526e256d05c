/*
 * Holds one parsed reading; HeartRecordParser puts the heart-rate value in walkStep.
 */
package com.vivo.health.physical.business.heart.model

import com.vivo.framework.CommonInit
import com.vivo.health.physical.R
import java.util.concurrent.TimeUnit

class HeartRecordData (val walkStep: Int?,
                       val time: Long?,
                       val unit: String = CommonInit.application.getString(R.string.heart_unit),
                       val timeUnit: TimeUnit = TimeUnit.MILLISECONDS
) : BaseHeartItem(){
}
