/*
 * Exposes, through the router, a way to reopen the screen of the sport that is currently running.
 * isSporting reads the current sport type from SportManager and hands it to startSportActivity.
 * That method maps three sport types to route paths and navigates with NEW_TASK and CLEAR_TOP
 * flags. Any other type, or no current type, returns false without navigating, and init does
 * nothing.
 */
package com.vivo.health.sport.router.provider

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.sport.ISportingArouterService
import com.vivo.framework.utils.LogUtils
import com.vivo.health.sport.compat.bean.SportType
import com.vivo.health.v2.manager.SportManager

@Route(path = "/sport/SportingService")
class SportingArouterProvider : ISportingArouterService {
    companion object {
        /**
         * 启动当前的运动界面
         */
        fun startSportActivity(sportType: SportType): Boolean {
            LogUtils.i("vz-SportCompatService", "startSporingAct")
            val route = when (sportType) {
                // 骑行
                SportType.TYPE_OUTDOOR_CYCLING -> {
                    "/sport/startCyclingActivity"
                }
                // 户外跑步
                SportType.TYPE_OUTDOOR_RUNNING -> {
                    "/sport/startRunningOutdoorActivity"
                }
                // 室内跑步
                SportType.TYPE_INDOOR_RUNNING -> {
                    "/sport/startRunningIndoorActivity"
                }
                else -> {
                    // This return leaves the whole function, not just the when, so no route is
                    // built for unsupported types.
                    return false
                }
            }
            ARouter.getInstance()
                .build(route)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation()
            return true
        }
    }

    override fun init(context: Context?) {}


    override fun isSporting(): Boolean {
        val info = SportManager.getSportType()
        if (info != null) {
            // The result is true only when a supported type was found and navigation was issued.
            return startSportActivity(info)
        }
        return false
    }
}
