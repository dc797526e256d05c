/*
 * Decodes one stress record from a byte stream. parsePayload reads a version, a time and then 49
 * values, in that order, through the static readers on HealthSleepDataBean. Version and time start
 * at MAX_VALUE sentinels, and values starts null, so verifyData can tell an unread record from a
 * filled one. Parsing never sets deviceId; the caller sets it.
 */
package com.vivo.framework.bean;

import com.vivo.health.lib.ble.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HealthStressBean {

    private static final String TAG = "HealthRateBean";
    public String deviceId = "";

    /**
     * 54 bytes, written as 1 + 4 + 49 to follow the order in which parsePayload reads the version,
     * the time and the 49 values.
     */
    public static final int RECORD_SIZE = 1 + 4 + 49;

    public int version = Integer.MAX_VALUE;//1

    public Long time = Long.MAX_VALUE;
    public List<Integer> values;

    /**
     * Each call replaces values with a new list. If the stream fails partway, the IOException
     * propagates and the fields already read keep their new values, so check verifyData before
     * using the record.
     */
    public void parsePayload(InputStream payload) throws IOException {
        version = HealthSleepDataBean.getUByte(payload);
        time = HealthSleepDataBean.getUInt(payload);

        values = new ArrayList<>();
        int size = 49;
        Log.d(TAG, "size: " + size);
        for (int i = 0; i < size; i++) {
            values.add(HealthSleepDataBean.getUByte(payload));
        }
    }

    public boolean verifyData() {
        return (version != Integer.MAX_VALUE && time != Long.MAX_VALUE && values != null && values.size() != 0);
    }

    @Override
    public String toString() {
        String valueStr = "";
        if (values != null) {
            for (int value : values) {
                valueStr += value + ",";
            }
        }
        // time is taken as seconds and multiplied by 1000 for Date's milliseconds, so 60 becomes
        // 60000 ms after the epoch. Each value is followed by a comma, so values 3 and 5 print as
        // "3,5,".
        return "V:" + version + " time:" + new Date(time * 1000).toString()
                + " value:" + valueStr;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<Integer> getValues() {
        return values;
    }

    public void setValues(List<Integer> values) {
        this.values = values;
    }
}
