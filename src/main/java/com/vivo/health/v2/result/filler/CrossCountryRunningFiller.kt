package com.vivo.health.v2.result.filler

import com.vivo.health.v2.result.SportDataModel

/**
 * FileName: CrossCountryRunningFiller
 * Description: 越野跑
 */
class CrossCountryRunningFiller(sportDataModel: SportDataModel) :
    OutdoorsRunningFiller(sportDataModel) {
}
