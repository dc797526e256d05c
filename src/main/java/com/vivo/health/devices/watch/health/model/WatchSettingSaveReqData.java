/*
 * Serializable payload that pairs a device id with a list of settings, each a key and a value,
 * both strings. The outer fields have getters and setters, while SettingsBean has only setters, so
 * its key and value cannot be read back through this class.
 */
package com.vivo.health.devices.watch.health.model;

import java.io.Serializable;
import java.util.List;

public class WatchSettingSaveReqData implements Serializable {

    private static final long serialVersionUID = -206276716786522660L;
    private String deviceId;
    private List<SettingsBean> settings;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<SettingsBean> getSettings() {
        return settings;
    }

    public void setSettings(List<SettingsBean> settings) {
        this.settings = settings;
    }

    /**
     * Values are strings, so numeric settings must be converted before setValue.
     */
    public static class SettingsBean implements Serializable {
        private String key;
        private String value;

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
