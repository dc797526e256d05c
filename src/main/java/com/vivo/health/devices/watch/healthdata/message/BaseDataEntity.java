package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.framework.bean.HealthSleepDataBean;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * One sleep base data file of the watch. Layout: version (1 byte), uuid (36 ASCII bytes), the time
 * of the first beat (4 bytes, seconds), the number of RR intervals (4 bytes), the intervals (2
 * bytes each, milliseconds), then the rest of the file: one heart rate per minute (1 byte each),
 * used when the file carries no intervals.
 */
public class BaseDataEntity {

    private static final int UUID_LENGTH = 36;

    public int version;
    public String uuid;
    /** Milliseconds. */
    public long rrStartTimestamp;
    public int[] rrIntervals;
    public byte[] rawData;
    private long fileLength;

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void parse(InputStream in) throws IOException {
        version = HealthSleepDataBean.getUByte(in);
        uuid = new String(HealthSleepDataBean.readBytes(in, UUID_LENGTH), StandardCharsets.US_ASCII).trim();
        rrStartTimestamp = HealthSleepDataBean.getUInt(in) * 1000L;
        long count = HealthSleepDataBean.getUInt(in);
        long headerLength = 1 + UUID_LENGTH + 4 + 4;
        if (count * 2 > fileLength - headerLength) {
            throw new IOException("invalid rr count:" + count + " file length:" + fileLength);
        }
        rrIntervals = new int[(int) count];
        for (int i = 0; i < count; i++) {
            rrIntervals[i] = HealthSleepDataBean.getUShort(in);
        }
        int rest = (int) (fileLength - headerLength - count * 2);
        rawData = rest > 0 ? HealthSleepDataBean.readBytes(in, rest) : new byte[0];
    }

    @Override
    public String toString() {
        return "BaseDataEntity{version=" + version + ", uuid=" + uuid + ", rrStart=" + rrStartTimestamp
                + ", rr=" + (rrIntervals == null ? 0 : rrIntervals.length) + ", raw=" + (rawData == null ? 0 : rawData.length) + "}";
    }
}
