/*
 * Holds the per-device settings as public fields with matching getters and setters. A bean built
 * with the no-arg constructor starts with unlockSync and raiseScreenOn false and
 * screenOffTimeIndex 2.
 */
package com.vivo.framework.bean;

public class DeviceConfig {

    /**
     * Boxed so it stays null until a value is assigned.
     */
    public Long id;
    public String deviceId; // 设备id
    public boolean unlockSync = false; // 解锁同步
    public String password; // 密码
    public boolean raiseScreenOn = false; // 抬腕亮屏
    /**
     * The no-arg constructor leaves this at 2. The full constructor accepts any value without a
     * check.
     */
    public int screenOffTimeIndex = 2;
    /**
     * Kept as a single String. Nothing here sets or checks its format.
     */
    public String widgetCached; // 所有的缓存widget

    public DeviceConfig() {
    }

    /**
     * Copies every argument as given, so none of the field defaults apply on this path.
     */
    public DeviceConfig(Long id, String deviceId, boolean unlockSync, String password, boolean raiseScreenOn, int screenOffTimeIndex, String widgetCached) {
        this.id = id;
        this.deviceId = deviceId;
        this.unlockSync = unlockSync;
        this.password = password;
        this.raiseScreenOn = raiseScreenOn;
        this.screenOffTimeIndex = screenOffTimeIndex;
        this.widgetCached = widgetCached;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean getUnlockSync() {
        return unlockSync;
    }

    public void setUnlockSync(boolean unlockSync) {
        this.unlockSync = unlockSync;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean getRaiseScreenOn() {
        return raiseScreenOn;
    }

    public void setRaiseScreenOn(boolean raiseScreenOn) {
        this.raiseScreenOn = raiseScreenOn;
    }

    public int getScreenOffTimeIndex() {
        return screenOffTimeIndex;
    }

    public void setScreenOffTimeIndex(int screenOffTimeIndex) {
        this.screenOffTimeIndex = screenOffTimeIndex;
    }

    public String getWidgetCached() {
        return widgetCached;
    }

    public void setWidgetCached(String widgetCached) {
        this.widgetCached = widgetCached;
    }
}
