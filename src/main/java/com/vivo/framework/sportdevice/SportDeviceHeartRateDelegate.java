/*
 * Shares one device's heart-rate request among any number of binders. Binding when no request is
 * live starts a SportDeviceData request for the device uid; each reading is filtered for nulls,
 * repeats, bad rates and samples within 20 seconds of the last kept one, then converted and sent
 * to every binder. Negative error codes notify binders and disconnect, after up to three retries
 * for code -1; disconnect stops the request and drops every binder, as does unbinding the last
 * one. Request state and error code are kept for callers to poll.
 */
package com.vivo.framework.sportdevice;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evlanex.sporthealth.DataRequestListener;
import com.evlanex.sporthealth.SportDeviceData;
import com.evlanex.sporthealth.bean.DeviceInfo;
import com.evlanex.sporthealth.bean.HeartRateInfo;
import com.evlanex.sporthealth.utils.Constants;
import com.vivo.framework.utils.LogUtils;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

public class SportDeviceHeartRateDelegate {
    private static final String LOG_TAG = "vz-" + SportDeviceHeartRateDelegate.class.getSimpleName();

    private final DeviceInfo deviceInfo;

    SportDeviceHeartRateDelegate(@NonNull DeviceInfo info) {
        deviceInfo = info;
    }

    public enum RequestState {
        /**
         * 初始化状态， 未请求状态
         */
        INIT,
        /**
         * 已经发起请求，但是还没有有效的心率数据
         */
        REQUESTING,
        /**
         * 已经获取到有心率数据
         */
        GETTING_HEART_RATE,
        /**
         * 请求停止， 有错误
         */
        STOPPED_BY_ERROR,
        /**
         * 正常停止
         */
        STOPPED_BY_NORMAL,

        DESTROYED
    }

    public static class StateCodeExtra extends Constants.CODE {
    }

    /**
     * Subscriber base where only onHeartRateChanged is required; bindHeartRate sets its device
     * info and unbindHeartRate clears it, while onError and onDisconnected do nothing unless
     * overridden.
     */
    public abstract static class OnHeartRateBinder {
        private DeviceInfo deviceInfo = null;

        public void setDeviceInfo(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
        }


        /**
         * @param heartRateBean 接收到心率数据
         */
        public abstract void onHeartRateChanged(@NonNull HeartRateBean heartRateBean);

        /**
         * 断开连接
         */
        public void onDisconnected() {

        }

        /**
         * 心率请求出错
         */
        public void onError(int code, String msg) {

        }
    }

    /**
     * Set when a request starts and cleared by stopRequestHeartRate; bindHeartRate starts a new
     * request only while it is null.
     */
    private volatile SportDeviceData sportDeviceData;
    /**
     * Baseline for the repeat and 20-second checks: the last kept sample, or a time-disordered
     * one; cleared on stop and disconnect.
     */
    private HeartRateInfo lastHeartRateInfo;
    @NonNull
    private volatile RequestState requestState = RequestState.INIT;

    /**
     * Returns true only when this call started a request; binding while one is live adds the
     * binder once and returns false.
     */
    public synchronized boolean bindHeartRate(OnHeartRateBinder bean, Context context) {
        if (bean == null) {
            return false;
        }
        if (RequestState.DESTROYED == requestState) {
            // A destroyed delegate reports -10001 and a disconnect to this binder alone, without
            // adding it.
            bean.onError(-10001, "SportDeviceHeartRateDelegate.bindHeartRate");
            bean.onDisconnected();
            return false;
        }
        if (!binders.contains(bean)) {
            binders.add(bean);
            bean.setDeviceInfo(deviceInfo);
        }
        if (sportDeviceData == null) {
            return requestHeartRate(context);
        }
        return false;
    }

    public synchronized void unbindHeartRate(OnHeartRateBinder bean) {
        if (bean == null) {
            return;
        }
        binders.remove(bean);
        bean.setDeviceInfo((DeviceInfo) null);
        // Removing the last binder stops the request as a normal stop.
        disconnectIfNoBinders();
    }

    private void disconnectIfNoBinders() {
        if (binders.size() > 0) {
            return;
        }
        disconnect(false);
    }

    /**
     * Resets the error state, stops any earlier request, checks the uid, then starts a request
     * whose successes go to onGetRate and whose errors are split by sign.
     */
    private synchronized boolean requestHeartRate(Context context) {
        setErrorState(0, "");
        if (RequestState.DESTROYED == this.requestState) {
            notifyBindersError(-10001, "SportDeviceHeartRateDelegate.requestHeartRate");
            disconnect(true);
            LogUtils.e(LOG_TAG, "requestHeartRate0 error0 destroyed");
            return false;
        }
        // Stopping first lets a retry replace the live request instead of running a second one
        // beside it.
        stopRequestHeartRate(false);
        String uid = deviceInfo.getUid();
        // An empty uid fails with -10000 to every binder and disconnects them.
        if (TextUtils.isEmpty(uid)) {
            notifyBindersError(-10000, "requestHeartRate uid = " + uid + " --- " + deviceInfo);
            disconnect(true);
            LogUtils.e(LOG_TAG, "requestHeartRate1 error deviceInfo.uid is empty " + uid);
            return false;
        }
        setCurrentRequestState(RequestState.REQUESTING);
        this.sportDeviceData = new SportDeviceData.Builder()
                .context(context.getApplicationContext())
                .uid(uid)
                .dataType(3)
                .build();

        LogUtils.d(LOG_TAG, "requestHeartRate3 real request");
        this.sportDeviceData.request(new DataRequestListener<HeartRateInfo>() {
            @Override
            public void onSuccess(HeartRateInfo heartRateInfo) {
                LogUtils.d(LOG_TAG, "requestHeartRate4 onResponse " + heartRateInfo);
                onGetRate(heartRateInfo);
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d(LOG_TAG, "requestHeartRate5 onState " + code + " ---> " + msg);
                // Negative codes end the current request through onRequestError; zero or positive
                // codes are only recorded and leave it running.
                if (code < 0) {
                    onRequestError(code, msg);
                    return;
                }
                setErrorState(code, msg);
            }
        });

        return true;
    }

    /**
     * Counts 0, 1 and 2 retry and count 3 gives up, so at most three retries run between readings
     * or disconnects; it runs under the lock held by onRequestError.
     */
    private boolean tryReRequestHeartRate() {
        if (RequestState.DESTROYED == this.requestState) {
            LogUtils.e(LOG_TAG, "tryReRequestHeartRate0 destroyed");
            return false;
        }
        int count = this.retryCount.getAndIncrement();
        if (count >= 3) {
            LogUtils.e(LOG_TAG, "tryReRequestHeartRate1 重连超过3");
            return false;
        }
        LogUtils.w(LOG_TAG, "tryReRequestHeartRate1 尝试重连 count:" + this.retryCount);
        requestHeartRate(SportDeviceManager.getApplicationContext());
        return true;
    }

    /**
     * stop success false: 未调用stop方法
     */
    private synchronized boolean stopRequestHeartRate(boolean fromError) {
        lastHeartRateInfo = null;
        if (sportDeviceData == null) {
            setCurrentRequestState(fromError ? RequestState.STOPPED_BY_ERROR : RequestState.STOPPED_BY_NORMAL);
            LogUtils.d(LOG_TAG, "stopRequestHeartRate1 stop failed sportDeviceData == null " + fromError);
            return false;
        }
        sportDeviceData.stop();
        sportDeviceData = null;
        setCurrentRequestState(fromError ? RequestState.STOPPED_BY_ERROR : RequestState.STOPPED_BY_NORMAL);
        LogUtils.d(LOG_TAG, "stopRequestHeartRate2 stop successful " + fromError);
        return true;
    }

    /**
     * The first sample after a reset passes without the rate check. Later ones are dropped when
     * their measureTime string matches the baseline, their rate is outside 1 to 1000, or they are
     * no more than 20 seconds newer: with a baseline at 100000 ms, 115000 is dropped and 121000 is
     * kept.
     */
    private boolean isNeedHeartRateBean(HeartRateInfo heartRateInfo) {
        if (heartRateInfo == null) {
            LogUtils.w(LOG_TAG, "isNeedHeartRateBean1 空的数据丢弃");
            return false;
        }
        if (lastHeartRateInfo == null) {
            lastHeartRateInfo = heartRateInfo;
            return true;
        }
        if (TextUtils.equals(lastHeartRateInfo.measureTime, heartRateInfo.measureTime)) {
            LogUtils.w(LOG_TAG, "isNeedHeartRateBean2 重复心率数据丢弃");
            return false;
        }
        int rate = parseRate(heartRateInfo);
        // An unparsable rate becomes 0 and is dropped here.
        if (rate <= 0 || rate > 1000) {
            LogUtils.w(LOG_TAG, "isNeedHeartRateBean2.1 异常心率值 " + rate);
            return false;
        }
        long older = parseMeasureTime(lastHeartRateInfo);
        long newer = parseMeasureTime(heartRateInfo);
        long dif = newer - older;
        // 最新返回的比较旧的超过一秒。
        if (dif < -1000) {
            LogUtils.e(LOG_TAG, "isNeedHeartRateBean4 手环传过来的时间错乱，新获得的心率数据比之前的时间还要早");
            // A sample over a second older than the baseline becomes the new baseline but still
            // falls to the 20-second check below, so filtering restarts from its time.
            lastHeartRateInfo = heartRateInfo;
        }
        if (dif <= 20000) {
            LogUtils.d(LOG_TAG, "isNeedHeartRateBean3 不超过20秒心率数据丢弃");
            return false;
        }
        return true;
    }

    /**
     * Every callback, even a null or filtered one, clears the retry count; the first non-null
     * reading also moves the state to GETTING_HEART_RATE and sets error code 1.
     */
    private synchronized void onGetRate(HeartRateInfo heartRateInfo) {
        int originRetry = this.retryCount.get();
        if (originRetry > 0) {
            this.retryCount.set(0);
        }
        if (heartRateInfo == null) {
            return;
        }
        if (this.requestState != RequestState.GETTING_HEART_RATE) {
            setCurrentRequestState(RequestState.GETTING_HEART_RATE);
            setErrorState(1, "onGetRate");
        }
        if (!isNeedHeartRateBean(heartRateInfo)) {
            return;
        }
        // The kept sample becomes the baseline for the next repeat and 20-second checks.
        lastHeartRateInfo = heartRateInfo;
        HeartRateBean heartRateBean = toHeartRateBean(heartRateInfo);
        if (heartRateBean == null) {
            LogUtils.w(LOG_TAG, "onGetRate1，HeartRateInfo 数据异常，转换失败" + heartRateInfo);
            return;
        }
        int len = binders.size();
        LogUtils.d(LOG_TAG, "onGetRate2 " + len);
        // Delivery runs under the delegate lock, in bind order, with the same bean for every
        // binder.
        for (int i = 0; i < len; i++) {
            binders.get(i).onHeartRateChanged(heartRateBean);
        }
    }

    /**
     * A -1 code is retried first; if no retry runs, or for any other code, the error is recorded,
     * every binder is told, and the delegate disconnects in STOPPED_BY_ERROR.
     */
    private synchronized void onRequestError(int code, String msg) {
        if (-1 == code) {
            if (tryReRequestHeartRate()) {
                return;
            }
        }
        setErrorState(code, msg);
        notifyBindersError(code, msg);
        disconnect(true);
    }

    private synchronized void notifyBindersError(int errorCode, String errorMessage) {
        int len = binders.size();
        LogUtils.e(LOG_TAG, "onError " + len + ", " + errorCode + " -> " + errorMessage);
        for (int i = 0; i < len; i++) {
            binders.get(i).onError(errorCode, errorMessage);
        }
    }

    /** 断开和设备的连接 */
    private synchronized void disconnect(boolean fromError) {
        stopRequestHeartRate(fromError);
        int len = binders.size();
        LogUtils.d(LOG_TAG, "disconnect " + len);
        for (int i = 0; i < len; i++) {
            binders.get(i).onDisconnected();
        }
        binders.clear();
        retryCount.set(0);
        lastHeartRateInfo = null;
    }

    /**
     * Vector locks each single call; multi-step changes rely on the delegate's own lock.
     */
    private final List<OnHeartRateBinder> binders = new Vector<>();
    private final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * 0 after a reset, 1 once readings arrive, otherwise the last code reported by the request or
     * a failure path.
     */
    private int errorCode = 0;
    private String errorMessage = "";
    private void setErrorState(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    private synchronized void setCurrentRequestState(@NonNull SportDeviceHeartRateDelegate.RequestState state) {
        // Moving into DESTROYED is refused and logged; other states are stored and logged only
        // when they change.
        if (SportDeviceHeartRateDelegate.RequestState.DESTROYED == state) {
            LogUtils.e(LOG_TAG, "setCurrentRequestState1 error DESTROYED -> " + state);
            return;
        }
        if (this.requestState != state) {
            LogUtils.d(LOG_TAG, "setCurrentRequestState2 change state " + this.requestState + " -> " + state);
            this.requestState = state;
        }
    }

    @NonNull
    public SportDeviceHeartRateDelegate.RequestState getRequestState() {
        return this.requestState;
    }

    /**
     * A missing or non-numeric time parses as 0, which puts the sample far from any real baseline
     * in the time checks.
     */
    private static long parseMeasureTime(@NonNull HeartRateInfo heartRateInfo) {
        try {
            return Long.parseLong(heartRateInfo.measureTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private static int parseRate(@NonNull HeartRateInfo heartRateInfo) {
        try {
            return Integer.parseInt(heartRateInfo.heartRate);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Nullable
    private static HeartRateBean toHeartRateBean(HeartRateInfo heartRateInfo) {
        if (heartRateInfo == null) {
            return null;
        }
        try {
            // Both phone-side stamps are taken at conversion time; a rate or time that fails to
            // parse gives null.
            return new HeartRateBean(Integer.parseInt(heartRateInfo.heartRate),
                    Long.parseLong(heartRateInfo.measureTime),
                    SystemClock.elapsedRealtime(),
                    System.currentTimeMillis());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }
}
