package com.vivo.framework.bean.health;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.bean.HealthSleepDataBean;
import com.vivo.framework.bean.HealthTodayActBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Today's activity record of the watch: slots of interval seconds from timestamp (seconds). The head
 * has the layout of BaseHealthBean (version 1 byte, timestamp 4 bytes, interval 4 bytes, number of
 * slots 1 byte); each slot then holds sport time and stand time (2 bytes each), steps and calories
 * (4 bytes each), as HealthTodayActBean reads them.
 */
public class HealthTodayActivityBean {

    /** Bytes of one slot. */
    public static final int SLOT_SIZE = 2 + 2 + 4 + 4;

    public int version;
    public Long timestamp;
    public int interval;
    public List<HealthTodayActBean> datas;

    /**
     * Size in bytes of the record whose head is given: the head plus SLOT_SIZE per slot.
     */
    public int parserDataLength(byte[] head) throws IOException {
        if (head == null || head.length < BaseHealthBean.HEAD_SIZE) {
            throw new IOException("today activity head too short");
        }
        int count = head[BaseHealthBean.HEAD_SIZE - 1] & 0xFF;
        return BaseHealthBean.HEAD_SIZE + count * SLOT_SIZE;
    }

    public void parsePayload(InputStream payload) throws IOException {
        version = HealthSleepDataBean.getUByte(payload);
        timestamp = HealthSleepDataBean.getUInt(payload);
        interval = (int) HealthSleepDataBean.getUInt(payload);
        int count = HealthSleepDataBean.getUByte(payload);
        datas = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            HealthTodayActBean data = new HealthTodayActBean();
            data.parsePayload(payload);
            data.deviceId = OnlineDeviceManager.getDeviceId();
            data.interval = interval;
            // Slot i starts i intervals after the first.
            data.timestamp = timestamp + (long) i * interval;
            datas.add(data);
        }
    }

    @Override
    public String toString() {
        return "V:" + version + " timestamp:" + (timestamp == null ? "null" : new Date(timestamp * 1000).toString())
                + " interval:" + interval + " data size:" + (datas == null ? 0 : datas.size());
    }
}
