package com.vivo.framework.bean.health;

import com.vivo.framework.bean.HealthSleepDataBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A day chart record of the watch (heart rate, stress or blood oxygen): values measured every
 * interval seconds from time (seconds). In the synced file each record starts with a 10-byte head,
 * version (1 byte), time (4 bytes), interval (4 bytes) and the number of values (1 byte), followed by
 * the values, one unsigned byte each; 0 means no measurement in that slot.
 */
public abstract class BaseHealthBean {

    /** Size of the head in front of the values. */
    public static final int HEAD_SIZE = 10;

    /** Integer.MAX_VALUE until a record was read. */
    public int version = Integer.MAX_VALUE;
    public long time;
    public int interval;
    public List<Integer> values;

    /**
     * Size in bytes of one record whose head is given (at least the first HEAD_SIZE bytes of a
     * record): the head plus one byte per value.
     */
    public int parserDataLength(byte[] head) throws IOException {
        if (head == null || head.length < HEAD_SIZE) {
            throw new IOException("health record head too short");
        }
        int count = head[HEAD_SIZE - 1] & 0xFF;
        return HEAD_SIZE + count;
    }

    public void parsePayload(InputStream payload) throws IOException {
        version = HealthSleepDataBean.getUByte(payload);
        time = HealthSleepDataBean.getUInt(payload);
        interval = (int) HealthSleepDataBean.getUInt(payload);
        int count = HealthSleepDataBean.getUByte(payload);
        values = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            values.add(HealthSleepDataBean.getUByte(payload));
        }
    }

    /**
     * True once version, time and at least one value are set.
     */
    public boolean verifyData() {
        return version != Integer.MAX_VALUE && time > 0 && values != null && !values.isEmpty();
    }

    @Override
    public String toString() {
        StringBuilder valueStr = new StringBuilder();
        if (values != null) {
            for (Integer value : values) {
                valueStr.append(value).append(',');
            }
        }
        return getClass().getSimpleName() + "{V:" + version + " time:" + new Date(time * 1000)
                + " interval:" + interval + " value:" + valueStr + "}";
    }
}
