/*
 * Picks the per-sport filler for a result by matching the model's sportType against each
 * SportType's server code. Every branch passes the same model to the chosen filler's constructor.
 * Unknown codes give null, so callers must handle a missing filler.
 */
package com.vivo.health.v2.result.filler

import com.vivo.health.sport.compat.bean.SportType
import com.vivo.health.v2.result.SportDataModel

fun sportTypeDataFiller(sportDataModel: SportDataModel): AbsSportTypeFiller? {
    // Branches are checked in order, so if two types shared a server code the first one listed
    // would win.
    return when (sportDataModel.sportType) {
        SportType.TYPE_OUTDOOR_RUNNING.typeServer -> OutdoorsRunningFiller(sportDataModel)
        SportType.TYPE_INDOOR_RUNNING.typeServer -> IndoorRunningFiller(sportDataModel)
        SportType.TYPE_OUTDOOR_CYCLING.typeServer -> OutdoorsCyclingFiller(sportDataModel)
        SportType.TYPE_OUTDOOR_WALKING.typeServer -> OutdoorsWalkingFiller(sportDataModel)
        SportType.TYPE_HIIT.typeServer -> HIITFiller(sportDataModel)
        SportType.TYPE_ELLIPTICAL_TRAINER.typeServer -> EllipticalTrainerFiller(sportDataModel)
        SportType.TYPE_CROSS_COUNTRY_RUNNING.typeServer -> CrossCountryRunningFiller(sportDataModel)
        SportType.TYPE_POOL_SWIMMING.typeServer -> SwimmingFiller(sportDataModel)
        SportType.TYPE_INDOOR_CYCLING.typeServer -> IndoorCyclingFiller(sportDataModel)
        SportType.TYPE_CLIMBING.typeServer -> ClimbingFiller(sportDataModel)
        SportType.TYPE_FREE_TRAINING.typeServer -> FreeTrainingFiller(sportDataModel)
        else -> null
    }
}
