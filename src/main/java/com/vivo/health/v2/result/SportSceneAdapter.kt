/*
 * Extension functions that adjust a SportDataModel's displayed values for outdoor cycling and
 * running, through a helper chosen by the record's source, plus speed and pace unit conversions.
 */
package com.vivo.health.v2.result

import com.vivo.framework.bean.SportSource
import com.vivo.health.sport.compat.bean.SportType
import kotlin.math.ceil

fun SportDataModel.appAdjustScene(): SportDataModel {
    // Scene 2 is passed to the helper here; other sport types come back unchanged.
    when (sportType) {
        SportType.TYPE_OUTDOOR_CYCLING.typeServer -> pickAdapterHelper(this).bindData(this, 2)
        SportType.TYPE_OUTDOOR_RUNNING.typeServer -> pickAdapterHelper(this).bindDetail(this, 2)
    }
    return this
}

fun SportDataModel.sceneAdjustApp(): SportDataModel {
    // 根据运动类型调整这些数值展示场景
    when (sportType) {
        SportType.TYPE_OUTDOOR_CYCLING.typeServer -> pickAdapterHelper(this).bindData(this, 1)
        SportType.TYPE_OUTDOOR_RUNNING.typeServer -> pickAdapterHelper(this).bindDetail(this, 1)
    }
    // distance.value for average-speed
    this.distance = this.averageSpeed
    // averageSpeed.value for min-speed
    this.averageSpeed = this.minSpeed
    // calorie.value for max-speed
    this.calorie = this.maxSpeed

    return this
}

private fun pickAdapterHelper(model: SportDataModel): AdapterHelper =
    if (model.source == SportSource.WATCH.value) WatchHelper
    else PhoneHelper

/**
 * Rounds up: speed 3 gives 1000/3 = 333.3, so 334. Speed 0 divides to infinity, which converts to
 * Long.MAX_VALUE.
 */
fun speedToPaceSeconds(speed: Float): Long = ceil(1000.0 / speed).toLong()
internal fun speedToKMH(ms: Float) = ms * 3.6f
/**
 * A Long divided by a Float gives a Float: 10 returns 100.0.
 */
internal fun speedToPaceMs(kmh: Float) =
    1000L / kmh

internal fun kmhToMs(kmh: Float) = kmh / 3.6f
