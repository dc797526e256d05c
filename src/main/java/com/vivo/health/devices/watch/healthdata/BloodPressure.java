/*
 * Collects the values of one watch blood pressure measurement and turns them into a stored result.
 * A measurement starts with startMeasure or startTestMeasure and then takes onData pieces until a
 * piece reports it is finished; abort and onDeviceConnected end it early and drop its values.
 * Every public method is synchronized on the instance, so one thread at a time reads and changes
 * the lists and flags. The session id must be set before data arrives, since pieces with any other
 * id are refused.
 */
package com.vivo.health.devices.watch.healthdata;

import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.health.devices.watch.healthdata.message.BloodPressureDataReq;
import com.vivo.health.devices.watch.healthdata.message.BloodPressureStartReq;
import com.vivo.health.lib.ble.api.message.CommonResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One blood pressure measurement at a time: the watch starts it with a session id, sends the beat
 * values in pieces, and the last piece closes it. The result is the mean systolic and diastolic
 * value, kept under KEY_LAST_RESULT as "sbp/dbp/timeMillis". A test measurement is only logged.
 */
public class BloodPressure {

    private static final String TAG = "BloodPressure";
    public static final String KEY_LAST_RESULT = "blood_pressure_last_result";

    /** Debug switch: measurements run as test measurements. */
    public static volatile boolean TEST_MODE;

    /**
     * Each accepted piece adds to both lists, and every start and abort clears them. The two lists
     * can differ in length, since each mean is taken over its own list.
     */
    private final List<Integer> sbpValues = new ArrayList<>();
    private final List<Integer> dbpValues = new ArrayList<>();
    /**
     * Compared with each incoming piece. Starting a measurement does not change it.
     */
    private int sessionId;
    private boolean measuring;
    private boolean testRun;
    private long startTime;

    public synchronized void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public synchronized boolean isAvailable() {
        return !measuring;
    }

    public synchronized void startMeasure() {
        LogUtils.d(TAG, "startMeasure session:" + sessionId);
        begin(false);
    }

    public synchronized void startTestMeasure(BloodPressureStartReq request) {
        LogUtils.d(TAG, "startTestMeasure session:" + request.sessionId + " mode:" + request.mode);
        begin(true);
    }

    private void begin(boolean test) {
        sbpValues.clear();
        dbpValues.clear();
        measuring = true;
        testRun = test;
        startTime = System.currentTimeMillis();
    }

    public synchronized void onData(BloodPressureDataReq data) {
        // Data that arrives while no measurement runs, or that belongs to another session, is
        // answered with code 1 and dropped. Accepted pieces are answered with code 0.
        if (!measuring || data.sessionId != sessionId) {
            LogUtils.w(TAG, "data out of session. measuring:" + measuring + " session:" + sessionId + " data:" + data.sessionId);
            DeviceModuleService.getInstance().sendMessage(CommonResponse.from(data, 1), null);
            return;
        }
        // A null list is skipped, so one piece may carry only systolic or only diastolic values.
        if (data.sbp != null) {
            sbpValues.addAll(data.sbp);
        }
        if (data.dbp != null) {
            dbpValues.addAll(data.dbp);
        }
        DeviceModuleService.getInstance().sendMessage(CommonResponse.from(data, 0), null);
        // The answer goes out before finish runs. A finished piece ends the measurement whether or
        // not any values came.
        if (data.isFinished()) {
            finish();
        }
    }

    private void finish() {
        measuring = false;
        // The mean needs at least one value in each list, so without them the measurement ends and
        // nothing is stored.
        if (sbpValues.isEmpty() || dbpValues.isEmpty()) {
            LogUtils.w(TAG, "measurement without values. session:" + sessionId);
            return;
        }
        int sbp = mean(sbpValues);
        int dbp = mean(dbpValues);
        LogUtils.d(TAG, "result session:" + sessionId + " sbp:" + sbp + " dbp:" + dbp
                + " elapsed:" + (System.currentTimeMillis() - startTime) + " test:" + testRun);
        if (!testRun) {
            // For example, sbp 120 and dbp 80 are stored as "120/80/" followed by the current
            // milliseconds. Test runs are only logged.
            SPUtil.put(KEY_LAST_RESULT, sbp + "/" + dbp + "/" + System.currentTimeMillis());
        }
    }

    public synchronized void abort() {
        LogUtils.d(TAG, "abort session:" + sessionId + " measuring:" + measuring);
        measuring = false;
        sbpValues.clear();
        dbpValues.clear();
    }

    /**
     * A measurement does not outlive the connection it started on.
     */
    public synchronized void onDeviceConnected() {
        if (measuring) {
            LogUtils.w(TAG, "measurement of the last connection dropped. session:" + sessionId);
            abort();
        }
    }

    /**
     * Sums into a long so that many large values cannot overflow an int, then rounds the float
     * mean half up. For example, 120, 121 and 123 sum to 364, and 364/3 is 121.33, giving 121; 120
     * and 121 give 120.5, which rounds to 121.
     */
    private static int mean(List<Integer> values) {
        long sum = 0;
        for (Integer value : values) {
            sum += value;
        }
        return Math.round((float) sum / values.size());
    }
}
