package com.vivo.health.course.utils

import com.vivo.framework.bean.sport.FitnessDetailInfo
import com.vivo.framework.bean.sport.SeriesCourseInfo
import com.vivo.health.course.network.model.FitnessFusionInfo

/**
 * Helpers of the fitness courses.
 */
object FitnessUtils {

    /**
     * What a fitness course is played from: the course's detail, with its name and calories taken
     * from the series list where the detail lacks them, and the ids of its actions. A streamed
     * course has nothing to download, so there is no download info, resource config or common sound.
     *
     * @param id the course's id
     */
    @JvmStatic
    fun mergeFusionInfo(
        detail: FitnessDetailInfo?,
        seriesCourses: List<SeriesCourseInfo>?,
        id: String
    ): FitnessFusionInfo {
        val course = seriesCourses?.firstOrNull { it.id?.toString() == id }
        if (detail != null && course != null) {
            if (detail.courseName.isNullOrEmpty()) {
                detail.courseName = course.courseName
            }
            if (detail.calorie == null) {
                detail.calorie = course.calorie
            }
        }
        val actionIds = detail?.actionList.orEmpty().mapNotNull { it.id }
        return FitnessFusionInfo(detail, null, emptyList(), actionIds, emptyMap())
    }
}
