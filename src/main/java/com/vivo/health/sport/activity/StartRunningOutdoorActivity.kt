/*
 * Outdoor running start screen behind its ARouter path, adding a zebra crossing to the base
 * titles.
 */
package com.vivo.health.sport.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.health.sport.compat.bean.SportType

@Route(path = "/sport/startRunningOutdoorActivity")
class StartRunningOutdoorActivity : BaseStartSportingActivity() {
    override fun getSportType(): SportType = SportType.TYPE_OUTDOOR_RUNNING

    override fun updateTitles() {
        super.updateTitles()
        controlWidget?.showZebraCrossing()
    }

    /**
     * These ids are identical to the indoor running screen's.
     */
    override fun getClickTrackId(): String = "A89|63|2|10"

    override fun getLongPressTrackId(): String = "A89|64|1|11"


}
