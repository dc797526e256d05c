/*
 * Runs one phone-tracked workout at a time as a state machine: IDLE or COMPLETED moves to
 * SPORTING, SPORTING and PAUSED alternate, either can be locked, and completion goes from PAUSED
 * through COMPLETING to COMPLETED. beginSportAction creates the record bean, sampler, timer,
 * heart-rate manager and step counter, and the other actions drive them. Each sample updates the
 * shared record bean and posts a sticky SportMoveEvent. Every state change posts a sticky
 * SportStateEvent. completeSportAction saves the bean on an IO thread and then calls finishSport,
 * which moves to COMPLETED. finishSport then calls resetSportState, which drops all per-workout
 * objects and clears the sticky events.
 */
package com.vivo.health.v2.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.support.annotation.MainThread

import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.CommonInit
import com.vivo.framework.bean.sport.LocationPointBean
import com.vivo.framework.bean.sport.LocationPointQueueBean
import com.vivo.framework.bean.sport.SportHeartRateRecordBean
import com.vivo.framework.bean.sport.SportRecordByPhoneBean
import com.vivo.framework.eventbus.SportsEvent
import com.vivo.framework.sport.helper.RecordEidGenerator
import com.vivo.framework.sport.helper.SportRecordDBHelper
import com.vivo.framework.sportdevice.HeartRateBean
import com.vivo.framework.sportdevice.SportHeartRateRecordManager
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.LogUtils
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.lib.router.sport.linkage.ISportLinkageService
import com.vivo.health.sport.activity.StartCyclingActivity
import com.vivo.health.sport.activity.StartRunningIndoorActivity
import com.vivo.health.sport.activity.StartRunningOutdoorActivity
import com.vivo.health.sport.compat.bean.GPSStatus
import com.vivo.health.sport.compat.bean.SportState
import com.vivo.health.sport.compat.bean.SportType
import com.vivo.health.sport.compat.event.SportGPSStateEvent
import com.vivo.health.sport.compat.event.SportMoveEvent
import com.vivo.health.sport.compat.event.SportStateEvent
import com.vivo.health.sport.compat.event.SportTimeEvent
import com.vivo.health.v2.event.SportTryCompleteEvent
import com.vivo.health.v2.notification.SportingNotificationMgr

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.concurrent.ConcurrentLinkedQueue

import org.greenrobot.eventbus.EventBus

object SportManager : ISportManager {
    /**
     * Set by beginSportAction and cleared in finishSport, so it is null between workouts.
     */
    private var sportType: SportType? = null
    /**
     * Built in beginSportAction and filled by updateSportRecordByPhoneBean on each sample.
     * completeSportAction stamps its end values, and resetSportState sets it back to null.
     */
    private var currentRecordBean: SportRecordByPhoneBean? = null
    private var sportTimer: SportTimer? = null
    private var heartRateManager: SportHeartRateRecordManager? = null
    private var stepCounter: StepCountCollector? = null
    /**
     * Starts at IDLE. It changes only through setSportState, which posts the transition as a
     * sticky event.
     */
    private var sportState: SportState = SportState.IDLE
    /**
     * Read again on every timer tick through the object field rather than a captured copy, so
     * ticks after resetSportState find null and do nothing.
     */
    private var sampleDelegate: SportingDataSampleDelegate? = null


    /**
     * Created and registered at each begin. resetSportState only drops the reference.
     */
    private var voiceBroadcastManager: SportingVoiceBroadcastManager? = null


    fun getHeartRateManager(): SportHeartRateRecordManager? {
        return heartRateManager
    }

    fun clearNotification() {
        SportingNotificationMgr.cancelNotification()
        LogUtils.i("vz-SportManager", "onApplicationCreate clearNotification")
    }

    @MainThread
    override fun beginSportAction(sportType: SportType, context: Context): Boolean {

        // COMPLETED is accepted along with IDLE because finishSport ends in COMPLETED. Without
        // this, no second workout could start.
        if (SportState.IDLE != sportState && SportState.COMPLETED != sportState) {
            LogUtils.e("vz-SportManager", "beginSportAction error : illegal $sportState")
            return false
        }
        this.sportType = sportType
        LogUtils.i("vz-SportManager", "beginSportAction $sportType")
        //创建记录bean
        val sportRecordByPhoneBean: SportRecordByPhoneBean = SportRecordByPhoneBean.newSportRecordByPhoneBean(sportType.typeServer, 1)
        val sportTimer = SportTimer()
        //记录状态
        currentRecordBean = sportRecordByPhoneBean
        // All per-workout objects are replaced here, so nothing carries over from the previous
        // workout's sampler, timer or counters.
        sampleDelegate = SportingDataSampleDelegate(sportType, sportTimer)
        heartRateManager = SportHeartRateRecordManager()
        stepCounter = StepCountCollector()
        this.sportTimer = sportTimer
        // The SPORTING event is posted before the sampler, timer and sensors start. Subscribers
        // therefore see the state change ahead of any time or move events.
        setSportState(SportState.SPORTING)

        // Local copy so the lambdas below work on a stable non-null value.
        val sampleDelegate = sampleDelegate
        sampleDelegate?.let { sampleDelegate ->
            sampleDelegate.setOnSampleListener { locationPointBean ->
                LogUtils.i("vz-SportManager", "beginSportAction1 location $locationPointBean")
                //更新bean
                updateSportRecordByPhoneBean(sportRecordByPhoneBean, locationPointBean)
                //发送运动有效数据
                postStickyEvent(SportMoveEvent(sportType, totalDistance = locationPointBean.totalDistance.toFloat(), speed = locationPointBean.speed, calorie = locationPointBean.calorie, costTime = locationPointBean.costTime))
            }
            // The GPS event carries the state read at the moment of the GPS change, which may be a
            // locked or paused state.
            sampleDelegate.setOnGpsStatusListener(object : BaseSportingDataSamplerByGPS.IOnGPSStatusChangeListener {
                override fun onGPSStatusChanged(lastStatus: GPSStatus?, newStatus: GPSStatus) {
                    LogUtils.w("vz-SportManager", "beginSportAction2 gps " + lastStatus + " " + newStatus);
                    postStickyEvent(SportGPSStateEvent(newStatus, sportState));
                }
            })
            // The sampler is left paused here and is started by the timer listener on its first
            // tick, so location sampling follows the timer.
            sampleDelegate.pause()
        }


        // The listener receives the timer's value as `it` and republishes it with the current
        // speed. The speed is null once the sampler field has been cleared.
        sportTimer?.listener = {
            // 每次读取当前的采样器，运动结束后为null
            SportManager.sampleDelegate?.start()
            val speed = SportManager.sampleDelegate?.currentSpeed
            speed?.let {
                LogUtils.i("vz-SportManager", "beginSportAction3 $speed")
            }
            postStickyEvent(SportTimeEvent(sportType, it, speed))
        }
        sportTimer?.start()

        // Heart rate and step counting start only after the timer, in the same call, so all three
        // begin together on the main thread.
        heartRateManager?.startSport()
        stepCounter?.start()


        //通知栏
        SportingNotificationMgr.startNotification(CommonInit.application, sportType)

        // A new manager is created on every begin.
        voiceBroadcastManager = SportingVoiceBroadcastManager()
        voiceBroadcastManager?.register()

        return true
    }

    @MainThread
    override fun pauseSportAction(): Boolean {
        // Only a plain SPORTING workout can pause. SPORTING_LOCKED is rejected, so a locked
        // workout must be unlocked first.
        if (SportState.SPORTING != sportState) {
            LogUtils.e("vz-SportManager", "pauseSportAction error : illegal $sportState")
            return false
        }
        LogUtils.i("vz-SportManager", "pauseSportAction")

        setSportState(SportState.PAUSED)
        // Sampler, timer, heart rate and step counting are all halted, so the duration and totals
        // stop growing while PAUSED.
        sampleDelegate?.stop()
        sportTimer?.stop()
        heartRateManager?.stopSport()
        stepCounter?.pause()

        return true
    }

    @MainThread
    override fun resumeSportAction(): Boolean {
        if (SportState.PAUSED != sportState) {
            LogUtils.e("vz-SportManager", "resumeSportAction error : illegal $sportState")
            return false
        }
        LogUtils.i("vz-SportManager", "resumeSportAction")
        setSportState(SportState.SPORTING)
        // The sampler is put back into its paused state rather than started. The restarted timer's
        // next tick calls start() on it.
        sampleDelegate?.pause()
        heartRateManager?.resumeSport()


        //恢复定时器和记步
        sportTimer?.start()
        stepCounter?.start()
        return true

    }

    @MainThread
    override fun toggleSportAction(): Boolean {
        // Locked, idle, completing and completed states all return false without any change.
        return if (SportState.SPORTING == sportState) {
            pauseSportAction()
        } else if (SportState.PAUSED == sportState) {
            resumeSportAction()
        } else {
            false
        }
    }

    @MainThread
    override fun lockSport(): Boolean {
        // Locking keeps whether the workout was running or paused. For example, PAUSED becomes
        // PAUSED_LOCKED, and unlockSport maps it back to PAUSED.
        return when {
            SportState.PAUSED == sportState -> {
                setSportState(SportState.PAUSED_LOCKED)
                true
            }
            sportState == SportState.SPORTING -> {
                setSportState(SportState.SPORTING_LOCKED)
                true
            }
            else -> {
                false
            }
        }
    }

    @MainThread
    override fun unlockSport(): Boolean {
        // Exact inverse of lockSport. Any unlocked state returns false unchanged.
        return when {
            SportState.PAUSED_LOCKED == sportState -> {
                setSportState(SportState.PAUSED)
                true
            }
            sportState == SportState.SPORTING_LOCKED -> {
                setSportState(SportState.SPORTING)
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * 完成运动
     * @param withoutDistanceLimit 是否忽略距离限制, 为true时距离不足也直接结束
     */
    @SuppressLint("CheckResult")
    @MainThread
    override fun completeSportAction(withoutDistanceLimit: Boolean): Boolean {
        // Completion is accepted only from PAUSED, so the caller pauses first. The timer and
        // sampler are already stopped before the end values are stamped.
        if (SportState.PAUSED != sportState) {
            LogUtils.e("vz-SportManager", "completeSportAction1 error : illegal $sportState")
            return false
        }

        val sportRecordByPhoneBean = currentRecordBean
        if (sportRecordByPhoneBean == null) {
            LogUtils.e("vz-SportManager", "completeSportAction2 异常数据")
            return false
        }

        // The comparison is strict: a total of exactly 100 still counts as too short, and no
        // record is saved for it.
        val needToSaveRecord = sportRecordByPhoneBean.totalDistance > 100
        if (!needToSaveRecord && !withoutDistanceLimit) {
            //对于距离不足100并且不能忽略距离限制的情况直接返回弹框提醒
            //继续等待用户输入
            LogUtils.e("vz-SportManager", "completeSportAction3 距离不够，弹窗提醒 ${sportRecordByPhoneBean.totalDistance}")

            //没有不需要检查距离的情况下 距离十足直接判定招待这里了 主要是处理距离不足 要弹转 的case
            EventBus.getDefault().post(SportTryCompleteEvent(false, needToSaveRecord, -1L))
            // On this path the state stays PAUSED, so the user can resume or retry with
            // withoutDistanceLimit set to true.
            return false
        }

        sportRecordByPhoneBean.endTime = System.currentTimeMillis()
        sportRecordByPhoneBean.endCpuTime = SystemClock.elapsedRealtime()
        // Taken from the stopped timer, or 0 if no timer exists.
        sportRecordByPhoneBean.duration = sportTimer?.getDuration() ?: 0

        setSportState(SportState.COMPLETING)


        // For example, a total of 80 with withoutDistanceLimit true ends right away with id -1 and
        // isSave false. No database write and no heart-rate trace happen.
        if (!needToSaveRecord) {
            LogUtils.e("vz-SportManager", "completeSportAction3.2 距离不够直接结束")
            //结束
            finishSport(-1, needToSaveRecord)
            return true
        }
        //保存数据
        Flowable.just(sportRecordByPhoneBean).map {
            LogUtils.i("vz-SportManager", "completeSportAction4 map")
            saveSportRecord(it, sampleDelegate?.points, heartRateManager?.heartRateQueue)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    LogUtils.i("vz-SportManager", "completeSportAction5 map")

                    finishSport(it, needToSaveRecord)
                }

        // Runs right after subscribing, on the main thread, while the save may still be in
        // progress. heartRateManager is therefore still set when it is read.
        reportHeartRateTrace(heartRateManager)
        return true
    }

    /**
     * Sends "is_hr" as "1" only when at least 3 heart-rate samples were recorded. In that case it
     * also adds the device series and manufacturer if a sport device is attached. Otherwise
     * "is_hr" stays "0".
     */
    private fun reportHeartRateTrace(sportHeartRateRecordManager : SportHeartRateRecordManager?){
        val m = HashMap<String, String>()
        m["is_hr"] = "0";
        sportHeartRateRecordManager?.let {
            it.heartRateQueue?.let {
                if (it.size >= 3){
                    m["is_hr"] = "1"
                    sportHeartRateRecordManager?.sportDevice?.let {
                        m["hr_dv"] = it.deviceInfo.series
                        m["hr_bd"] = it.deviceInfo.manufacturerName
                    }
                }
            }
        }
        TrackerUtil.onTraceEvent("A89|10064",m)
    }

    /**
     * 结束
     */
    @MainThread
    private fun finishSport(id: Long, isSave: Boolean): Boolean {
        // Guards against being reached from any state other than COMPLETING. The asynchronous save
        // path calls in later, after the state may have changed.
        if (SportState.COMPLETING != sportState) {
            LogUtils.e("vz-SportManager", "finishSport1 error : illegal $sportState")
            return false
        }

        //发送运动结束事件
        EventBus.getDefault().post(SportTryCompleteEvent(true, isSave, id))

        // Must come before resetSportState, which returns false unless the state is COMPLETED.
        setSportState(SportState.COMPLETED)
        LogUtils.i("vz-SportManager", "finishSport $id")
        sportType = null
        SportingNotificationMgr.stopNotification(CommonInit.application)
        resetSportState()
        return true
    }

    /**
     * Public, but does nothing unless the state is already COMPLETED. It never moves the state
     * itself.
     */
    override fun resetSportState(): Boolean {
        if (SportState.COMPLETED != sportState) {
            LogUtils.e("vz-SportManager", "completeSportAction error : illegal $sportState")
            return false
        }
        sampleDelegate?.release()
        heartRateManager?.pauseSport()
        sportTimer?.reset()
        heartRateManager = null
        sampleDelegate = null
        currentRecordBean = null
        sportTimer = null
        stepCounter?.reset()
        stepCounter = null
        voiceBroadcastManager = null
        //移除粘性
        EventBus.getDefault().removeStickyEvent(SportStateEvent::class.java)
        EventBus.getDefault().removeStickyEvent(SportMoveEvent::class.java)
        EventBus.getDefault().removeStickyEvent(SportTimeEvent::class.java)
        EventBus.getDefault().removeStickyEvent(SportGPSStateEvent::class.java)
        return true
    }


    private fun setSportState(sportState: SportState) {
        // Setting the current state again is ignored and posts no event.
        if (sportState === this.sportState) {
            return
        }
        // The event is built before the field is assigned, so it carries both the new state and
        // the previous one.
        postStickyEvent(SportStateEvent(sportState, this.sportState, getSportType(), getCurrentDistance()))
        this.sportState = sportState
    }

    fun getCurrentSportState(): SportState {
        return sportState
    }

    private fun postStickyEvent(event: Any) {
        EventBus.getDefault().postSticky(event)
    }

    fun isIdle(): Boolean {
        // COMPLETED counts as idle, matching what beginSportAction accepts.
        return sportState === SportState.IDLE || sportState === SportState.COMPLETED
    }

    fun getSportType(): SportType? {
        return sportType
    }

    fun isSportingState(sportState: SportState): Boolean {
        return sportState === SportState.SPORTING || sportState === SportState.SPORTING_LOCKED
    }

    fun isLockedState(sportState: SportState) : Boolean{
        return sportState === SportState.PAUSED_LOCKED || sportState === SportState.SPORTING_LOCKED
    }

    fun isSportingActive(): Boolean {
        return isSportingState(sportState)
    }

    fun isPaused(): Boolean {
        return sportState == SportState.PAUSED
    }

    /**
     * Returns 0f when there is no workout, for example before the first begin or after reset.
     */
    private fun getCurrentDistance(): Float {
        currentRecordBean?.let {
            return it.totalDistance.toFloat()
        } ?: run {
            return 0f
        }
    }

    /**
     * Each sample overwrites the bean's totals with cumulative values. Distance, calories and
     * climb come from the sample, duration from the timer and steps from the collector. Steps fall
     * back to 0 when no collector exists, and the error log does not stop the update.
     */
    private fun updateSportRecordByPhoneBean(sportRecordByPhoneBean: SportRecordByPhoneBean, locationPointBean: LocationPointBean) {
        if (stepCounter == null) {
            LogUtils.e("vz-SportManager", "updateSportRecordByPhoneBean error1")
        }
        sportRecordByPhoneBean.duration = sportTimer?.getDuration() ?: 0
        sportRecordByPhoneBean.totalDistance = locationPointBean.totalDistance
        sportRecordByPhoneBean.totalCalorie = locationPointBean.calorie
        sportRecordByPhoneBean.totalStep = stepCounter?.getTotalStepCount() ?: 0
        sportRecordByPhoneBean.totalClimbHeight = locationPointBean.totalLimbHeight
        LogUtils.d("vz-SportManager", "updateSportRecordByPhoneBean $sportRecordByPhoneBean")
    }

    //不是主线程
    internal fun saveSportRecord(sportRecordByPhoneBean: SportRecordByPhoneBean, locationPointQueue: ConcurrentLinkedQueue<LocationPointBean>?,
                                 heartRateQueue: ConcurrentLinkedQueue<HeartRateBean>?): Long {
        LogUtils.d("vz-SportManager", "saveSportRecord1 $sportRecordByPhoneBean")
        //location
        locationPointQueue?.let {
            // A track is attached only when it has at least 3 points. Smaller tracks are saved
            // without location data.
            if (it.size > 2) {
                sportRecordByPhoneBean.setLocationPointQueueBean(LocationPointQueueBean(null, sportRecordByPhoneBean.sportType, it))
            }
        }
        //heartrate
        heartRateQueue?.let {
            // Heart-rate data needs at least 3 samples, the same threshold reportHeartRateTrace
            // uses.
            if (it.size >= 3) {
                sportRecordByPhoneBean.heartRateQueue = SportHeartRateRecordBean(null, sportRecordByPhoneBean.sportType, it)
            }
        }


        val accountService = ARouter.getInstance().build("/moduleAccount/provider").navigation() as IAccountService

        //设置eid
        if (accountService.isLogin) {
            sportRecordByPhoneBean.uploadedServerEId = RecordEidGenerator.generate(accountService.accountInfo?.openId, sportRecordByPhoneBean.startTime)
        }


        val localSportId = SportRecordDBHelper.insertSportRecord(sportRecordByPhoneBean)
        // A negative id is treated as a failed insert. In that case no SportsEvent is posted, but
        // the id is still passed on to finishSport.
        if (localSportId >= 0) {
            //插入成功 发送事件
            EventBus.getDefault().post(SportsEvent(sportRecordByPhoneBean.sportType))
        }
        LogUtils.d("vz-SportManager", "saveSportRecord2 $localSportId ${locationPointQueue?.size}")
        return localSportId
    }


    /**
     * Only the three listed types have a start screen. Every other type returns null.
     */
    fun getActivityClass(sportType: SportType): Class<out Activity>? {
        return when (sportType) {
            SportType.TYPE_INDOOR_RUNNING -> {
                StartRunningIndoorActivity::class.java
            }
            SportType.TYPE_OUTDOOR_RUNNING -> {
                StartRunningOutdoorActivity::class.java
            }
            SportType.TYPE_OUTDOOR_CYCLING -> {
                StartCyclingActivity::class.java
            }

            else -> {
                LogUtils.e("vz-SportManager", "getActivityClass error $sportType")
                null
            }
        }
    }

    /**
     * Set from outside through setSportLinkageService. Nothing in the workout lifecycle reads or
     * clears it.
     */
    private var sportLinkageService: ISportLinkageService? = null

    /** The service of the workout linked with the watch; null while none is linked. */
    fun getSportLinkageService(): ISportLinkageService? = sportLinkageService

    fun setSportLinkageService(service: ISportLinkageService?) {
        sportLinkageService = service
    }
}
