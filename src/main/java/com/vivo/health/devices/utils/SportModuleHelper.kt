/*
 * Answers AI trainer messages from a connected device by running them through the native
 * AiTrainerApi engine and sending a reply through DeviceModuleService. Each of the four handlers
 * first casts the incoming Message to its request type and checks AiTrainerUtil.isAvailable. It
 * then loads the user profile with userInfoInit and builds an InSet that holds the plan settings
 * and a Leave period. The ask-leave and cancel-leave handlers pass the InSet to setLeave and reply
 * with class positions. The create-plan and sync-plan handlers pass it to getCoach and reply with
 * a workout list.
 */
package com.vivo.health.devices.utils

import com.vivo.framework.devices.DeviceModuleService
import com.vivo.health.devices.watch.sport.aitrainer.AiTrainerUtil
import com.vivo.health.devices.watch.sport.aitrainer.jni.AiTrainerApi
import com.vivo.health.devices.watch.sport.aitrainer.message.AiTrainerAskLeaveRequest
import com.vivo.health.devices.watch.sport.aitrainer.message.AiTrainerAskLeaveResponse
import com.vivo.health.devices.watch.sport.aitrainer.message.AiTrainerCancelLeaveRequest
import com.vivo.health.devices.watch.sport.aitrainer.message.AiTrainerCancelLeaveResponse
import com.vivo.health.devices.watch.sport.aitrainer.message.AiTrainerCreatePlanRequest
import com.vivo.health.devices.watch.sport.aitrainer.message.AiTrainerCreatePlanResponse
import com.vivo.health.devices.watch.sport.aitrainer.message.AiTrainerSyncModifyPlanRequest
import com.vivo.health.devices.watch.sport.aitrainer.message.AiTrainerSyncPlanRequest
import com.vivo.health.devices.watch.sport.aitrainer.message.AiTrainerSyncPlanResponse
import com.vivo.health.devices.watch.sport.aitrainer.model.InSet
import com.vivo.health.lib.ble.api.message.Message
import com.vivo.health.utils.log.LogUtils
import java.util.Arrays

/**
 * Holds no fields, so every handler works only from its arguments. leaveTime is the fallback leave
 * period, and offsetInMinutes becomes the InSet time zone.
 */
class SportModuleHelper {

    /**
     * The message must really be an AiTrainerAskLeaveRequest, because the unchecked cast throws
     * ClassCastException otherwise. The reply code is 1 when the engine is unavailable, -1 when
     * setLeave returns no positions and 0 on success.
     */
    fun handleAskLeaveRequest(message: Message, leaveTime: LongArray, offsetInMinutes: Int) {
        val aiTrainerAskLeaveRequest = message as AiTrainerAskLeaveRequest
        LogUtils.d("AiTrainer", "onRcvdMessage: aiTrainerAskLeaveRequest:$aiTrainerAskLeaveRequest")

        // The unavailable reply carries only code 1 and never reaches the native engine.
        if (!AiTrainerUtil.isAvailable()) {
            val aiTrainerAskLeaveResponse = AiTrainerAskLeaveResponse()
            aiTrainerAskLeaveResponse.code = 1
            DeviceModuleService.getInstance().sendMessage(aiTrainerAskLeaveResponse, null)
            return
        }


        // The init result is only logged; a nonzero code does not stop the handler. Null checksums
        // become empty arrays, while their length fields are passed on unchanged.
        val userInfoInitCode = AiTrainerApi.userInfoInit(
            AiTrainerUtil.buildUserInfo(
                aiTrainerAskLeaveRequest.coach_type,
                aiTrainerAskLeaveRequest.HrMax,
                aiTrainerAskLeaveRequest.HrRest,
                aiTrainerAskLeaveRequest.vo2max,
                aiTrainerAskLeaveRequest.stamina_level,
                aiTrainerAskLeaveRequest.newCheckSum ?: ByteArray(0),
                aiTrainerAskLeaveRequest.newCheckSumLen,
                aiTrainerAskLeaveRequest.oldCheckSum ?: ByteArray(0),
                aiTrainerAskLeaveRequest.oldCheckSumLen
            )
        )

        var leave = InSet.Leave()
        // The leave flag is set only if at least one time entry is nonzero. For example, [0, 0]
        // leaves the flag at its default, while [0, 5] sets it true.
        if (aiTrainerAskLeaveRequest.time != null && aiTrainerAskLeaveRequest.time.isNotEmpty()) {
            for (i in aiTrainerAskLeaveRequest.time) {
                if (i != 0L) {
                    leave.setIs_ask_for_leave(true)
                    break
                }
            }
        }
        // If the request time is null, the caller's leaveTime is used. The flag is not recomputed
        // from it, so it stays at its default.
        leave.setTime(aiTrainerAskLeaveRequest.time ?: leaveTime)

        var inSet = InSet().apply {
            setTime_zone(offsetInMinutes)
            // The RTC value is whole seconds, found by integer division of milliseconds; for
            // example, 1234567 ms becomes 1234.
            setRtc(System.currentTimeMillis() / 1000)
            setIntensity_level(aiTrainerAskLeaveRequest.intensity_level)
            setDuration(aiTrainerAskLeaveRequest.duration)
            setWeekly_freq(aiTrainerAskLeaveRequest.weekly_freq)
            // current_workout and current_week are narrowed with toInt before being handed to the
            // engine.
            setCurrent_workout(aiTrainerAskLeaveRequest.current_workout.toInt())
            setCurrent_week(aiTrainerAskLeaveRequest.current_week.toInt())
            setSession_activated_time(aiTrainerAskLeaveRequest.session_activated_time)
            setIs_set_training_days(aiTrainerAskLeaveRequest.is_set_training_days == 1)
            // A missing training_days array becomes seven zeros.
            setTraining_days(aiTrainerAskLeaveRequest.training_days ?: IntArray(7))
            setPeriod(leave)
        }
        val position = AiTrainerApi.setLeave(inSet)
        LogUtils.d(
            "AiTrainer",
            "onRcvdMessage3:,userInfoInitCode=${userInfoInitCode},inSet=${inSet},position=${Arrays.toString(position)}"
        )

        val aiTrainerAskLeaveResponse = AiTrainerAskLeaveResponse()
        // An empty position array is the only failure signal here. It produces code -1 with a null
        // class_position, and the success log is skipped.
        if (position.isEmpty()) {
            LogUtils.e("AiTrainer", "position is null userInfoInitCode is $userInfoInitCode")

            aiTrainerAskLeaveResponse.code = -1
            aiTrainerAskLeaveResponse.class_position = null
            DeviceModuleService.getInstance().sendMessage(aiTrainerAskLeaveResponse, null)
            return
        } else {
            aiTrainerAskLeaveResponse.code = 0
            aiTrainerAskLeaveResponse.class_position = position
        }

        // Reached only on success, after code 0 and the positions have been filled in.
        DeviceModuleService.getInstance().sendMessage(aiTrainerAskLeaveResponse, null)
        LogUtils.d("AiTrainer", "onRcvdMessage: aiTrainerAskLeaveResponse:$aiTrainerAskLeaveResponse")
    }

    /**
     * Mirrors handleAskLeaveRequest step for step, with only the request and response types
     * changed. It even uses the same native setLeave call, so the Leave built from the request
     * time decides the outcome.
     */
    fun handleCancelLeaveRequest(message: Message, leaveTime: LongArray, offsetInMinutes: Int) {
        val aiTrainerCancelLeaveRequest = message as AiTrainerCancelLeaveRequest
        LogUtils.d("AiTrainer", "onRcvdMessage: aiTrainerCancelLeaveRequest:$aiTrainerCancelLeaveRequest")

        if (!AiTrainerUtil.isAvailable()) {
            val aiTrainerCancelLeaveResponse = AiTrainerCancelLeaveResponse()
            aiTrainerCancelLeaveResponse.code = 1
            DeviceModuleService.getInstance().sendMessage(aiTrainerCancelLeaveResponse, null)
            return
        }


        val userInfoInitCode = AiTrainerApi.userInfoInit(
            AiTrainerUtil.buildUserInfo(
                aiTrainerCancelLeaveRequest.coach_type,
                aiTrainerCancelLeaveRequest.HrMax,
                aiTrainerCancelLeaveRequest.HrRest,
                aiTrainerCancelLeaveRequest.vo2max,
                aiTrainerCancelLeaveRequest.stamina_level,
                aiTrainerCancelLeaveRequest.newCheckSum ?: ByteArray(0),
                aiTrainerCancelLeaveRequest.newCheckSumLen,
                aiTrainerCancelLeaveRequest.oldCheckSum ?: ByteArray(0),
                aiTrainerCancelLeaveRequest.oldCheckSumLen
            )
        )

        var leave = InSet.Leave()
        // As in the ask-leave handler, the flag depends only on whether any time entry is nonzero.
        // An all-zero array leaves the flag at its default.
        if (aiTrainerCancelLeaveRequest.time != null && aiTrainerCancelLeaveRequest.time.isNotEmpty()) {
            for (i in aiTrainerCancelLeaveRequest.time) {
                if (i != 0L) {
                    leave.setIs_ask_for_leave(true)
                    break
                }
            }
        }
        leave.setTime(aiTrainerCancelLeaveRequest.time ?: leaveTime)

        var inSet = InSet().apply {
            setTime_zone(offsetInMinutes)
            setRtc(System.currentTimeMillis() / 1000)
            setIntensity_level(aiTrainerCancelLeaveRequest.intensity_level)
            setDuration(aiTrainerCancelLeaveRequest.duration)
            setWeekly_freq(aiTrainerCancelLeaveRequest.weekly_freq)
            setCurrent_workout(aiTrainerCancelLeaveRequest.current_workout.toInt())
            setCurrent_week(aiTrainerCancelLeaveRequest.current_week.toInt())
            setSession_activated_time(aiTrainerCancelLeaveRequest.session_activated_time)
            setIs_set_training_days(aiTrainerCancelLeaveRequest.is_set_training_days == 1)
            setTraining_days(aiTrainerCancelLeaveRequest.training_days ?: IntArray(7))
            setPeriod(leave)
        }
        // Uses the same setLeave entry point as the ask-leave handler, so only the Leave contents
        // differ between the two requests.
        val position = AiTrainerApi.setLeave(inSet)
        LogUtils.d(
            "AiTrainer",
            "onRcvdMessage4: ,userInfoInitCode=${userInfoInitCode},inSet=${inSet},position=${Arrays.toString(position)}"
        )

        // The reply codes match the ask-leave handler: -1 for empty positions, 0 with positions on
        // success.
        val aiTrainerCancelLeaveResponse = AiTrainerCancelLeaveResponse()
        if (position.isEmpty()) {
            LogUtils.e("AiTrainer", "position is null userInfoInitCode is $userInfoInitCode")

            aiTrainerCancelLeaveResponse.code = -1
            aiTrainerCancelLeaveResponse.class_position = null
            DeviceModuleService.getInstance().sendMessage(aiTrainerCancelLeaveResponse, null)
            return
        } else {
            aiTrainerCancelLeaveResponse.code = 0
            aiTrainerCancelLeaveResponse.class_position = position
        }
        DeviceModuleService.getInstance().sendMessage(aiTrainerCancelLeaveResponse, null)
        LogUtils.d("AiTrainer", "onRcvdMessage: aiTrainerCancelLeaveResponse:$aiTrainerCancelLeaveResponse")
    }

    /**
     * Unlike the leave handlers, this handler has no code field on success or failure.
     * totalWorkouts carries either the workout count or the final userInfoInitCode.
     */
    fun handleCreatePlanRequest(message: Message, leaveTime: LongArray, offsetInMinutes: Int) {
        val aiTrainerCreatePlanRequest = message as AiTrainerCreatePlanRequest
        LogUtils.d("AiTrainer", "onRcvdMessage: aiTrainerCreatePlanRequest:$aiTrainerCreatePlanRequest")

        if (!AiTrainerUtil.isAvailable()) {
            val aiTrainerCreatePlanResponse = AiTrainerCreatePlanResponse()
            aiTrainerCreatePlanResponse.code = 1
            DeviceModuleService.getInstance().sendMessage(aiTrainerCreatePlanResponse, null)
            return
        }
        // Arrays.equals is also true when both checksums are null. Clearing oldCheckSum makes it
        // an empty array below, while oldCheckSumLen is still passed unchanged.
        if (Arrays.equals(
                aiTrainerCreatePlanRequest.oldCheckSum,
                aiTrainerCreatePlanRequest.newCheckSum
            )
        ) {
            aiTrainerCreatePlanRequest.oldCheckSum = null
        }
        // Fixed HrMax, HrRest, vo2max and stamina level values
        var userInfoInitCode = AiTrainerApi.userInfoInit(
            AiTrainerUtil.buildUserInfo(
                aiTrainerCreatePlanRequest.coach_type,
                187,
                60,
                35,
                25,
                aiTrainerCreatePlanRequest.newCheckSum ?: ByteArray(0),
                aiTrainerCreatePlanRequest.newCheckSumLen,
                aiTrainerCreatePlanRequest.oldCheckSum ?: ByteArray(0),
                aiTrainerCreatePlanRequest.oldCheckSumLen
            )
        )

        LogUtils.d("AiTrainer", "userInfoInitCode first:$userInfoInitCode")
        // If the first init fails, it is retried once with empty checksums and zero lengths. The
        // result of that second call replaces the code that is later logged and possibly returned.
        if (userInfoInitCode != 0) {
            userInfoInitCode = AiTrainerApi.userInfoInit(
                AiTrainerUtil.buildUserInfo(
                    aiTrainerCreatePlanRequest.coach_type,
                    187,
                    60,
                    35,
                    25,
                    ByteArray(0),
                    0,
                    ByteArray(0),
                    0
                )
            )
        }
        LogUtils.d("AiTrainer", "userInfoInitCode sec:$userInfoInitCode")

        // A new plan never starts in a leave state. The period always takes the caller's
        // leaveTime, because this request's time field is not read.
        var leave = InSet.Leave().apply {
            setIs_ask_for_leave(false)
            setTime(leaveTime)
        }
        var inSet = InSet().apply {
            setTime_zone(offsetInMinutes)
            setRtc(System.currentTimeMillis() / 1000)
            setIntensity_level(aiTrainerCreatePlanRequest.intensity_level)
            setDuration(aiTrainerCreatePlanRequest.duration)
            setWeekly_freq(aiTrainerCreatePlanRequest.weekly_freq)
            // A new plan starts at workout 0 of week 0, whatever the request holds.
            setCurrent_workout(0)
            setCurrent_week(0)
            setSession_activated_time(aiTrainerCreatePlanRequest.session_activated_time)
            setIs_set_training_days(aiTrainerCreatePlanRequest.is_set_training_days == 1)
            setTraining_days(aiTrainerCreatePlanRequest.training_days ?: IntArray(7))
            setPeriod(leave)
        }
        val outPut = AiTrainerApi.getCoach(inSet)
        LogUtils.d("AiTrainer", "onRcvdMessage1: ,userInfoInitCode=${userInfoInitCode},inSet=${inSet},outPut=${outPut}")

        val aiTrainerCreatePlanResponse = AiTrainerCreatePlanResponse()
        // Success needs a non-null output with a nonzero workout count. A null output and a zero
        // count take the same failure path.
        if (outPut != null && outPut.getTotal_workouts() != 0) {
            aiTrainerCreatePlanResponse.run {
                totalWorkouts = outPut.getTotal_workouts()
                classPosition = outPut.getClass_position()
                workOutModels = AiTrainerUtil.convertWorkOutModel(outPut.getWorkOutModel())
            }
            DeviceModuleService.getInstance().sendMessage(aiTrainerCreatePlanResponse, null)
            LogUtils.d("AiTrainer", "onRcvdMessage: aiTrainerCreatePlanResponse:$aiTrainerCreatePlanResponse")
        } else {
            LogUtils.e("AiTrainer", "outPut is null")

            aiTrainerCreatePlanResponse.run {
                // On failure, the init code is sent in totalWorkouts. For example, a successful
                // init (0) followed by a null getCoach gives totalWorkouts 0 with no positions or
                // models.
                totalWorkouts = userInfoInitCode
                classPosition = null
                workOutModels = null
            }
            DeviceModuleService.getInstance().sendMessage(aiTrainerCreatePlanResponse, null)
        }
    }

    /**
     * Replies in two steps. An empty AiTrainerSyncPlanResponse goes out first as an
     * acknowledgement, and the computed plan follows later as a separate
     * AiTrainerSyncModifyPlanRequest.
     */
    fun handleSyncPlanRequest(message: Message, leaveTime: LongArray, offsetInMinutes: Int) {
        val aiTrainerSyncPlanRequest = message as AiTrainerSyncPlanRequest
        LogUtils.d("AiTrainer", "onRcvdMessage: aiTrainerSyncPlanRequest:$aiTrainerSyncPlanRequest")

        val aiTrainerSyncPlanResponse = AiTrainerSyncPlanResponse()
        // Sent before the availability check, so the device gets this acknowledgement even when
        // the engine is unavailable.
        DeviceModuleService.getInstance().sendMessage(aiTrainerSyncPlanResponse, null)

        // When the engine is unavailable, the handler returns silently after the acknowledgement,
        // and no plan message follows.
        if (!AiTrainerUtil.isAvailable()) {
            return
        }

        // The checksum handling matches the create-plan handler, except that there is no retry if
        // init fails.
        if (Arrays.equals(
                aiTrainerSyncPlanRequest.oldCheckSum,
                aiTrainerSyncPlanRequest.newCheckSum
            )
        ) {
            aiTrainerSyncPlanRequest.oldCheckSum = null
        }
        val userInfoInitCode = AiTrainerApi.userInfoInit(
            AiTrainerUtil.buildUserInfo(
                aiTrainerSyncPlanRequest.coach_type,
                aiTrainerSyncPlanRequest.HrMax,
                aiTrainerSyncPlanRequest.HrRest,
                aiTrainerSyncPlanRequest.vo2max,
                aiTrainerSyncPlanRequest.stamina_level,
                aiTrainerSyncPlanRequest.newCheckSum ?: ByteArray(0),
                aiTrainerSyncPlanRequest.newCheckSumLen,
                aiTrainerSyncPlanRequest.oldCheckSum ?: ByteArray(0),
                aiTrainerSyncPlanRequest.oldCheckSumLen
            )
        )

        LogUtils.d("AiTrainer", "onRcvdMessage:aiTrainerSyncPlanRequest userInfoInitCode:$userInfoInitCode")

        var leave = InSet.Leave().apply {
            // Here the leave flag comes straight from the request's is_ask_for_leave field
            // equalling 1, not from scanning the time entries as the leave handlers do.
            setIs_ask_for_leave(aiTrainerSyncPlanRequest.is_ask_for_leave == 1)
            setTime(aiTrainerSyncPlanRequest.time ?: leaveTime)
        }
        var inSet = InSet().apply {
            setTime_zone(offsetInMinutes)
            setRtc(System.currentTimeMillis() / 1000)
            setIntensity_level(aiTrainerSyncPlanRequest.intensity_level)
            setDuration(aiTrainerSyncPlanRequest.duration)
            setWeekly_freq(aiTrainerSyncPlanRequest.weekly_freq)
            // Unlike plan creation, the device's current workout and week are kept, so the engine
            // recomputes from the current position.
            setCurrent_workout(aiTrainerSyncPlanRequest.current_workout.toInt())
            setCurrent_week(aiTrainerSyncPlanRequest.current_week.toInt())
            setSession_activated_time(aiTrainerSyncPlanRequest.session_activated_time)
            setIs_set_training_days(aiTrainerSyncPlanRequest.is_set_training_days == 1)
            setTraining_days(aiTrainerSyncPlanRequest.training_days ?: IntArray(7))
            setPeriod(leave)
        }

        LogUtils.d("AiTrainer", "onRcvdMessage: aiTrainerSyncPlanRequest inSet:$inSet")
        val outPut = AiTrainerApi.getCoach(inSet)
        LogUtils.d("AiTrainer", "onRcvdMessage2: ,userInfoInitCode=${userInfoInitCode},inSet=${inSet},outPut=${outPut}")

        // The result goes to the device as a request message carrying the same fields as
        // AiTrainerCreatePlanResponse.
        val aiTrainerSyncModifyPlanRequest = AiTrainerSyncModifyPlanRequest()
        if (outPut != null && outPut.getTotal_workouts() != 0) {
            aiTrainerSyncModifyPlanRequest.run {
                totalWorkouts = outPut.getTotal_workouts()
                classPosition = outPut.getClass_position()
                workOutModels = AiTrainerUtil.convertWorkOutModel(outPut.getWorkOutModel())
            }
            DeviceModuleService.getInstance().sendMessage(aiTrainerSyncModifyPlanRequest, null)
            LogUtils.d("AiTrainer", "onRcvdMessage: aiTrainerSyncModifyPlanRequest:$aiTrainerSyncModifyPlanRequest")
        } else {
            LogUtils.e("AiTrainer", "outPut is null userInfoInitCode is $userInfoInitCode")

            aiTrainerSyncModifyPlanRequest.run {
                // As in plan creation, a failure puts the userInfoInitCode into totalWorkouts and
                // clears the positions and workout models.
                totalWorkouts = userInfoInitCode
                classPosition = null
                workOutModels = null
            }
            DeviceModuleService.getInstance().sendMessage(aiTrainerSyncModifyPlanRequest, null)
        }

    }
}
