/*
 * Implements IStepService by forwarding every call, with its arguments unchanged, to one
 * StepDataManager held by the delegate. The @Route annotation registers the class with ARouter
 * under "/sport/stepservice". Apart from the non-null assertion in init, the delegate adds no
 * checks of its own. Threading, call order, caching and return values are therefore whatever
 * StepDataManager provides, and changes to behaviour belong there rather than here.
 */
package com.vivo.health.step

import android.app.Application
import android.content.Context

import androidx.annotation.WorkerThread

import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.health.lib.router.physical.CloudExerciseBean
import com.vivo.health.lib.router.physical.HealthPoint
import com.vivo.health.lib.router.sport.DailyExercise
import com.vivo.health.lib.router.sport.DaysActivityBean
import com.vivo.health.lib.router.sport.ExerciseBean
import com.vivo.health.lib.router.sport.ExerciseDeviceInfo
import com.vivo.health.lib.router.sport.IStepChangeListener
import com.vivo.health.lib.router.sport.IStepService
import com.vivo.health.lib.router.sport.TimeFloatData
import com.vivo.health.lib.router.sport.TimeIntData

import java.util.HashMap

import kotlin.ranges.LongRange

/**
 * 运动步数统计的服务
 */
@Route(path = "/sport/stepservice")
class StepServiceJoviDelegate : IStepService {
    /**
     * The manager is created when the delegate is constructed, before init runs, and it receives
     * every forwarded call, so any state the service keeps lives in it.
     */
    val dataManager = StepDataManager()

    override fun init(context: Context?) {
        // A null context throws NullPointerException at this point, before the manager is reached.
        dataManager.init(context!!)
    }

    override fun initInProcess(app: Application, processName: String?) {
        // The process name is passed on as nullable, without the assertion used in init.
        dataManager.initInProcess(app, processName)
    }

    override fun saveCloudExercise(cloudExerciseBean: CloudExerciseBean?) {
        dataManager.saveCloudExercise(cloudExerciseBean)
    }

    override fun mergeCloudDailyExercise(cloudDailyExercise: List<DailyExercise>, offsetStart: Long, reserveDays: Int) {
        dataManager.mergeCloudDailyExercise(cloudDailyExercise, offsetStart, reserveDays)
    }

    override fun findDailyExercises(startTime: Long, endTime: Long): MutableMap<Long, DailyExercise>? {
        return dataManager.findDailyExercises(startTime, endTime)
    }

    @WorkerThread
    override fun syncData() {
        dataManager.syncData()
    }

    override fun getDataRange(): LongRange {
        return dataManager.getDataRange()
    }

    override fun updateCache(allCache: HashMap<Long, Any>?) {
        dataManager.updateCache(allCache)
    }

    /**
     * The current exercise comes straight from the manager; StepDataRepository builds its own
     * today figures through getDaysActivity instead.
     */
    override fun getCurrentExercise(): ExerciseBean {
        return dataManager.getCurrentExercise()
    }

    override fun readLatestFloatValue(): Float {
        return dataManager.readLatestFloatValue()
    }

    override fun readFloatValue(): Float {
        return dataManager.readFloatValue()
    }

    override fun getExerciseArray(): Array<ExerciseBean> {
        return dataManager.getExerciseArray()
    }

    override fun getDaysActivity(day: Long, reserveDays: Int): DaysActivityBean {
        return dataManager.getDaysActivity(day, reserveDays)
    }

    override fun getDaysExercise(day: Long, reserveDays: Int): Array<ExerciseBean> {
        return dataManager.getDaysExercise(day, reserveDays)
    }

    override fun getDailyExercises(startTime: Long, endTime: Long): MutableMap<Long, DailyExercise> {
        return dataManager.getDailyExercises(startTime, endTime)
    }

    override fun setType(type: Int) {
        dataManager.setType(type)
    }

    override fun getType(): Int {
        return dataManager.getType()
    }

    override fun setSource(path: String?) {
        dataManager.setSource(path)
    }

    override fun setTarget(type: Int, target: Int) {
        dataManager.setTarget(type, target)
    }

    override fun getExerciseDevices(): MutableList<ExerciseDeviceInfo> {
        return dataManager.getExerciseDevices()
    }

    override fun getLatestTime(type: Int, includeLegacy: Boolean): Long {
        return dataManager.getLatestTime(type, includeLegacy)
    }

    /**
     * Listeners are registered with this delegate's manager, so they have to be removed through
     * the same delegate instance.
     */
    override fun addStepChangeListener(callback: IStepChangeListener?) {
        dataManager.addStepChangeListener(callback)
    }

    override fun removeStepChangeListener(callback: IStepChangeListener?) {
        dataManager.removeStepChangeListener(callback)
    }

    /**
     * The element type T is chosen by the caller and passed straight through to the manager; the
     * delegate itself performs no check on it.
     */
    override fun <T : TimeIntData> queryIntData(startTimeMillis: Long, endTimeMillis: Long): MutableList<T> {
        return dataManager.queryIntData(startTimeMillis, endTimeMillis)
    }

    override fun <T : TimeFloatData> queryFloatData(startTimeMillis: Long, endTimeMillis: Long): MutableList<T> {
        return dataManager.queryFloatData(startTimeMillis, endTimeMillis)
    }

    override fun <T : TimeFloatData> loadFloatData(startTimeMillis: Long, endTimeMillis: Long): MutableList<T> {
        return dataManager.loadFloatData(startTimeMillis, endTimeMillis)
    }

    /**
     * The where and aggregateBy codes are forwarded without interpretation, so their allowed
     * values are set by StepDataManager.
     */
    override fun getHealthPoints(
        where: Int,
        startTimeMillis: Long,
        endTimeMillis: Long,
        aggregateBy: Int
    ): MutableList<HealthPoint> {
        return dataManager.getHealthPoints(where, startTimeMillis, endTimeMillis, aggregateBy)
    }

    override fun getExerciseList(startTimeStamp: Long, endTimeStamp: Long): MutableList<ExerciseBean> {
        return dataManager.getExerciseList(startTimeStamp, endTimeStamp)
    }
}
