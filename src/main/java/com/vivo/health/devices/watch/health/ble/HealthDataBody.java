/*
 * Serializable settings payload: a device id, the business keys it covers and, when saving, a
 * string value.
 */
package com.vivo.health.devices.watch.health.ble;

import java.io.Serializable;
import java.util.List;

public class HealthDataBody implements Serializable {

    private static final long serialVersionUID = 948453414727849144L;
    public List<String> bizKeys;
    public String value;
    public String deviceId;


    public HealthDataBody(List<String> bizKeys, String value, String deviceId) {
        this.bizKeys = bizKeys;
        this.value = value;
        this.deviceId = deviceId;
    }

    /**
     * Leaves value null, for bodies that carry only the keys and the device.
     */
    public HealthDataBody(List<String> bizKeys, String deviceId) {
        this.bizKeys = bizKeys;
        this.deviceId = deviceId;
    }
}
