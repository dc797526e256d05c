/*
 * Serializable bundle of a fitness item's optional detail and download state, its resource
 * configs, its action ids and a map of common info keyed by id.
 */
package com.vivo.health.course.network.model

import com.vivo.framework.bean.sport.FitnessDetailInfo
import java.io.Serializable

data class FitnessFusionInfo (
    var mFitnessDetailInfo: FitnessDetailInfo?,
    var mFitnessDownloadInfo: FitnessDownloadInfo?,
    var mFitnessConfigMap:List<FitnessResourceConfig>,
    var mFitnessActionIdList:List<Long>,
    var mCommonMap: Map<Long, FitnessCommonInfo>
) : Serializable
