package com.vivo.health.devices.watch.healthdata;

import com.vivo.framework.bean.HealthSleepDataBean;
import com.vivo.health.lib.router.physical.WatchMHIV2Event;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * One 1107-byte record of high intensity exercise: version (1 byte), count (2 bytes), then 100
 * slots of 11 bytes (start and end in seconds, 4 bytes each; type, 1 byte; reason, 2 bytes), then
 * 4 reserved bytes. Only the first count slots are used.
 */
public class HealthHighStrengthSport {

    public static final int RECORD_SIZE = 1107;
    private static final int SLOTS = 100;

    public int version;
    public int count;
    public final ArrayList<WatchMHIV2Event.MHIV2EventBean> events = new ArrayList<>();

    public ArrayList<WatchMHIV2Event.MHIV2EventBean> parsePayload(InputStream in) throws IOException {
        events.clear();
        version = HealthSleepDataBean.getUByte(in);
        count = HealthSleepDataBean.getUShort(in);
        for (int i = 0; i < SLOTS; i++) {
            long start = HealthSleepDataBean.getUInt(in);
            long end = HealthSleepDataBean.getUInt(in);
            int type = HealthSleepDataBean.getUByte(in);
            int reason = HealthSleepDataBean.getUShort(in);
            if (i < count && end > start) {
                events.add(new WatchMHIV2Event.MHIV2EventBean(start * 1000L, end * 1000L, type, reason));
            }
        }
        return events;
    }

    @Override
    public String toString() {
        return "HealthHighStrengthSport{version=" + version + ", count=" + count + ", events=" + events.size() + "}";
    }
}
