/*
 * Parses one night's sleep record from a little-endian binary stream and provides the static byte
 * readers that the other beans also use. A record is a version byte, a score byte and a
 * whole-night TimeRegin, followed by four sections: light, deep, REM and awake. Each section has a
 * 2-byte count and 15 TimeRegin slots, of which only the first count are kept. The duration
 * helpers sum exitTime - enterTime over the kept regions, in seconds.
 */
package com.vivo.framework.bean;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HealthSleepDataBean {

    /**
     * Every stage section occupies this many TimeRegin slots in the stream, however many are in
     * use.
     */
    private final static int MAX_RECORD_SIZE = 15;
    /**
     * The record size that version2size reports for any version of 1 or higher.
     */
    public static final int RECORD_SIZE = 490;
    public int version = Integer.MAX_VALUE;
    /**
     * Used by getUByte and getFloat. getUShort and getUInt assemble little-endian values by hand
     * instead.
     */
    static ByteOrder ORDER = ByteOrder.LITTLE_ENDIAN;
    public int score;
    public TimeRegin sleepTime;
    public List<TimeRegin> lightSleep;
    public int lightSleepTime;
    public List<TimeRegin> deepSleep;
    public int deepSleepTime;
    public List<TimeRegin> remSleep;
    public int remSleepTime;
    public List<TimeRegin> awakeSleep;
    public int awakeSleepTime;
    /**
     * parsePayload does not set this, nor customerId.
     */
    public String deviceId = "";
    private long customerId;

    public HealthSleepDataBean() {

    }

    @Override
    public String toString() {

        String lightSleepstr = "";
        // Each total is the sum of exitTime - enterTime in seconds, divided by 60 into whole
        // minutes: 5400 s prints as 90.
        long lightSleepAllTime = 0;
        if (lightSleep != null && lightSleep.size() > 0) {
            for (TimeRegin t : lightSleep) {
                lightSleepstr += t.toString() + " ";
                lightSleepAllTime += (t.exitTime - t.enterTime);
            }
            lightSleepstr = "total:" + lightSleepAllTime / 60 + "分钟 " + lightSleepstr;
        }

        String deepSleepstr = "";
        if (deepSleep != null && deepSleep.size() > 0) {
            long deepSleepAllTime = 0;
            for (TimeRegin t : deepSleep) {
                deepSleepstr += t.toString() + " ";
                deepSleepAllTime += (t.exitTime - t.enterTime);
            }
            deepSleepstr = "total:" + deepSleepAllTime / 60 + "分钟 " + deepSleepstr;
        }

        String remSleepstr = "";
        if (remSleep != null && remSleep.size() > 0) {
            long remSleepAllTime = 0;
            for (TimeRegin t : remSleep) {
                remSleepstr += t.toString() + " ";
                remSleepAllTime += (t.exitTime - t.enterTime);
            }
            remSleepstr = "total:" + remSleepAllTime / 60 + "分钟 " + remSleepstr;
        }

        String awakeSleepstr = "";
        if (awakeSleep != null && awakeSleep.size() > 0) {
            long awakeSleepAllTime = 0;
            for (TimeRegin t : awakeSleep) {
                awakeSleepstr += t.toString() + " ";
                awakeSleepAllTime += (t.exitTime - t.enterTime);
            }
            awakeSleepstr = "total:" + awakeSleepAllTime / 60 + "分钟 " + awakeSleepstr;
        }

        // The night's start is in seconds and is multiplied by 1000 for Date.
        return "v:" + version + " score:" + score + " sleepTime:" + sleepTime + " " + (sleepTime == null ? "" : new Date(sleepTime.enterTime * 1000).toString()) + "\n" +
                " lightSleepTime:" + lightSleepTime + " data:" + lightSleepstr + "\n" +
                " deepSleepTime:" + deepSleepTime + " data:" + deepSleepstr + "\n" +
                " remSleepTime:" + remSleepTime + " data:" + remSleepstr + "\n" +
                " awakeSleepTime:" + awakeSleepTime + " data:" + awakeSleepstr;
    }

    /**
     * The reads must stay in this order. All 15 slots of a section are read even when its count is
     * smaller, so the stream stays aligned for the next section. With a count of 3, slots 0 to 2
     * are kept and slots 3 to 14 are read and dropped. A count above 15 keeps all 15. The
     * *SleepTime fields hold these counts.
     */
    public void parsePayload(InputStream is) throws IOException {

        version = getUByte(is);
        score = getUByte(is);
        sleepTime = new TimeRegin();
        sleepTime.parsePayload(is);
        lightSleepTime = getUShort(is);
        lightSleep = new ArrayList<>();
        for (int i = 0; i < MAX_RECORD_SIZE; i++) {
            TimeRegin t = new TimeRegin();
            t.parsePayload(is);
            if (i < lightSleepTime) {
                lightSleep.add(t);
            }
        }
        deepSleepTime = getUShort(is);
        deepSleep = new ArrayList<>();
        for (int i = 0; i < MAX_RECORD_SIZE; i++) {
            TimeRegin t = new TimeRegin();
            t.parsePayload(is);
            if (i < deepSleepTime) {
                deepSleep.add(t);
            }
        }
        remSleepTime = getUShort(is);
        remSleep = new ArrayList<>();
        for (int i = 0; i < MAX_RECORD_SIZE; i++) {
            TimeRegin t = new TimeRegin();
            t.parsePayload(is);
            if (i < remSleepTime) {
                remSleep.add(t);
            }
        }
        awakeSleepTime = getUShort(is);
        awakeSleep = new ArrayList<>();
        for (int i = 0; i < MAX_RECORD_SIZE; i++) {
            TimeRegin t = new TimeRegin();
            t.parsePayload(is);
            if (i < awakeSleepTime) {
                awakeSleep.add(t);
            }
        }
    }

    /**
     * false until version has been parsed. It also needs a whole-night region that passes its own
     * check.
     */
    public boolean verifyData(){
        if (version == Integer.MAX_VALUE){
            return false;
        }
        if (score == Integer.MAX_VALUE){
            return false;
        }
        return sleepTime != null && sleepTime.verifyData();
    }

    public static int getUByte(InputStream is) throws IOException {
        byte[] data = readBytes(is, 1);
        // Masking with 0xFF turns byte 0xFF into 255 instead of -1.
        return ByteBuffer.wrap(data).order(ORDER).get() & 0xFF;
    }

    /**
     * The low byte comes first: bytes 0x10, 0x02 give 0x0210 = 528.
     */
    public static int getUShort(InputStream is) throws IOException {
        byte[] b = new byte[4];
        b[0] = readByte(is);
        b[1] = readByte(is);
        return (0xff & b[0]) | (0xff00 & (((int) b[1]) << 8));
    }

    /**
     * Returned as a long so that values above Integer.MAX_VALUE stay positive: bytes 01 00 00 80
     * give 0x80000001 = 2147483649.
     */
    public static long getUInt(InputStream is) throws IOException {
        byte[] b = new byte[4];
        b[0] = readByte(is);
        b[1] = readByte(is);
        b[2] = readByte(is);
        b[3] = readByte(is);
        // 小端序无符号 32 位整数
        return (0xff & b[0]) | (0xff00 & (((int) b[1]) << 8)) | (0xff0000 & (((int) b[2]) << 16)) | (0xff000000L & (((long) b[3]) << 24));
    }

    /**
     * Reads 4 bytes as a little-endian IEEE 754 float.
     */
    public static float getFloat(InputStream is) throws IOException {
        byte[] data = readBytes(is, 4);
        return ByteBuffer.wrap(data).order(ORDER).getFloat();
    }

    public static byte[] readBytes(InputStream is, int len) throws IOException {
        byte[] data = new byte[len];
        byte[] NO_BYTES = new byte[0];
        // A single read call must return all len bytes. A short read or the end of the stream (-1)
        // leads to the IOException below.
        if (is.read(data, 0, len) + 0 != len) {
            data = NO_BYTES;
        }
        if (data.length < len) {
            throw new IOException("no data to read");
        }
        return data;
    }

    private static byte readByte(InputStream is) throws IOException {
        int v = is.read();
        // The end of the stream throws, so a truncated record fails instead of yielding zeros.
        if (v < 0) {
            throw new IOException("no data to read");
        }
        return (byte) v;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long id) {
        this.customerId = id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getLightSleepTime() {
        return lightSleepTime;
    }

    public void setLightSleepTime(int lightSleepTime) {
        this.lightSleepTime = lightSleepTime;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public int getRemSleepTime() {
        return remSleepTime;
    }

    public void setRemSleepTime(int remSleepTime) {
        this.remSleepTime = remSleepTime;
    }

    public int getAwakeSleepTime() {
        return awakeSleepTime;
    }

    public void setAwakeSleepTime(int awakeSleepTime) {
        this.awakeSleepTime = awakeSleepTime;
    }

    /** Id of the sleep record the sleep SDK merged this night from. */
    public String uuid;
    /** True when the night was measured with low accuracy; it then gets no continuity score. */
    public boolean lowAccuracy;
    /**
     * parsePayload sets none of the fields from here down. They stay 0 or false unless assigned
     * directly.
     */
    public int sleepContinuityScore;
    public int breathQuantity;
    public int rdi;
    /** Version of the way the record was made (2: merged by the sleep SDK). */
    public int dataVersion;
    public int sleepFeedBack;
    public int sleepInsight;
    public int enterBodyResources;
    public int exitBodyResources;

    /** Size of one record of the given version in the sleep file; 0 for a version it cannot read. */
    public static int version2size(byte version) {
        // version is a signed byte, so 0x80 and above are negative and give 0.
        return version >= 1 ? RECORD_SIZE : 0;
    }

    /** Number of deep sleep periods of the night, what the sleep score table takes. */
    public int deepSleepAvg() {
        return deepSleep == null ? 0 : deepSleep.size();
    }

    /** Seconds from falling asleep to waking up. */
    public long duration() {
        return sleepTime == null ? 0 : sleepTime.exitTime - sleepTime.enterTime;
    }

    /**
     * This and the three methods below return seconds over the kept regions only. A null list
     * gives 0.
     */
    public long deepSleepDuration() {
        return regionsDuration(deepSleep);
    }

    public long lightSleepDuration() {
        return regionsDuration(lightSleep);
    }

    public long remSleepDuration() {
        return regionsDuration(remSleep);
    }

    public long awakeSleepDuration() {
        return regionsDuration(awakeSleep);
    }

    /**
     * Adds exitTime - enterTime for each region: [100, 400] and [1000, 1600] give 300 + 600 = 900.
     */
    private static long regionsDuration(List<TimeRegin> regions) {
        long sum = 0;
        if (regions != null) {
            for (TimeRegin region : regions) {
                sum += region.exitTime - region.enterTime;
            }
        }
        return sum;
    }
}
