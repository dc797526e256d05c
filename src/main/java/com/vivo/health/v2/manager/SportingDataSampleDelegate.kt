/*
 * Chooses a sampler by sport type and turns each of its incremental samples into a cumulative
 * LocationPointBean whose distance, calorie and climb totals build on the previous point. Points
 * made while the sampler reports sampling are kept in points, and every point goes to
 * onSampleListener. GPS-based samplers also forward status changes to gpsStatusListener. The
 * lifecycle methods hand off to the sampler, and costTime is read from the shared IDurationTimer.
 */
package com.vivo.health.v2.manager

import com.vivo.framework.bean.sport.LocationPointBean
import com.vivo.framework.bean.sport.LocationPointBean.GPSDataBean
import com.vivo.framework.utils.LogUtils
import com.vivo.health.sport.compat.bean.GPSStatus
import com.vivo.health.sport.compat.bean.SportType
import com.vivo.health.v2.manager.BaseSportingDataSamplerByGPS.IOnGPSStatusChangeListener
import com.vivo.health.v2.manager.ISportingDataSampler.SportingSampleBean
import java.util.concurrent.ConcurrentLinkedQueue

//记录上一次的数据
class SportingDataSampleDelegate(samplerType: SportType, private val durationTimer: IDurationTimer) {
    /**
     * Assigned once in init by the sport type branch.
     */
    private val sampler: ISportingDataSampler //采样器
    /**
     * Base for the running totals; it is replaced on every sample, not only on stored ones.
     */
    private var lastLocation: LocationPointBean? = null //上次采样的数据

    @Volatile
    private var onSampleListener: ((dataBean: LocationPointBean) -> Unit)? = null //采样监听


    @Volatile
    var gpsStatusListener: IOnGPSStatusChangeListener? = null
        private set

    /**
     * A concurrent queue, so it can be read on other threads while sampler callbacks append to it.
     */
    val points = ConcurrentLinkedQueue<LocationPointBean>()

    init {
        // Outdoor cycling uses GPS only with factor 0.6142, outdoor running uses GPS plus steps
        // with factor 1.036, and every other type falls back to step sampling.
        when (samplerType) {
            SportType.TYPE_OUTDOOR_CYCLING -> {
                sampler = SportingDataSamplerByGPS(
                    SportingDataSamplerByGPS.CalorieStrategy(0.6142f)
                )
            }
            SportType.TYPE_INDOOR_RUNNING -> {
                sampler = SportingDataSamplerByStep()
            }
            SportType.TYPE_OUTDOOR_RUNNING -> {
                sampler = SportingDataSamplerByGPSAndStep(
                    SportingDataSamplerByGPS.CalorieStrategy(1.036f)
                )
            }
            else -> {
                sampler = SportingDataSamplerByStep()
            }
        }
        sampler.setSamplingListener { d: ISportingDataSampler.SportingSampleBean, isSampling: Boolean ->
            onSampleData(d, isSampling)
        }
        // The wrapper reads gpsStatusListener when each change arrives, so a listener set after
        // construction still receives updates.
        if (sampler is BaseSportingDataSamplerByGPS) {
            (sampler as BaseSportingDataSamplerByGPS?)!!.setGPSStatusChangeListener(object :
                IOnGPSStatusChangeListener {
                override fun onGPSStatusChanged(bad: GPSStatus?, newStatus: GPSStatus) {
                    gpsStatusListener?.onGPSStatusChanged(bad, newStatus)
                }
            })
        }
    }

    fun setOnSampleListener(onSampleListener: ((dataBean: LocationPointBean) -> Unit)?) {
        this.onSampleListener = onSampleListener
    }

    fun setOnGpsStatusListener(gpsStatusListener: IOnGPSStatusChangeListener?) {
        this.gpsStatusListener = gpsStatusListener
    }

    //计算相对上一次的爬升高度，999999.0 表示无效高度
    private fun altitudeGain(
        lastGPS: GPSDataBean?,
        currentGPS: GPSDataBean?
    ): Double {
        // Returns 0 if either fix is missing or either altitude is the invalid marker, so a
        // missing fix adds no climb.
        if (lastGPS == null || currentGPS == null ||
            999999.0 == lastGPS.altitude ||
            999999.0 == currentGPS.altitude
        ) {
            return 0.0
        }
        // Only ascents count: from 120.5 to 118.0 the result is -2.5, so 0 is returned and the
        // total never drops.
        val result = currentGPS.altitude - lastGPS.altitude
        return if (result > 0) result else 0.0
    }

    /**
     * True if any increase or the speed is negative, or if either time is zero or below.
     */
    private fun isInvalidSample(sample: SportingSampleBean): Boolean {
        if (sample.distanceIncrease < 0) {
            return true
        }
        if (sample.calorieIncrease < 0) {
            return true
        }
        if (sample.speed < 0) {
            return true
        }
        if (sample.costTime <= 0) {
            return true
        }
        return if (sample.currentCpuTime <= 0) {
            true
        } else false
    }

    private fun toLocationBean(lastData: LocationPointBean?, sample: SportingSampleBean): LocationPointBean {
        // An invalid sample is only logged; conversion still goes ahead.
        if (isInvalidSample(sample)) {
            LogUtils.e(TAG, "sampleBeanToLocationBean fatal $sample", Exception("IllegalData"))
        }
        val locationBean = LocationPointBean()
        locationBean.gpsData = sample.gpsDataBean
        locationBean.speed = sample.speed
        locationBean.currentCpuTime = sample.currentCpuTime
        // costTime holds the timer's total elapsed duration, not the sample's own time delta.
        locationBean.costTime = durationTimer.getDuration()
        // Totals carry over from the previous point; the first point starts from the bean's
        // defaults.
        if (lastData != null) {
            locationBean.totalLimbHeight = lastData.totalLimbHeight
            locationBean.calorie = lastData.calorie
            locationBean.totalDistance = lastData.totalDistance
        }
        locationBean.totalLimbHeight = locationBean.totalLimbHeight + altitudeGain(
            if (lastData != null) lastData.gpsData else null,
            sample.gpsDataBean
        )
        // Example: previous calorie 10 and increase 2.5 give 12.5. A negative increase leaves the
        // total unchanged.
        if (sample.calorieIncrease >= 0) {
            locationBean.calorie = locationBean.calorie + sample.calorieIncrease
        }
        if (sample.distanceIncrease >= 0) {
            locationBean.totalDistance = locationBean.totalDistance + sample.distanceIncrease
        }
        locationBean.gpsStatus = sampler.getGpsStatus()
        locationBean.source = sample.source
        return locationBean
    }

    private fun onSampleData(sample: SportingSampleBean, isSampling: Boolean) {
        val locationBean: LocationPointBean = toLocationBean(lastLocation, sample)
        if (isSampling) {
            // Only stored points get the previous coordinates filled in, so the saved track has no
            // gaps.
            if (locationBean.gpsData == null) {
                locationBean.gpsData = lastLocation?.gpsData
                LogUtils.d(TAG, "onGetSampleData1 补全坐标数据 ${locationBean.gpsData}")
            }
            points.add(locationBean)
        }
        // This runs whether or not sampling is on, so totals keep building from the newest point.
        lastLocation = locationBean
        onSampleListener?.invoke(locationBean)
    }

    fun start(){
        sampler.reset()
    }

    val currentSpeed: Float?
        get() = sampler.getSpeed()

    fun pause() {
        sampler.start()
    }

    fun stop() {
        sampler.stop()
        // If the sampler still reports sampling after stop, the last point is marked PAUSE.
        if (sampler.isSampling()) {
            lastLocation?.source = LocationPointBean.Source.PAUSE
            LogUtils.i(TAG, "stop $lastLocation")
        }
    }

    /**
     * The listeners are cleared after release, so any later callback goes nowhere.
     */
    fun release() {
        sampler.release()
        onSampleListener = null
        gpsStatusListener = null
    }

    companion object {
        private const val TAG = "vz-SportingDataSampleDelegate"
    }
}
