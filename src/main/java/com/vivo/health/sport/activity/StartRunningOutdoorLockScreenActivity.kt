/*
 * Outdoor running on the lock screen: the base lock-screen activity with only its sport type set.
 */
package com.vivo.health.sport.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.health.sport.compat.bean.SportType

@Route(path = "/sport/startRunningOutdoorLockScreenActivity")
class StartRunningOutdoorLockScreenActivity : BaseSportingLockScreenActivity() {
    override fun getSportType(): SportType = SportType.TYPE_OUTDOOR_RUNNING

}
