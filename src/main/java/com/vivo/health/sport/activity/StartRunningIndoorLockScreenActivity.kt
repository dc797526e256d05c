/*
 * Indoor running on the lock screen: the base lock-screen activity with this sport type and its
 * GPS tips turned off.
 */
package com.vivo.health.sport.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.health.sport.compat.bean.SportType

@Route(path = "/sport/startRunningIndoorLockScreenActivity")
class StartRunningIndoorLockScreenActivity : BaseSportingLockScreenActivity() {
    override fun getSportType(): SportType = SportType.TYPE_INDOOR_RUNNING

    override fun isGpsTipsEnabled(): Boolean {
        return false
    }

}
