package com.vivo.health.physical.business.pressure.model

/**
 * @Description PressureRecordTitle
 */
class PressureRecordTitle : BasePressureItem() {
}
