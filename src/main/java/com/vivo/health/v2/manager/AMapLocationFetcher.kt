/*
 * Wraps an AMap location client set up for sport use and filters each fix before publishing
 * location and GPS status through the base fetcher. The client calls onAMapLocationChanged about
 * every 3 seconds. That method accepts or drops fixes by error code, accuracy, distance from the
 * previous fix and speed, and posts a GPSStatus for most outcomes. lastLocation and its time feed
 * getCurrentSpeed. lastCallbackTime lets onTimeCallback, which is driven from outside, downgrade
 * the status to BAD after 10 seconds without callbacks. start and stop switch the client on and
 * off and reset both times; destroy releases the client.
 */
package com.vivo.health.v2.manager

import android.content.Context
import android.os.Build
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.vivo.framework.utils.LogUtils
import com.vivo.health.sport.compat.bean.GPSStatus

class AMapLocationFetcher constructor(context: Context) : BaseLocationFetcher() {
    companion object {

        //是否开启模拟GPS数据
        private val DEBUG_FOR_MOCK = false
    }

    /**
     * The application context is used so the client holds no reference to the caller's activity.
     */
    private val locationClient = AMapLocationClient(context.applicationContext)
    private val locationListener = AMapLocationListener { aMapLocation ->
        onAMapLocationChanged(aMapLocation)
    }

    private var lastLocation: AMapLocation? = null//上一个位置
    private var lastLocationTime: Long = 0//时间
    private var lastCallbackTime: Long = 0//回调时间

    init {
        locationClient.setLocationListener(locationListener)
        val option = AMapLocationClientOption()
        option.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.Sport
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Device_Sensors
        option.interval = 3000//3s
        option.isNeedAddress = false    //不需要逆地址编码
        option.httpTimeOut = 10 * 1000L
        // DEBUG_FOR_MOCK is a false constant, so this branch and the mocked gpsStatus below are
        // inactive.
        if (DEBUG_FOR_MOCK) {//模拟地图数据
            option.isMockEnable = true
            LogUtils.w(
                "vz-AMapLocationFetcher",
                "高德地图接受模拟GPS数据，千万注意，这个只能在Debug模式下开启"
            )
        }
        locationClient.setLocationOption(option)
    }

    private fun onAMapLocationChanged(aMapLocation: AMapLocation?) {
        // The time is recorded before any filtering, so every callback resets the 10-second
        // timeout, even one whose fix is dropped.
        this.lastCallbackTime = System.currentTimeMillis()
        LogUtils.d("vz-AMapLocationFetcher", "onAMapLocationChanged1 $aMapLocation")
        // While stopped, fixes are still stored for getCurrentSpeed but nothing is posted.
        if (!isStarted()) {//未开启
            updateLastLocation(aMapLocation)//更新位置
            return
        }
        if (aMapLocation == null) {//没有位置
            updateLastLocation(null)
            return
        }
        // Codes 12 and 14 post a status but leave lastLocation unchanged, so getCurrentSpeed keeps
        // using the older fix until it is more than 5 s old.
        if (aMapLocation.errorCode == 12) {//GPS不可用
            postStatus(GPSStatus.CLOSED)
            LogUtils.d(
                "vz-AMapLocationFetcher",
                "onAMapLocationChanged2.1 ${aMapLocation.errorCode} ${aMapLocation.locationDetail}"
            )
            return
        } else if (aMapLocation.errorCode == 14) {//GPS定位失败
            postStatus(GPSStatus.BAD)
            LogUtils.d(
                "vz-AMapLocationFetcher",
                "onAMapLocationChanged3 ${aMapLocation.errorCode} ${aMapLocation.locationDetail}"
            )
            return
        } else if (aMapLocation.errorCode == 0) {

        } else {
            // Any other nonzero code stores the fix but posts neither location nor status; only
            // code 0 reaches the quality checks below.
            updateLastLocation(aMapLocation)
            return
        }

        val gpsStatus: Int = if (DEBUG_FOR_MOCK) 1 else aMapLocation.gpsAccuracyStatus// GPS状态
        val accuracy: Float = aMapLocation.accuracy


        // Example: an accuracy of 0 or 150 posts BAD and returns without storing the fix.
        if (accuracy <= 0 || accuracy >= 100) {  // 精度小于等于0或大于等于100 在这天范围外则舍去
            postStatus(GPSStatus.BAD)
            LogUtils.w(
                "vz-AMapLocationFetcher",
                "onAMapLocationChanged5.1 :${gpsStatus}" +
                        " , $accuracy ${aMapLocation.hasAccuracy()} ${aMapLocation.locationDetail}"
            )
            return
        }

        // Example: an accuracy of 35, or a gpsStatus of 0, posts LOW and stores the fix for speed,
        // but does not publish it as a location.
        if (gpsStatus == 0 || accuracy > 20) {  //gps信号弱或精度大于20
            postStatus(GPSStatus.LOW)
            updateLastLocation(aMapLocation)
            LogUtils.w(
                "vz-AMapLocationFetcher",
                "onAMapLocationChanged5.2 accuracy is too big :${gpsStatus} , ${accuracy}" +
                        " ${aMapLocation.locationDetail}"
            )
            return
        }

        // Example: with an accuracy of 8 and a move of 3 from the last fix, 8 - 3 = 5 > 0.1, so
        // the fix is dropped and not stored; the next fix is then compared with the same older
        // point. An accuracy of 5 or less skips this check.
        if (lastLocation != null && accuracy > 5) { //和上一个点的精度比
            val distance = aMapLocation.distanceTo(lastLocation)
            if (accuracy - distance > 0.1) { //当前定位点的精度-距离 大于0.1不记录 （与上一个点的关系）
                LogUtils.w(
                    "vz-AMapLocationFetcher",
                    "onAMapLocationChange5.3 distance=$distance accuracy=$accuracy" +
                            " ${aMapLocation.locationDetail}"
                )
                return
            }
        }
        // A fix faster than 100 is stored but neither published nor given a status.
        if (aMapLocation.speed > 100) {
            updateLastLocation(aMapLocation)
            LogUtils.d(
                "vz-AMapLocationFetcher",
                "onAMapLocationChanged5.4 speed ${aMapLocation.speed} ${aMapLocation.locationDetail}"
            )
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (aMapLocation.hasVerticalAccuracy() && aMapLocation.verticalAccuracyMeters > 10) {
                // The altitude is overwritten on the fix object itself before it is wrapped, so
                // both the posted bean and lastLocation carry the marker. This happens only on API
                // 26+ when vertical accuracy is reported.
                aMapLocation.altitude = 999999.toDouble() //垂直精度过差，海拔标记为无效值
                LogUtils.w(
                    "vz-AMapLocationFetcher",
                    "onAMapLocationChanged5.5 ${aMapLocation.altitude}" +
                            " ${aMapLocation.verticalAccuracyMeters} ${aMapLocation.locationDetail}"
                )
            }
        }

        LogUtils.d(
            "vz-AMapLocationFetcher",
            "onAMapLocationChanged5.6 ${aMapLocation.speed} ${aMapLocation.errorCode}" +
                    " ${aMapLocation.locationDetail}"
        )

        // Order: the location is posted first, then NORMAL, and only then is the fix kept as the
        // reference for the next distance check.
        postLocation(GPSLocationBean(aMapLocation))//返回位置信息
        postStatus(GPSStatus.NORMAL)//状态正常
        updateLastLocation(aMapLocation)
    }

    /**
     * A null fix is allowed; it makes getCurrentSpeed return 0 while still refreshing the time.
     */
    private fun updateLastLocation(aMapLocation: AMapLocation?) {
        lastLocation = aMapLocation
        lastLocationTime = System.currentTimeMillis()
    }

    /**
     * Returns Long.MAX_VALUE when no fix has been stored since start or stop, which
     * getCurrentSpeed treats as stale.
     */
    private fun getTimeSinceLastLocation(): Long {
        if (lastLocationTime <= 0) {
            return Long.MAX_VALUE
        }
        return System.currentTimeMillis() - lastLocationTime
    }

    public fun getCurrentSpeed(): Float {
        // Example: a fix stored 6 s ago gives 0; a fix stored 2 s ago with speed 3.2 gives 3.2.
        if (getTimeSinceLastLocation() > 5000) {//最后一次定位超过5秒则认为最新速度为0
            return 0f
        }
        return lastLocation?.speed ?: 0f
    }

    private fun getTimeSinceLastCallback(): Long {
        // Before the first callback since start or stop this reports 0, so the timeout cannot trip
        // until a first callback has arrived.
        if (lastCallbackTime <= 0) {
            return 0L
        }
        return System.currentTimeMillis() - lastCallbackTime
    }

    fun onTimeCallback() {
        checkTimeoutToGPSBad()
    }

    private fun checkTimeoutToGPSBad() {
        if (!isStarted()) {//未开启return
            LogUtils.d("vz-AMapLocationFetcher", "checkTimeoutToGPSBad1")
            return
        }
        // Only NORMAL, LOW and INITIALIZING can time out. Example: status LOW with the last
        // callback 12 s ago posts BAD. BAD, CLOSED and IDLE are left unchanged.
        when (getGPSStatus()) {
            GPSStatus.NORMAL,
            GPSStatus.LOW,
            GPSStatus.INITIALIZING ->
                if (getTimeSinceLastCallback() > 1000 * 10) {//超过10秒未更新更新状态
                    LogUtils.w(
                        "vz-AMapLocationFetcher",
                        "onTimeCallback timeout"
                    )
                    postStatus(GPSStatus.BAD)
                }
            else -> {
            }
        }
    }

    override fun start() {
        LogUtils.d("vz-AMapLocationFetcher", "start")
        // The base flag is set before the client starts, so the first callbacks already see
        // isStarted true.
        super.start()
        locationClient.startLocation()
        postStatus(GPSStatus.INITIALIZING)
        lastLocationTime = 0
        lastCallbackTime = 0
    }

    override fun stop() {
        LogUtils.d("vz-AMapLocationFetcher", "stop")
        // The flag is cleared first, so callbacks still arriving before stopLocation only store
        // the fix.
        super.stop()
        lastLocationTime = 0
        lastCallbackTime = 0
        locationClient.stopLocation()
        postStatus(GPSStatus.IDLE)
    }

    fun destroy() {
        LogUtils.d("vz-AMapLocationFetcher", "destroy")
        locationClient.onDestroy()
    }
}
