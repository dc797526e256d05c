/*
 * Indoor running start screen behind its ARouter path: it keeps the base titles, adds a zebra
 * crossing, turns off GPS tips and supplies tracking ids.
 */
package com.vivo.health.sport.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.health.sport.compat.bean.SportType

@Route(path = "/sport/startRunningIndoorActivity")
class StartRunningIndoorActivity : BaseStartSportingActivity() {
    override fun getSportType(): SportType = SportType.TYPE_INDOOR_RUNNING

    override fun updateTitles() {
        super.updateTitles()
        controlWidget?.showZebraCrossing()
    }

    /**
     * Tells the base screen to skip GPS tips.
     */
    override fun isGpsTipsEnabled(): Boolean {
        return false
    }

    override fun getClickTrackId(): String = "A89|63|2|10"

    override fun getLongPressTrackId(): String = "A89|64|1|11"

}
