/*
 * Answers a health-data query with exercise statistics for the given type and time range. The data
 * comes from a service that ARouter locates on first use, and the result is wrapped in a
 * one-element list.
 */
package com.vivo.health.physical.skill

import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.service.IExerciseStatisticsInfoService

class ExerciseDurationQuerySkill(val type: Int):IHealthDataQuerySkill {
    private val exerciseService : IExerciseStatisticsInfoService by lazy {
        ARouter.getInstance().navigation(IExerciseStatisticsInfoService::class.java)
    }

    override suspend fun query(start: Long, end: Long): Any? {
        return listOf(exerciseService.getExerciseStatistics(start,end,type))
    }

}
