/*
 * Wires watch-feature modules into the app. Most register with IDeviceModuleService under a fixed
 * numeric id, some as CalleeManager callees under string keys, and one as a log upload task. The
 * class holds no state, and no method depends on another having run first. Callers choose which
 * registrations happen and when.
 */
package com.vivo.framework.location

import android.content.Context
import com.vivo.callee.CalleeManager
import com.vivo.framework.devices.IDeviceModuleService
import com.vivo.framework.upload.UploadDataHelper
import com.vivo.health.devices.watch.audio.VoiceModule
import com.vivo.health.devices.watch.cloud.CloudTscModule
import com.vivo.health.devices.watch.deviceinfo.DeviceInfoModule
import com.vivo.health.devices.watch.gps.GpsModule
import com.vivo.health.devices.watch.healthdata.HealthDataModule
import com.vivo.health.devices.watch.incall.InCallModule
import com.vivo.health.devices.watch.incall.NumberMarkModule
import com.vivo.health.devices.watch.logwatch.CompressFileModule
import com.vivo.health.devices.watch.logwatch.IUploadLogTask
import com.vivo.health.devices.watch.sport.SportModule
import com.vivo.health.devices.watch.todayevent.TodayEventModule

class DevicesApplicationRegister {
    /**
     * Each method passes a module and its fixed id to registerModule; the ids are kept exactly as
     * given, and what registerModule does with a repeated id is decided there.
     */
    fun registerCloudTscModule(deviceModuleService: IDeviceModuleService) {
        deviceModuleService.registerModule(
            CloudTscModule.instance(),
            47
        )
    }

    /**
     * Exposes the compress-file module to callees under "KEY_LOG_EVENT_OP";
     * registerCompressFileModule hands the same accessor's result to the device module service.
     */
    fun registerLogEventCallee() {
        CalleeManager.getInstance().registerCallee(
            "KEY_LOG_EVENT_OP",
            CompressFileModule.instance()
        )
    }

    fun registerCompressFileModule(deviceModuleService: IDeviceModuleService) {
        deviceModuleService.registerModule(
            CompressFileModule.instance(),
            21
        )
    }

    /**
     * Registers device-info messages, separate from adding the module itself in
     * registerDeviceInfoModule.
     */
    fun registerDeviceInfoMessages() {
        DeviceInfoModule.registerDeviceInfoMessage()
    }

    fun registerDeviceInfoModule(deviceModuleService: IDeviceModuleService) {
        deviceModuleService.registerModule(
            DeviceInfoModule.getInstance(),
            25
        )
    }

    fun registerGpsModule(deviceModuleService: IDeviceModuleService) {
        deviceModuleService.registerModule(GpsModule.instance(), 48)
    }

    fun registerHealthDataModule(deviceModuleService: IDeviceModuleService) {
        deviceModuleService.registerModule(
            HealthDataModule.getInstance(),
            20
        )
    }

    /**
     * Builds a new InCallModule on every call, so calling twice registers two distinct objects
     * rather than a shared one.
     */
    fun registerInCallModule(deviceModuleService: IDeviceModuleService, context: Context) {
        deviceModuleService.registerModule(
            InCallModule(context),
            9
        )
    }

    /**
     * Like InCallModule, a fresh NumberMarkModule is constructed per call.
     */
    fun registerNumberMarkModule(deviceModuleService: IDeviceModuleService) {
        deviceModuleService.registerModule(
            NumberMarkModule(),
            28
        )
    }

    fun registerSportModule(deviceModuleService: IDeviceModuleService) {
        deviceModuleService.registerModule(SportModule.instance(), 3)
    }

    /**
     * Registers TodayEventModule.instance() twice, as callee "KEY_TODAY_EVENT_OP" and as device
     * module 3.
     */
    fun registerTodayEventModule(deviceModuleService: IDeviceModuleService) {
        CalleeManager.getInstance().registerCallee(
            "KEY_TODAY_EVENT_OP",
            TodayEventModule.instance()
        )
        deviceModuleService.registerModule(
            TodayEventModule.instance(),
            3
        )
    }

    fun registerDeviceLogUpload() {
        // A new IUploadLogTask is created each call and registered under the "DEVICE_LOG" key.
        UploadDataHelper.getInstance().register("DEVICE_LOG", IUploadLogTask())
    }

    fun registerVoiceModule(deviceModuleService: IDeviceModuleService) {
        deviceModuleService.registerModule(VoiceModule.instance(), 19)
    }
}
