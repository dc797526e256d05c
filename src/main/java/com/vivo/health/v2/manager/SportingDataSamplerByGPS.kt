/*
 * Listens to an AMapLocationFetcher and turns each legal new fix into an incremental
 * SportingSampleBean measured from the previous fix. A sample is dropped if time has not moved
 * forward, the distance is NaN or the move is under 1 m. Otherwise it carries distance, speed, a
 * calorie increase (factor × weight kg × km) and the time delta, and is passed to sampleListener
 * with the current isSampling. start attaches the location and GPS status listeners before
 * starting the fetcher, and stop detaches them. User weight is read once from the account service.
 */
package com.vivo.health.v2.manager

import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.bean.sport.LocationPointBean
import com.vivo.framework.bean.sport.LocationPointBean.GPSDataBean
import com.vivo.framework.location.GeoUtils
import com.vivo.framework.utils.LogUtils
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.lib.router.application.BusinessAppLifecycleMgr
import com.vivo.health.sport.compat.bean.GPSStatus
import com.vivo.health.v2.manager.BaseLocationFetcher.GPSLocationBean
import com.vivo.health.v2.manager.BaseSportingDataSamplerByGPS.IOnGPSStatusChangeListener
import com.vivo.health.v2.manager.DataChanger.IOnDataChangeListener
import com.vivo.health.v2.manager.ISportingDataSampler.SportingSampleBean

class SportingDataSamplerByGPS(private val calorieStrategy: CalorieStrategy) : BaseSportingDataSamplerByGPS() {

    private var sampleListener: ((dataBean: SportingSampleBean, isSampling: Boolean) -> Unit)? = null //采样监听

    @Volatile
    private var sampledLocation: GPSLocationBean? = null //采样的上一个位置

    @Volatile
    private var lastLocation: GPSLocationBean? = null

    @Volatile
    private var gpsStatusListener: IOnGPSStatusChangeListener? = null
    private val locationFetcher = AMapLocationFetcher(BusinessAppLifecycleMgr.getApplication())
    private var userWeight: Int = 0

    init {
        // A missing or non-positive account weight falls back to 60.
        val weight = (ARouter.getInstance().build("/moduleAccount/provider").navigation() as IAccountService).accountInfo?.weight
        this.userWeight = weight?.let {
            if (weight > 0) weight else 60
        } ?: 60
    }

    fun getMinSpeedThreshold(): ((dataBean: SportingSampleBean, isSampling: Boolean) -> Unit)? {
        return sampleListener
    }


    override fun setSamplingListener(listener: ((dataBean: SportingSampleBean, isSampling: Boolean) -> Unit)?) {
        sampleListener = listener
    }

    override fun setGPSStatusChangeListener(listener: IOnGPSStatusChangeListener?) {
        gpsStatusListener = listener
    }

    private fun toSampleBean(old: GPSLocationBean, new: GPSLocationBean): SportingSampleBean? {
        // Rejects repeated and out-of-order fixes; this keeps deltaCpuTime positive below.
        if (new.cpuTime <= old.cpuTime) {
            LogUtils.e(TAG, "toSampleBean1 $new $old")
            return null
        }
        val distance: Float = GeoUtils.getDistanceAmapByFloat(
            new.longitude,
            new.latitude,
            old.longitude,
            old.latitude
        )
        if (distance.isNaN()) {
            LogUtils.e(TAG, "toSampleBean2 $new $old")
            return null
        }
        // Recorded before the 1 m check, so it tracks the last fix examined even when that fix is
        // dropped.
        sampledLocation = new
        //局部静态偏移处理，两个连续的点，只有距离大于1m才认为是有效移动距离。
        if (distance < 1) {
            LogUtils.i(TAG, "toSampleBean3 $distance")
            return null
        }
        val sampleBean = SportingSampleBean(new as GPSDataBean)
        sampleBean.source = LocationPointBean.Source.MOVE
        sampleBean.currentCpuTime = new.cpuTime
        // Positive because of the cpuTime check above; it is used for both speed and costTime.
        val deltaCpuTime = new.cpuTime - old.cpuTime
        sampleBean.distanceIncrease = distance
        sampleBean.speed = computeSpeed(distance, deltaCpuTime) ?: 0f
        // Example: 60 kg and 500 m with factor 0.6142 give 0.6142 × 60 × 0.5 = 18.426.
        sampleBean.calorieIncrease =
            calorieStrategy.calculateCalorie(userWeight, distance)
        sampleBean.costTime = deltaCpuTime
        lastLocation = new
        LogUtils.d(TAG, "toSampleBean.end $new $old")
        return sampleBean
    }

    open class CalorieStrategy(private val caloryFactor: Float) {
        open fun calculateCalorie(weight: Int, distance: Float): Float {
            // A zero weight or a zero or negative distance is logged and gives 0 calories.
            return if (weight > 0 && !(distance <= 0)) {
                caloryFactor * weight * (distance / 1000)
            } else {
                LogUtils.e(TAG, "TYPE_OUTDOOR_CYCLING toCalorie error $weight, $distance")
                0f
            }
        }
    }

    override fun getSpeed(): Float? {
        return locationFetcher.getCurrentSpeed()
    }

    override fun reset() {
        locationFetcher.onTimeCallback()
    }

    override fun start() {
        super.start()
        locationFetcher.setOnLocationChangedListener(object :
            IOnDataChangeListener<GPSLocationBean> {
            // Returns false for an illegal fix or a dropped sample, and true for the first point
            // or an emitted sample.
            override fun onDataChanged(old: GPSLocationBean?, new: GPSLocationBean): Boolean {
                if (!new.isLegalGPS) {
                    return false
                }
                // The first legal fix only sets a baseline; there is no earlier point to measure a
                // distance from.
                if (old == null) { //首点采样
                    return true
                }
                val bean: SportingSampleBean = toSampleBean(old, new) ?: return false
                // isSampling is read at emit time, so the delegate decides whether this sample is
                // stored.
                sampleListener?.invoke(bean, isSampling())
                return true
            }
        })
        locationFetcher.setOnGPSStatusChangedListener(object :
            IOnDataChangeListener<GPSStatus> {
            override fun onDataChanged(old: GPSStatus?, gpsStatus: GPSStatus): Boolean {
                gpsStatusListener?.onGPSStatusChanged(old, gpsStatus)
                return true
            }
        })
        // Both listeners are in place before the fetcher starts delivering.
        locationFetcher.start()
    }

    override fun stop() {
        super.stop()
        locationFetcher.stop()
        // Detached after the fetcher stops, so a restart through start attaches fresh listeners.
        locationFetcher.setOnLocationChangedListener(null)
        locationFetcher.setOnGPSStatusChangedListener(null)
    }

    override fun release() {
        super.release()
        // Destroys the fetcher after the base class releases its own resources.
        locationFetcher.destroy()
    }

    fun setStatusBad() {
        // Posts BAD through the fetcher; while started, it reaches gpsStatusListener through the
        // status listener set in start.
        locationFetcher.postStatus(GPSStatus.BAD)
    }

    fun refreshSpeed() {
        locationFetcher.clearLastLocation()
    }

    override fun getGpsStatus(): GPSStatus? {
        return locationFetcher.getGPSStatus()
    }

    companion object {
        private const val TAG = "vz-SportingDataSamplerByGPS"
    }
}
