/*
 * Schedules and cancels broadcast alarms for menstruation start and record notifications, and for
 * hiding those notifications later. init has to run first, because it fills the lateinit context
 * and AlarmManager that scheduling and non-null cancels use. Each set method cancels the
 * PendingIntent stored for its kind, builds a new one, passes it to scheduleAlarm and keeps it in
 * a field so a cancel method can find it later. scheduleAlarm picks an exact or an inexact
 * idle-allowed alarm and swallows any failure, and some set methods also store the time through
 * MenstruationSpUtil.
 */
package com.vivo.framework.notification.menstruationNotify

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.vivo.framework.utils.VivoHealthFavor
import com.vivo.health.utils.SystemUtils
import com.vivo.health.utils.log.LogUtils

@SuppressLint("StaticFieldLeak")
object MenstruationAlarmManager {

    /**
     * Set by init and used for PendingIntent creation, permission checks and MenstruationSpUtil
     * calls.
     */
    lateinit var mContext: Context

    lateinit var mAlarmManager: AlarmManager
    /**
     * These four fields hold the last PendingIntent built for each kind, and each is null until
     * its set method first runs. Cancelling leaves the field unchanged.
     */
    @JvmField
    var startNotifyIntent: PendingIntent? = null
    @JvmField
    var recordNotifyIntent: PendingIntent? = null
    @JvmField
    var startHideIntent: PendingIntent? = null
    @JvmField
    var recordHideIntent: PendingIntent? = null

    /**
     * Below Android 12 this is always true. From 12 on it asks AlarmManager, and a missing
     * service counts as false.
     */
    fun canScheduleAlarms(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true
        }
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmManager != null && alarmManager.canScheduleExactAlarms()
        } else {
            true
        }
    }


    /**
     * A null intent is ignored. AlarmManager.cancel matches by Intent filterEquals, which ignores
     * extras, so an equal PendingIntent built elsewhere is cancelled too.
     */
    fun cancelAlarm(pendingIntent: PendingIntent?) {
        pendingIntent?.let { mAlarmManager.cancel(it) }
    }

    fun cancelRecordNotifications(){
        cancelAlarm(recordNotifyIntent)
        cancelAlarm(recordHideIntent)
    }

    fun cancelRecordNotify(){
        cancelAlarm(recordNotifyIntent)

    }

    fun cancelStartNotifications(){
        cancelAlarm(startNotifyIntent)
        cancelAlarm(startHideIntent)
    }

    fun cancelStartNotify(){
        cancelAlarm(startNotifyIntent)

    }

    fun cancelStartHideNotify(){
        cancelAlarm(startHideIntent)
    }

    fun createStartIntent(
        time : Long
    ): PendingIntent? {
        val intent = Intent("com.vivo.healthwidget.menstruation.start.send.notification")
        // Request code 0 and the bare action identify this PendingIntent. The time argument is not
        // put into the intent.
        return PendingIntent.getBroadcast(
            mContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

        )
    }
    fun createRecordIntent(
        time: Long,
        type : Int
    ): PendingIntent? {
        val intent = Intent("com.vivo.healthwidget.menstruation.record.send.notification")
        intent.putExtra("PARAMS_MENSTRUATION_TIME", time)
        intent.putExtra("PARAMS_MENSTRUATION_TYPE", type)
        // Extras do not make PendingIntents distinct, so FLAG_UPDATE_CURRENT overwrites the extras
        // of an existing record intent. Calling this with type 2 and then type 3 leaves one intent
        // carrying type 3.
        return PendingIntent.getBroadcast(
            mContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun init(context: Context) {
        LogUtils.d("MenstruationAlarmManager","init: ")
        this.mContext = context
        // The non-null cast throws if the service is unavailable.
        mAlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    /**
     * Cancels all four stored alarms but keeps the fields, so a later cancel repeats on the same
     * intents.
     */
    fun onDestroy() {
        LogUtils.d("MenstruationAlarmManager","onDestory")
        cancelAlarm(startNotifyIntent)

        cancelAlarm(recordNotifyIntent)

        cancelAlarm(startHideIntent)

        cancelAlarm(recordHideIntent)

    }

    /**
     * time is wall-clock milliseconds, and RTC_WAKEUP wakes the device. An exact alarm is tried
     * only on a vivo phone with the flavor enabled and permission granted; every other case uses
     * setAndAllowWhileIdle. Any exception is logged at debug level and dropped, so callers cannot
     * tell whether scheduling worked.
     */
    fun scheduleAlarm(time: Long, pendingIntent: PendingIntent?) {
        try {
            if (SystemUtils.isVivoPhone() && VivoHealthFavor.isFlavorEnabled()) {
                if(canScheduleAlarms(mContext)){
                    LogUtils.d("MenstruationAlarmManager", "canScheduleExactAlarms=true")
                    alarmManagerExact(time, pendingIntent)
                }else{
                    LogUtils.d("MenstruationAlarmManager", "canScheduleExactAlarms=false")
                    mAlarmManager.setAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        time,
                        pendingIntent
                    )
                }
            } else {
                mAlarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent)
            }
        } catch (e: Exception) {
            LogUtils.d("MenstruationAlarmManager", "setMenstruationAlarm Exception:" + e.message)
        }
    }

    private fun alarmManagerExact(time: Long, pendingIntent: PendingIntent?) {
        mAlarmManager.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            time,
            pendingIntent
        )
    }

    fun setRecordNotification(time: Long, type: Int) {
        LogUtils.d("MenstruationAlarmManager","设置===经期记录提醒==开始==="+time+"===type:"+type)
        cancelAlarm(recordNotifyIntent)

        recordNotifyIntent = createRecordIntent(time, type)
        recordNotifyIntent?.let {
            scheduleAlarm(time, it)
        }
        // Only types 2 and 3 are stored. The time is saved even if scheduleAlarm failed silently.
        if (2 == type) {
            MenstruationSpUtil.saveRecordTypeTwoTime(mContext, time)
        } else if (3 == type) {
            MenstruationSpUtil.saveRecordTypeThreeTime(mContext, time)
        }

    }

    fun setRecordZeroHideNotification(time: Long) {
        // 4 * 60 * 60 * 1000 = 14,400,000 ms fits in Int and is then added to the Long, so time =
        // 0 gives a hide alarm at 14,400,000.
        val timeout = time + 4 * 60 * 60 * 1000
        cancelAlarm(recordHideIntent)
        val intent = Intent("com.vivo.healthwidget.menstruation.record.send.notification.hide")
        recordHideIntent = PendingIntent.getBroadcast(
            mContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        scheduleAlarm(timeout, recordHideIntent)
        LogUtils.d("MenstruationAlarmManager", "setRecordZeroHideNotificationFromStart: 经期记录通知0点取消普通通知  timeout:$timeout")
    }

    fun setStartNotification(time: Long) {
        LogUtils.d("MenstruationAlarmManager","设置===经期开始提醒==="+time)
        cancelAlarm(startNotifyIntent)
        startNotifyIntent = createStartIntent(time)
        startNotifyIntent?.let {
            scheduleAlarm(time, it)
        }

        // Saved whether or not the alarm was scheduled.
        MenstruationSpUtil.saveStartNotifyTime(mContext, time)
        LogUtils.d("MenstruationAlarmManager","设置===经期开始提醒===go")
    }

    fun setTwelveHourHideNotification(){
        // Counts from the current clock rather than from an argument. 12 * 60 * 60 * 1000 =
        // 43,200,000 ms still fits in Int.
        val timeout = System.currentTimeMillis() + 12 * 60 * 60 * 1000
        cancelAlarm(startHideIntent)
        val intent = Intent("com.vivo.healthwidget.menstruation.start.send.notification.hide")
        startHideIntent = PendingIntent.getBroadcast(
            mContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        scheduleAlarm(timeout, startHideIntent)
        LogUtils.d("MenstruationAlarmManager", "setTwelveHourHideNotificationFromStart: 12小时后取消普通通知  timeout:$timeout")
    }



}
