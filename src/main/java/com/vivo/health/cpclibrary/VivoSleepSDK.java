/*
 * Turns the watch's base data pieces into scored sleep periods. mergeSleepData sorts the pieces by
 * start and cuts them into periods wherever the gap exceeds maxGapMs. It hands each period to
 * addPeriod, which builds one heart rate per minute from beats (fillFromBeats) or from per-minute
 * bytes (fillFromRaw). addPeriod then stages each minute against the period's median rate and
 * counts rate jumps as disturbances. The instance is a lazily built singleton, and init must run
 * before mergeSleepData, which throws otherwise.
 */
package com.vivo.health.cpclibrary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Sleep analysis of the watch's base data. Each base data piece covers a time span and carries
 * either the beat times (rrData, absolute milliseconds) or one heart rate per minute (rawData).
 * mergeSleepData joins pieces that follow each other into sleep periods and gives each minute a
 * stage: 0 unknown, 1 deep, 2 light, 3 REM, 4 awake (phone use counts as awake).
 */
public class VivoSleepSDK {

    private static final String TAG = "VivoSleepSDK";
    private static final long MINUTE = 60 * 1000L;

    /**
     * Built once by getInstance with double-checked locking; volatile, so other threads see the
     * finished object.
     */
    private static volatile VivoSleepSDK instance;
    /**
     * Set by init; mergeSleepData refuses to run while it is false.
     */
    private volatile boolean initialized;

    public static class SleepBaseData {
        public long startTime;
        public long endTime;
        public double[] rrData;
        public byte[] rawData;
        public Object extra;
    }

    public static class SleepMergeConfig {
        /** Pieces closer than this are one sleep period. */
        public long maxGapMs = 30 * MINUTE;
        /** Shorter periods are dropped. */
        public long minSleepMs = 10 * MINUTE;
        /** The user has left bed: the last period is final. */
        public boolean outSleep;
    }

    public static class TimeRange {
        public long start;
        public long end;
    }

    public static class SleepData {
        public long startTime;
        public long endTime;
        /**
         * One stage digit per whole minute, joined by commas.
         */
        public String stages;
        public float score;
        /**
         * Disturbances per hour of the period.
         */
        public float rdi;
        public boolean lowAccuracy;
        public Object extra;
    }

    public static VivoSleepSDK getInstance() {
        if (instance == null) {
            synchronized (VivoSleepSDK.class) {
                if (instance == null) {
                    instance = new VivoSleepSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the score table and unlocks mergeSleepData; calling it again leaves the table as it
     * is, since SleepTable.init returns once the table is filled.
     */
    public void init() {
        SleepTable.init(null);
        initialized = true;
        Log.d(TAG, "init");
    }

    /**
     * Milliseconds from the local midnight before the given time.
     */
    public static Long intervalFromMidnight(Long timeMillis) {
        // Uses the default time zone: 23:30 local time gives 84,600,000 ms.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return timeMillis - calendar.getTimeInMillis();
    }

    /**
     * Returns one SleepData per kept period, in start order, or an empty list for null or empty
     * input.
     */
    public List<SleepData> mergeSleepData(List<SleepBaseData> baseDataList, SleepMergeConfig config, List<TimeRange> phoneUse) {
        if (!initialized) {
            throw new IllegalStateException("VivoSleepSDK is not initialized");
        }
        List<SleepData> result = new ArrayList<>();
        if (baseDataList == null || baseDataList.isEmpty()) {
            return result;
        }
        SleepMergeConfig cfg = config == null ? new SleepMergeConfig() : config;
        // Sorts a copy, so the caller's list keeps its order.
        List<SleepBaseData> sorted = new ArrayList<>(baseDataList);
        Collections.sort(sorted, (a, b) -> Long.compare(a.startTime, b.startTime));

        List<SleepBaseData> period = new ArrayList<>();
        for (SleepBaseData data : sorted) {
            // The gap is taken from the end of the piece added last. With the default 30 minutes,
            // a piece ending at 01:00 and the next starting at 01:40 (a 40 minute gap) close the
            // period.
            if (!period.isEmpty() && data.startTime - period.get(period.size() - 1).endTime > cfg.maxGapMs) {
                addPeriod(result, period, cfg, phoneUse);
                period = new ArrayList<>();
            }
            period.add(data);
        }
        // Flushes the last open period, which the loop never closes itself.
        addPeriod(result, period, cfg, phoneUse);
        Log.d(TAG, "mergeSleepData in:" + baseDataList.size() + " out:" + result.size());
        return result;
    }

    private void addPeriod(List<SleepData> out, List<SleepBaseData> period, SleepMergeConfig cfg, List<TimeRange> phoneUse) {
        if (period.isEmpty()) {
            return;
        }
        // Pieces are sorted, so the first start is the earliest; the end is the latest end of any
        // piece.
        long start = period.get(0).startTime;
        long end = start;
        for (SleepBaseData data : period) {
            end = Math.max(end, data.endTime);
        }
        if (end - start < cfg.minSleepMs) {
            Log.w(TAG, "period too short:" + (end - start));
            return;
        }
        // Counts whole minutes only: a span of 605,000 ms gives 10 minutes, and the remaining 5 s
        // fall off the stored end time.
        int minutes = (int) ((end - start) / MINUTE);
        float[] heartRates = new float[minutes];
        boolean lowAccuracy = false;
        // Later pieces overwrite minutes already filled by earlier ones. A single piece with fewer
        // than two beats marks the whole period as low accuracy.
        for (SleepBaseData data : period) {
            if (data.rrData != null && data.rrData.length > 1) {
                fillFromBeats(heartRates, start, data.rrData);
            } else {
                lowAccuracy = true;
                fillFromRaw(heartRates, start, data);
            }
        }

        // Stages are relative to this median. With a median of 60, a rate of 73 (ratio 1.22) is
        // awake, 66 (1.10) is REM, 55 (0.92) is deep and 62 is light.
        float median = median(heartRates);
        int[] stages = new int[minutes];
        int disturbances = 0;
        for (int i = 0; i < minutes; i++) {
            long minuteStart = start + i * MINUTE;
            // Phone use wins over the heart rate, even for minutes without data.
            if (inPhoneUse(phoneUse, minuteStart, minuteStart + MINUTE)) {
                stages[i] = 4;
            } else if (heartRates[i] <= 0 || median <= 0) {
                stages[i] = 0;
            } else {
                float ratio = heartRates[i] / median;
                if (ratio >= 1.2f) {
                    stages[i] = 4;
                } else if (ratio >= 1.08f) {
                    stages[i] = 3;
                } else if (ratio <= 0.92f) {
                    stages[i] = 1;
                } else {
                    stages[i] = 2;
                }
            }
            // An abrupt jump of the heart rate between two minutes counts as a breathing event.
            if (i > 0 && heartRates[i] > 0 && heartRates[i - 1] > 0
                    && Math.abs(heartRates[i] - heartRates[i - 1]) >= 10f) {
                // Counted even in minutes marked awake by phone use; both minutes need a known
                // rate.
                disturbances++;
            }
        }

        SleepData sleepData = new SleepData();
        sleepData.startTime = start;
        sleepData.endTime = start + minutes * MINUTE;
        sleepData.stages = join(stages);
        sleepData.score = score(stages);
        // The guard covers a zero-minute period, which can occur when minSleepMs is set under one
        // minute. For example, 40 events over 480 minutes give 5 per hour.
        sleepData.rdi = minutes == 0 ? 0 : disturbances * 60f / minutes;
        sleepData.lowAccuracy = lowAccuracy;
        // Only the earliest piece's extra is kept.
        sleepData.extra = period.get(0).extra;
        out.add(sleepData);
    }

    /**
     * Averages the beat intervals that end in each minute and turns the mean into beats per
     * minute: a mean of 800 ms gives 60000 / 800 = 75.
     */
    private static void fillFromBeats(float[] heartRates, long start, double[] beats) {
        int[] counts = new int[heartRates.length];
        double[] sums = new double[heartRates.length];
        for (int i = 1; i < beats.length; i++) {
            double interval = beats[i] - beats[i - 1];
            // Intervals outside 30 to 200 beats per minute are artefacts.
            if (interval < 300 || interval > 2000) {
                continue;
            }
            // The minute comes from the later beat of each pair.
            int minute = (int) ((beats[i] - start) / MINUTE);
            if (minute < 0 || minute >= heartRates.length) {
                continue;
            }
            sums[minute] += interval;
            counts[minute]++;
        }
        // Minutes without a valid interval keep whatever an earlier piece wrote.
        for (int i = 0; i < heartRates.length; i++) {
            if (counts[i] > 0) {
                heartRates[i] = (float) (MINUTE / (sums[i] / counts[i]));
            }
        }
    }

    private static void fillFromRaw(float[] heartRates, long start, SleepBaseData data) {
        if (data.rawData == null) {
            return;
        }
        // A piece starting 5 min 30 s after the period start gets offset 5, because the division
        // truncates.
        int offset = (int) ((data.startTime - start) / MINUTE);
        for (int i = 0; i < data.rawData.length; i++) {
            int minute = offset + i;
            if (minute >= 0 && minute < heartRates.length) {
                // The mask reads the byte as 0 to 255, so byte -56 becomes 200.
                heartRates[minute] = data.rawData[i] & 0xFF;
            }
        }
    }

    /**
     * Half-open overlap test: any phone use inside the minute, however short, marks the whole
     * minute.
     */
    private static boolean inPhoneUse(List<TimeRange> phoneUse, long start, long end) {
        if (phoneUse == null) {
            return false;
        }
        for (TimeRange range : phoneUse) {
            if (range.start < end && range.end > start) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the median of the positive values only. For an even count it picks the upper middle,
     * so 60, 62, 64, 70 gives 64. Returns 0 when no minute is known, which leaves every minute
     * outside phone use unknown.
     */
    private static float median(float[] values) {
        float[] known = new float[values.length];
        int n = 0;
        for (float v : values) {
            if (v > 0) {
                known[n++] = v;
            }
        }
        if (n == 0) {
            return 0;
        }
        float[] copy = Arrays.copyOf(known, n);
        Arrays.sort(copy);
        return copy[n / 2];
    }

    /**
     * 100 for a night of only deep sleep; light and REM count less, awake and unknown not at all.
     */
    private static float score(int[] stages) {
        // Each minute's weight is summed and averaged: 5 deep and 5 light minutes give (5 + 3.75)
        // × 100 / 10 = 87.5.
        if (stages.length == 0) {
            return 0;
        }
        float sum = 0;
        for (int stage : stages) {
            if (stage == 1) {
                sum += 1f;
            } else if (stage == 3) {
                sum += 0.9f;
            } else if (stage == 2) {
                sum += 0.75f;
            }
        }
        return Math.min(100f, sum * 100f / stages.length);
    }

    /**
     * Puts commas between the digits, so {1, 2, 4} gives "1,2,4".
     */
    private static String join(int[] stages) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < stages.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(stages[i]);
        }
        return sb.toString();
    }
}
