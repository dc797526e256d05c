/*
 * Lock-screen view of outdoor cycling: it relabels the base speed widget after the base titles are
 * bound and shows speed with two decimals.
 */
package com.vivo.health.sport.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.health.sport.R
import com.vivo.health.sport.compat.bean.SportType
import com.vivo.health.v2.utils.SportUtil

@Route(path = "/sport/startCyclingLockScreenActivity")
class StartCyclingLockScreenActivity : BaseSportingLockScreenActivity() {

    override fun bindTitles() {
        super.bindTitles()
        getSpeedWidget()?.setTitleRes(R.string.cycling_speed)
        getSpeedWidget()?.setValueRes(R.string.consumption_show)
    }

    override fun getSportType() = SportType.TYPE_OUTDOOR_CYCLING

    /**
     * Converted by SportUtil.speedKmh, then rounded by String.format in the default locale, so
     * 5.678 shows as 5.68.
     */
    override fun formatSpeed(speed: Float): String {
        return String.format("%.2f", SportUtil.speedKmh(speed))
    }

}
