/*
 * Holds one heart-rate record read from a binary stream. The record is a 1-byte version, a 4-byte
 * little-endian unsigned time, and 49 one-byte values, so 1 + 4 + 49 = 54 bytes, which is
 * RECORD_SIZE. version and time start at MAX_VALUE so that verifyData can tell an unparsed bean
 * apart.
 */
package com.vivo.framework.bean;

import com.vivo.health.lib.ble.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HealthRateBean {


    private final static String TAG = "HealthRateBean";
    public static final int RECORD_SIZE = 54;
    public int version = Integer.MAX_VALUE;
    public Long time = Long.MAX_VALUE;
    public String deviceId = "";
    public List<Integer> values;

    public void parsePayload(InputStream is) throws IOException {
        version = HealthSleepDataBean.getUByte(is);
        time = HealthSleepDataBean.getUInt(is);
        values = new ArrayList<>();
        // A fixed count, not read from the stream. Together with the 5 header bytes it makes the
        // 54-byte record.
        int size = 49;
        Log.d(TAG, "size:" + size);
        for (int i = 0; i < size; i++) {
            values.add(HealthSleepDataBean.getUByte(is));
        }


    }


    @Override
    public String toString() {
        String value = "";
        if (values != null) {
            for (Integer i : values) {
                value += i + ",";
            }
        }
        // time is in seconds and is multiplied by 1000 for Date.
        return "V:" + version + " time:" + new Date(time * 1000).toString() + " value:" + value;
    }

    /**
     * false until parsePayload has run. deviceId is not checked.
     */
    public boolean verifyData(){
        if (version == Integer.MAX_VALUE){
            return false;
        }
        if (time == Long.MAX_VALUE){
            return false;
        }
        return values!= null && values.size()!=0;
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
