/*
 * Reuses FreeTrainingFiller's share, main-info and summary content and changes only the drawable
 * returned by getDefaultOffset.
 */
package com.vivo.health.v2.result.filler

import com.vivo.health.sport.R
import com.vivo.health.v2.result.SportDataModel

/**
 * FileName: EllipticalTrainerFiller
 */
class EllipticalTrainerFiller(sportDataModel: SportDataModel) :
    FreeTrainingFiller(sportDataModel) {

    override fun getDefaultOffset(): Int {
        return R.drawable.sport_type_elliptical_trainer
    }
}
