/*
 * Decodes a day-long activity block: a version byte, a start timestamp, then up to 97 entries that
 * HealthTodayActBean parses one at a time. Each entry gets the online device id, a 900-second
 * interval and its own start time, so entry i begins at timestamp + i * 900. Parsing stops quietly
 * at the first entry that fails and keeps the entries before it. verifyData only requires at least
 * one entry.
 */
package com.vivo.framework.bean;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HealthTodayActivityBean {

    private static final String TAG = "HealthTodayActivityBean";
    public String deviceId = "";
    /**
     * 1 + 4 + 97 * (2 + 2 + 4 + 4) = 1169 bytes: the version, the timestamp and 97 entries of two
     * shorts and two ints.
     */
    public static final int RECORD_SIZE = 1 + 4 + 97 * (2 + 2 + 4 + 4);

    //    HealthToday information
    public int version;//1

    // start time of the first 900-second interval
    public Long timestamp;
    public List<HealthTodayActBean> datas;


    public void parsePayload(InputStream payload) throws IOException {
        version = HealthSleepDataBean.getUByte(payload);
        timestamp = HealthSleepDataBean.getUInt(payload);

        int size = 97;
        datas = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            try {
                HealthTodayActBean data = new HealthTodayActBean();
                data.parsePayload(payload);
                data.deviceId = OnlineDeviceManager.getDeviceId();
                data.interval = 900;
                // For example, i = 4 gives timestamp + 3600, and the last entry, i = 96, starts at
                // timestamp + 86400.
                data.timestamp = timestamp + (i * data.interval);
                LogUtils.d(TAG, "data:" + data.toString());
                datas.add(data);

            } catch (Exception e) {
                break;
            } catch (Error error) {
                break;
            }
        }
    }

    @Override
    public String toString() {
        return "V:" + version
                + " timestamp:" + new Date(timestamp * 1000).toString()
                + " data:" + datasStr();
    }

    private String datasStr() {
        if (datas == null || datas.size() == 0) {
            return "empty.";
        }
        return "data size:" + datas.size();
    }

    public boolean verifyData() {
        return datas != null && datas.size() > 0;
    }
}
