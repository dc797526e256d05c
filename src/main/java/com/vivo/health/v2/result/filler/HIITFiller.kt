/*
 * Behaves as FreeTrainingFiller in every builder and only swaps the drawable returned by
 * getDefaultOffset.
 */
package com.vivo.health.v2.result.filler

import com.vivo.health.sport.R
import com.vivo.health.v2.result.SportDataModel

/**
 * FileName: HIITFiller
 */
class HIITFiller(sportDataModel: SportDataModel) : FreeTrainingFiller(sportDataModel) {

    override fun getDefaultOffset(): Int = R.drawable.sport_type_hiit
}
