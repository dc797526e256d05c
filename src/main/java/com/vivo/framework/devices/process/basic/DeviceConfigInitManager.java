/*
 * Keeps a process-wide registry from device-type integers to DeviceConfigInitInterface helpers and
 * runs the helper for a type when the current type changes. Helpers are added with
 * registerDeviceConfig. switchDeviceType records the new type and calls initForMainProcess or
 * initForDevProcess, depending on which process is running. freshNowDeviceModules feeds it the
 * type reported by OnlineDeviceManager.
 */
package com.vivo.framework.devices.process.basic;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.devices.process.basic.devicemanager.DeviceManager;
import com.vivo.health.utils.log.LogUtils;

import java.util.HashMap;

public class DeviceConfigInitManager {

    public volatile HashMap<Integer, DeviceConfigInitInterface> deviceConfigs = new HashMap<>();

    /**
     * -1 means no type has been switched to yet, so the first call with any other type runs its
     * helper.
     */
    public int nowDeviceType = -1;

    public void freshNowDeviceModules(){
        int nowDeviceType = OnlineDeviceManager.getNowDeviceType();
        LogUtils.i("DeviceConfigInitManager","freshNowDeviceModules:" + nowDeviceType);
        getInstance().switchDeviceType(nowDeviceType);
    }

    private DeviceConfigInitInterface getConfigForType(int deviceType) {
        return deviceConfigs.get(deviceType);
    }

    /**
     * 切换device类型，初始化新device
     *
     * @param deviceType device类型
     */
    public synchronized void switchDeviceType(final int deviceType) {
        if (deviceType == nowDeviceType) {
            LogUtils.d("DeviceConfigInitManager", "transfer return: " + deviceType);
            return;
        } else {
            LogUtils.d("DeviceConfigInitManager", "transfer: " + deviceType);
            // Set before the helper lookup, so a later call with the same type returns early even
            // if this call found no helper. A helper registered afterwards is not run until the
            // type changes away and back.
            nowDeviceType = deviceType;
        }

        // 获取base helper
        final DeviceConfigInitInterface base = getConfigForType(deviceType);
        if (null == base) {
            LogUtils.e("DeviceConfigInitManager", "getHelper is null:" + deviceType);
            return;
        }

        // The main-process check comes first, so initForMainProcess is chosen if both checks would
        // pass; in any other process no hook runs.
        if (DeviceManager.isMainProcess(CommonInit.application)){
            base.initForMainProcess();
        }else if (DeviceManager.isDevProcess(CommonInit.application)){
            base.initForDevProcess();
        }else{
            LogUtils.e("DeviceConfigInitManager", "initDeviceModule not target process! ");
        }
    }

    static class Instance {
        /**
         * Created when getInstance first touches the holder class; JVM class initialization makes
         * this creation happen once.
         */
        static DeviceConfigInitManager instance = new DeviceConfigInitManager();
    }

    private DeviceConfigInitManager(){
    }

    public static DeviceConfigInitManager getInstance() {
        return Instance.instance;
    }

    public void registerDeviceConfig(int type, DeviceConfigInitInterface helper){
        if (helper == null){
            LogUtils.e("DeviceConfigInitManager","registerDeviceConfig null " + helper);
            return;
        }
        // The first registration wins: a second helper for the same type is ignored, not replaced.
        if (deviceConfigs.containsKey(type)){
            LogUtils.e("DeviceConfigInitManager","registerDeviceConfig containsKey " + type);
            return;
        }
        deviceConfigs.put(type,helper);
    }

    public DeviceConfigInitInterface getDeviceConfig(int type){
        if (!deviceConfigs.containsKey(type)){
            LogUtils.e("DeviceConfigInitManager","getDeviceConfig not containsKey " + type);
            return null;
        }
        return deviceConfigs.get(type);
    }
}
