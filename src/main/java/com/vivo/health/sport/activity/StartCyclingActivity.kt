/*
 * Outdoor cycling start screen behind its ARouter path: it adds cycling speed titles and a zebra
 * crossing to the base widgets, shows speed with two decimals and supplies its own tracking ids.
 */
package com.vivo.health.sport.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.framework.track.TrackerHelper
import com.vivo.health.sport.R
import com.vivo.health.sport.compat.bean.SportType
import com.vivo.health.v2.utils.SportUtil

@Route(path = "/sport/startCyclingActivity")
class StartCyclingActivity : BaseStartSportingActivity() {

    override fun updateTitles() {
        super.updateTitles()
        speedWidget?.setTitleRes(R.string.cycling_speed)
        speedWidget?.setValueRes(R.string.consumption_show)
        controlWidget?.showZebraCrossing()
    }

    override fun getSportType(): SportType = SportType.TYPE_OUTDOOR_CYCLING

    /**
     * Speed goes through SportUtil.speedKmh, then String.format rounds it to two decimals in the
     * default locale, so 12.3456 shows as 12.35.
     */
    override fun formatSpeed(speed: Float): String {
        return String.format("%.2f", SportUtil.speedKmh(speed))
    }

    override fun buildTrackParams(): TrackerHelper.ParamBuilder {
        return TrackerHelper.ParamBuilder()
    }

    override fun getClickTrackId(): String = "A89|67|2|10"

    override fun getLongPressTrackId(): String = "A89|68|1|11"

}
