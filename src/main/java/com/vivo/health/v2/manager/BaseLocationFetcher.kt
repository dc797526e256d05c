/*
 * Shared state for location fetchers: a volatile started flag and two DataChangers, one for fixes
 * and one for GPSStatus starting at IDLE. Subclasses switch the flag through super.start and
 * super.stop and push data with postLocation and postStatus. Each post goes through
 * DataChanger.updateData, which asks the listener set from outside before keeping the value.
 * GPSLocationBean.isChanged lets a fix through only when no earlier fix is held or the coordinates
 * differ, so repeated fixes at one point never reach the listener.
 */
package com.vivo.health.v2.manager

import android.os.SystemClock
import android.support.annotation.CallSuper
import com.amap.api.location.AMapLocation
import com.vivo.framework.bean.sport.LocationPointBean
import com.vivo.framework.utils.LogUtils
import com.vivo.health.sport.compat.IChangeData
import com.vivo.health.sport.compat.bean.GPSStatus

/**
 * 在基类里进行位置信息切换
 */
abstract class BaseLocationFetcher : ISportDataFetcher {
    companion object{
    }
    /**
     * cpuTime defaults to elapsedRealtime at construction, which keeps counting through deep sleep
     * and ignores wall-clock changes. The fix and cpuTime are run-time only: a stored route keeps
     * the point's own values (GPSDataBean).
     */
    class GPSLocationBean(
        @Transient val location: AMapLocation,
        @Transient val cpuTime: Long = SystemClock.elapsedRealtime()
    ) : LocationPointBean.GPSDataBean(location) {

        /**
         * Example: if the new fix has the same latitude and longitude as the held one, this
         * returns false, and DataChanger discards the fix without calling the listener. A held
         * value of another type always counts as changed.
         */
        override fun isChanged(lastData: IChangeData?, newData: IChangeData): Boolean {
            if (newData !is GPSLocationBean) {
                LogUtils.e("vz-BaseLocationFetcher", "StepBean.isChanged1 error $lastData , $newData")
                return false
            }
            //最后一个位置为空
            if (lastData == null) {
                return true
            }
            if (lastData !is GPSLocationBean) {
                LogUtils.e("vz-BaseLocationFetcher", "StepBean.isChanged3 error $lastData, $newData")
                return true
            }
            //坐标发生改变
            return if (lastData.longitude != newData.longitude || lastData.latitude != newData.latitude) {
                true
            } else false
        }
    }


    /**
     * 开始
     */
    @CallSuper
    open fun start() {
        started = true
    }

    /**
     * 停止
     */
    @CallSuper
    open fun stop() {
        started = false
    }

    private val locationChanger = DataChanger<GPSLocationBean>()
    /**
     * Starting at IDLE means getGPSStatus returns IDLE, not null, before the first post.
     */
    private val statusChanger = DataChanger(GPSStatus.IDLE)
    /**
     * 是否开启
     */
    @Volatile
    private var started = false

    fun isStarted(): Boolean {
        return started
    }

    /**
     *设置位置修改监听
     */
    fun setOnLocationChangedListener(listener: DataChanger.IOnDataChangeListener<GPSLocationBean>?) {
        this.locationChanger.setDataChangeListener(listener)
    }

    /**
     * 发送位置信息
     */
    protected fun postLocation(newPoint: GPSLocationBean) {
        this.locationChanger.updateData(newPoint)
    }

    /**
     * 设置GPS Status状态变更监听
     */
    fun setOnGPSStatusChangedListener(listener: DataChanger.IOnDataChangeListener<GPSStatus>?) {
        this.statusChanger.setDataChangeListener(listener)
    }

    /**
     * 发送GPS Status状态变更信号
     */
    fun postStatus(newState: GPSStatus) {
        // A status equal to the held one is dropped before the listener is asked.
        statusChanger.updateData(newState)
    }

    fun getGPSStatus() = statusChanger.getData()

    /**
     * 清除当前的位置
     */
    fun clearLastLocation() {
        // After clearing, the next fix counts as changed because no earlier fix is held.
        locationChanger.clearData()
    }
}
