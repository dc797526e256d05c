package com.vivo.framework.bean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Body energy record of the watch, 54 bytes like the other day charts: version (1 byte), time
 * (4 bytes, seconds), then 49 values of one unsigned byte, one per half hour.
 */
public class HealthBodyEnergy {

    public static final int RECORD_SIZE = 1 + 4 + 49;

    public int version = Integer.MAX_VALUE;
    public long time = Long.MAX_VALUE;
    public List<Integer> values;

    public void parsePayload(InputStream payload) throws IOException {
        version = HealthSleepDataBean.getUByte(payload);
        time = HealthSleepDataBean.getUInt(payload);
        int size = RECORD_SIZE - 1 - 4;
        values = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            values.add(HealthSleepDataBean.getUByte(payload));
        }
    }

    @Override
    public String toString() {
        StringBuilder valueStr = new StringBuilder();
        if (values != null) {
            for (Integer value : values) {
                valueStr.append(value).append(',');
            }
        }
        String timeStr = time == Long.MAX_VALUE ? "unset" : new Date(time * 1000).toString();
        return "V:" + version + " time:" + timeStr + " value:" + valueStr;
    }
}
