/*
 * Registers the Apple Watch business modules with DeviceModuleService under the APPLE_WATCH device
 * type, once per process. initForMainProcess adds the data module. initForDevProcess adds
 * notification, incoming call, device info, statistics and two log modules, each with a module
 * type number. Each path is guarded by its own flag, so a second call only logs. getModuleTypes
 * reports the type numbers for this device.
 */
package com.vivo.health.devices.watch.basic;

import android.annotation.SuppressLint;

import com.vivo.framework.CommonInit;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.DeviceType;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.devices.process.basic.DeviceConfigInitInterface;
import com.vivo.health.devices.watch.applewatch.ble.moudle.AppleWatchDataModule;
import com.vivo.health.devices.watch.deviceinfo.applewatch.AppleWatchDeviceInfoModule;
import com.vivo.health.devices.watch.incall.iwatch.CallTransferIWatchModule;
import com.vivo.health.devices.watch.logwatch.iwatch.LogIWatchModule;
import com.vivo.health.devices.watch.logwatch.iwatch.LogIWatchModulePrivate;
import com.vivo.health.devices.watch.notify.iwatch.NotifyIWatchModule;
import com.vivo.health.devices.watch.statistics.iwatch.StatisticsIWatchModule;
import com.vivo.health.utils.log.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用于注入业务模块的Helper类
 */
public class AppleWatchDeviceConfigHelper implements DeviceConfigInitInterface {

    /**
     * compareAndSet on these per-instance flags lets only the first caller of each init method
     * register. The flag turns true before registration starts, so an exception part-way through
     * does not allow a retry.
     */
    public volatile AtomicBoolean initedInMainProcess = new AtomicBoolean(false);

    public volatile AtomicBoolean initedInDevProcess = new AtomicBoolean(false);

    @SuppressLint("WrongConstant")
    @Override
    public void initForMainProcess() {
        LogUtils.d("AppleWatchDeviceConfigHelper", "initInMainProcess");
        if (initedInMainProcess.compareAndSet(false, true)) {
            initedInMainProcess.set(true);
            // In the main process the data module is registered under type 162, the same number
            // the incoming call module uses in the device process.
            DeviceModuleService
                    .getInstance()
                    .registerDeviceTypeModule(DeviceType.APPLE_WATCH.getCode(),
                            AppleWatchDataModule.Companion.getInstance(),
                            162
                    );
        } else {
            LogUtils.i("AppleWatchDeviceConfigHelper", "initInMainProcess has register");
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initForDevProcess() {
        LogUtils.d("AppleWatchDeviceConfigHelper", "initInDevProcess");
        if (initedInDevProcess.compareAndSet(false, true)) {
            // Type numbers used here are 163 for notification, 162 for incoming call, 164 for
            // device info, 166 for statistics, and 167 for both log modules.
            IDeviceModuleService deviceModuleService = DeviceModuleService.getInstance();
            //通知模块
            deviceModuleService.registerDeviceTypeModule(DeviceType.APPLE_WATCH.getCode(),
                            new NotifyIWatchModule(),
                            163
                    );
            //来电
            deviceModuleService.registerDeviceTypeModule(DeviceType.APPLE_WATCH.getCode(),
                            new CallTransferIWatchModule(CommonInit.application.getApplicationContext()),
                            162
                    );
            deviceModuleService.registerDeviceTypeModule(DeviceType.APPLE_WATCH.getCode(),
                    AppleWatchDeviceInfoModule.getInstance(),
                    164
            );
            deviceModuleService.registerDeviceTypeModule(DeviceType.APPLE_WATCH.getCode(),
                    new StatisticsIWatchModule(),
                    166
            );
            /*Log模块*/
            deviceModuleService.registerDeviceTypeModule(DeviceType.APPLE_WATCH.getCode(),
                    new LogIWatchModule(),
                    167
            );
            /*Private Log模块*/
            deviceModuleService.registerDeviceTypeModule(DeviceType.APPLE_WATCH.getCode(), new LogIWatchModulePrivate(), 167);
        } else {
            LogUtils.i("AppleWatchDeviceConfigHelper", "initInDevProcess has register");
        }
    }

    @Override
    public int[] getModuleTypes() {
        // Builds a new array on each call. It holds every type number used in the registrations
        // above, plus 161 and 61 through 65.
        return new int[]{
                161,
                163,
                162,
                164,
                61,
                62,
                63,
                64,
                65,
                166,
                167
        };
    }
}
