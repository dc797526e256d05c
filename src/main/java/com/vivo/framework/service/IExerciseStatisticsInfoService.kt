/*
 * Declares an ARouter provider that returns a SportStaModel of exercise statistics for a time
 * range and an integer type.
 */
package com.vivo.framework.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.vivo.framework.bean.exercise.SportStaModel

interface IExerciseStatisticsInfoService : IProvider {

    fun getExerciseStatistics(startTime: Long, endTime: Long, type: Int): SportStaModel
}
