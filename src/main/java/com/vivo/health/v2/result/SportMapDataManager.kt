/*
 * A process-wide singleton that holds map state for a sport session. Location results are cached
 * under integer keys and queued until they are added to the map. It also keeps the current sport
 * type and minimum coordinate bounds that start at 360.0.
 */
package com.vivo.health.v2.result

import com.vivo.health.sport.compat.bean.SportType

/**
 * Sport Map Data Manager
 * 管理运动地图的数据
 */
internal object SportMapDataManager {

    /**
     * 定位数据缓存
     */
    private val locationCache = mutableMapOf<Int, MutableList<SportMapInfoResult>>()

    /**
     * 待添加到地图上的数据
     */
    private val locationWait = mutableListOf<SportMapInfoResult>()

    private val locationList = mutableListOf<SportMapInfoResult>()

    /**
     * 当前运动类型
     */
    private var sportType = SportType.TYPE_OUTDOOR_RUNNING.typeServer

    /**
     * 当前地图中可兼容的数据最小纬度
     */
    private var minLatitude = 360.0

    /**
     * 当前地图中可兼容的数据最小经度
     */
    private var minLongitude = 360.0
}
