/*
 * Bridges phone location fixes to a watch using the v2 GPS messages. Each AMap fix is converted
 * from GCJ-02 to WGS-84 and sent with speed, accuracy, time and step rate, and the packet is
 * marked normal or abnormal. Signal quality comes from a GNSS status callback that averages the
 * strongest satellites' CN0 into currentCn0, which sendLocationToWatch compares against a stored
 * threshold. Base-class callbacks drive the flow: start registers the GNSS callback and answers
 * the watch, fixes and data requests push packets, and heartbeats send a tick and re-arm a
 * 60-second timer. When that timer fires, location, service, alarm, step watcher and GNSS callback
 * are all torn down.
 */
package com.vivo.health.devices.watch.gps.v2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.vivo.framework.CommonInit;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.sport.AMapLocationExtKt;
import com.vivo.framework.utils.DeviceMMKV;
import com.vivo.framework.utils.GpsUtil;
import com.vivo.framework.utils.ThreadManager;
import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.watch.gps.StepRateWatcher;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * v2 GPS：向手表推送定位数据，并根据卫星信噪比判断定位质量
 */
public class ActiveGPSPush extends GPSPush {
    /**
     * Last step rate already reflected on the watch; onStop resends when the watcher reports
     * something else. stopLocation restores 1000, so the first heartbeat after a restart resends
     * unless the watcher reports exactly 1000.
     */
    public float stepRate = 1000;  //步频数
    private final static String LOG_TAG = "GPSModule-ActiveGPSPush";

    /**
     * Last accepted fix, shared by the heartbeat, step-rate and data-request paths;
     * sendLocationToWatch may set its error code to -1 for poor quality, after which those paths
     * send it as an error.
     */
    public AMapLocation location = null;

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Mean CN0 in dB-Hz of up to four strongest satellites; -1 means no reading, is set on every
     * unregister, and disables the CN0 check.
     */
    public float currentCn0 = -1;
    /**
     * A fix whose average CN0 is at or below this value is marked abnormal; the value is reloaded
     * from storage on each start.
     */
    public float minCn0 = 18.0F;

    public float getMinCn0() {
        return minCn0;
    }

    //激活部分

    @Override
    public void onStop() {
        // Heartbeat handling re-arms the 60 s timeout before anything else, so continued
        // heartbeats keep the session alive; without a location client only a bad-GPS packet
        // follows the tick.
        LogUtils.d(getLogTag(), "onGPSHeartBeatReceived");
        resetTimeOut();
        sendTickToWatch();
        if (!isLocationClientCreated()) {
            sendBadGpsToWatch();
            return;
        }
        // Only a step-rate change triggers a resend here, flagged as an update so that a fix older
        // than 30 s goes out as an error.
        if (stepRateWatcher != null && stepRateWatcher.getStepRate() != stepRate) {
            sendLocationToWatch(location, true);
            stepRate = stepRateWatcher.getStepRate();
        }
    }

    @Override
    public void onStepRateChanged(float stepRate) {
        this.stepRate = stepRate;
        // While the held fix is in error, the error packet is resent so the watch still gets the
        // new step rate; good fixes carry it on their next push.
        if (location != null && location.getErrorCode() != 0) {
            //更新错误状态包
            sendLocationToWatch(location, true);
        }
    }

    @Override
    public void onLocationStart() {
        // Replies first, then pushes whatever fix is held; a null fix yields an error packet.
        sendStartRspToWatch(0);
        sendLocationToWatch(location, false);
        // Uses 18 dB-Hz when nothing is stored under the key.
        minCn0 = DeviceMMKV.getInt("gps_mim_cn0", 18);
        registerGnssCallback(CommonInit.application, gnssCallback);
    }

    @Override
    public void onLocationFailed(int errorCode) {
        sendStartRspToWatch(errorCode);
        unregisterGnssCallback(CommonInit.application, gnssCallback);
    }

    @Override
    public void onLocationChanged(@NonNull AMapLocation aMapLocation) {
        LogUtils.d(getLogTag(), hashCode() + ":aMapChanged: " + AMapLocationExtKt.toStringBySecret(aMapLocation));
        if (aMapLocation != null) {
            // Elapsed-realtime gap to the previous fix; with no previous fix it equals the new
            // timestamp. Example: previous 5,000,000,000 ns and new 4,000,000,000 ns give
            // -1,000,000,000, so the fix is dropped; a new timestamp of 0 is never dropped.
            long durationRealtime = aMapLocation.getElapsedRealtimeNanos() - (location == null ? 0 : location.getElapsedRealtimeNanos());
            if (aMapLocation.getElapsedRealtimeNanos() > 0 && durationRealtime < 0) {
                //无效时间不回复
                LogUtils.e(getLogTag(), "time is error,durationRealtime:" + durationRealtime);
                return;
            }
        }
        this.location = aMapLocation;
        sendLocationToWatch(aMapLocation, false);
    }

    @Override
    public void onDataRequest() {
        sendLocationToWatch(location, false);
    }

    //回复部分
    /**
     * 发送定位GPS信息
     */
    public final void sendLocationToWatch(AMapLocation location, boolean isUpdate) {
        GpsDataRequestV2 lDataRequest = new GpsDataRequestV2();
        lDataRequest.code = 0;
        lDataRequest.isNormal = true;
        boolean isError = false;
        /**
         * 定位失败
         * 1、location =null
         * 2、errorCode不为0
         * 3、isUpdate=true 时超过30秒的点
         */
        if (location == null || location.getErrorCode() != 0
                || (isUpdate && Math.abs(System.currentTimeMillis() - location.getTime()) > 30000)) {
            isError = true;
        }

        if (isError) {
            // Code -1 is set only for a stale but otherwise valid fix, e.g. isUpdate true,
            // errorCode 0, taken 45,000 ms ago; null or failed fixes keep code 0 with isNormal
            // false.
            if (isUpdate && location != null && location.getErrorCode() == 0 && Math.abs(System.currentTimeMillis() - location.getTime()) > 30000) {
                LogUtils.e(getLogTag(), "location time error");
                lDataRequest.code = -1;
            }
            lDataRequest.isNormal = false;
            if (stepRateWatcher != null) {
                lDataRequest.stepRate = stepRateWatcher.getStepRate();
            }
            if (this.location != null) {
                // Time comes from the held field, not the parameter, so it can be sent even when
                // the parameter is null.
                lDataRequest.rtcTime = getWatchTypeTime(this.location.getTime());
            }
            DeviceModuleService.getInstance().sendMessage(lDataRequest, null);
            return;
        }

        // Index 0 of the converted pair is latitude and index 1 is longitude.
        double[] dest = GpsUtil.gcj02_To_Gps84(location.getLatitude(), location.getLongitude());
        lDataRequest.latitude = dest[0];
        lDataRequest.longitude = dest[1];
        lDataRequest.speed = location.getSpeed();
        lDataRequest.hdop = location.getAccuracy();
        lDataRequest.rtcTime = getWatchTypeTime(location.getTime());
        lDataRequest.isNormal = true;
        if (stepRateWatcher != null) {
            lDataRequest.stepRate = stepRateWatcher.getStepRate();
        }

        //精度差或卫星信噪比过低时标记为异常
        if (location.getGpsAccuracyStatus() == 4) {
            LogUtils.d(LOG_TAG, "accuracy bad");
            if (this.location != null) {
                // Marking the held fix as failed makes later step-rate changes and heartbeats send
                // error packets until a new fix replaces it.
                this.location.setErrorCode(-1);
            }
            lDataRequest.isNormal = false;
        } else {
            LogUtils.d(LOG_TAG, "satellites: " + location.getSatellites());
            // With minCn0 18, an average of 17.5 or exactly 18 marks the packet abnormal and 18.5
            // passes; -1 skips the check.
            if (currentCn0 != -1 && currentCn0 <= getMinCn0()) {
                LogUtils.d(getLogTag(), "[mCurrentCn0 low:" + currentCn0 + ",minCm0 :" + getMinCn0() + "]");
                if (this.location != null) {
                    this.location.setErrorCode(-1);
                }
                lDataRequest.isNormal = false;
            }
        }
        DeviceModuleService.getInstance().sendMessage(lDataRequest, null);
    }

    /**
     * 发送GPS心跳包
     */
    public final void sendTickToWatch() {
        Response tickRspone = new GPSTickRspone();
        if (locationManager == null) {
            // Code 1 means no location manager is held, because registration never ran or
            // unregister cleared it.
            tickRspone.code = 1;
        }
        DeviceModuleService.getInstance().sendMessage(tickRspone, null);
    }

    /**
     * 发送GPS开始
     */
    public final void sendStartRspToWatch(int reason) {
        GPSDataStartRspV2 startRspV2 = new GPSDataStartRspV2();
        // Any nonzero reason maps to code 1, and the raw reason is carried in errorReason.
        if (reason == 0) {
            startRspV2.code = 0;
        } else {
            startRspV2.code = 1;
        }
        startRspV2.errorReason = reason;
        LogUtils.d(LOG_TAG, "[sendStartRspToWatch reason :]" + reason);
        DeviceModuleService.getInstance().sendMessage(startRspV2, null);
        // Answering a start also re-arms the timeout.
        resetTimeOut();
    }

    /**
     * 发送坏点到手表
     **/
    public final void sendBadGpsToWatch() {
        LogUtils.d(LOG_TAG, "sendBadGPSToWatch");
        GpsDataRequestV2 lDataRequest = new GpsDataRequestV2();
        lDataRequest.code = -1;
        lDataRequest.isNormal = false;
        DeviceModuleService.getInstance().sendMessage(lDataRequest, null);
    }


    @Override
    public synchronized void resetTimeOut() {
        super.resetTimeOut();

        // The pending timer is cancelled before a new one is scheduled, so each call pushes the
        // deadline to 60 s from now.
        if (this.timeoutDisposable != null && !this.timeoutDisposable.isDisposed()) {
            this.timeoutDisposable.dispose();
        }
        this.timeoutDisposable = ThreadManager.getInstance().postOnIoDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs only when no heartbeat or start reply re-armed the timer within 60 s.
                LogUtils.d(LOG_TAG, "60s timeout, stop location service");
                sendBadGpsToWatch();
                stopLocation();
                stopFgService();
                stopAlarm();
                stopStepRateWatcher();
                unregisterGnssCallback(CommonInit.application, gnssCallback);
            }
        }, 60, TimeUnit.SECONDS);
    }

    @Override
    public void startLocation2(DeviceLocationOption deviceLocationOption, StepRateWatcher.StepRateListener listener) {
        super.startLocation2(deviceLocationOption, listener);
    }

    @Override
    public void stopLocation() {
        super.stopLocation();
        // Clearing state makes the next start begin with no fix and a step rate of 1000.
        location = null;
        stepRate = 1000;
        unregisterGnssCallback(CommonInit.application, gnssCallback);
    }

    public LocationManager locationManager;
    public Handler handler;


    /**
     * 取信噪比最高的4颗卫星的平均值
     */
    public final float averageTopCn0(ArrayList<Float> cn0s) {
        // Empty or null input gives 0; otherwise the caller's list is sorted in place, largest
        // first.
        if (Utils.isEmpty(cn0s)) return 0;
        cn0s.sort(new Comparator<Float>() {
            @Override
            public int compare(Float o1, Float o2) {
                return o2.compareTo(o1);
            }
        });
        float result = 0;
        int index = 0;
        // Example: [20, 35, 30, 25, 40] sorts to 40, 35, 30, 25, 20; the top four sum to 130 and
        // average 32.5.
        for (int i = 0; i < cn0s.size() && i < 4; i++) {
            result += cn0s.get(i);
            index++;
        }
        if (index == 0) return 0;
        else result = result / index;
        return result;
    }

    public final synchronized void registerGnssCallback(Context context, GnssStatus.Callback callback) {
        LogUtils.d(getLogTag(), "registerGnssCallback");
        // A held manager marks registration as already attempted; it is kept even when permission
        // is missing, so later calls return here until unregister clears it.
        if (locationManager != null) return;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (handler == null) {
            // Main-looper handler, so GNSS callbacks arrive on the main thread.
            handler = new Handler(Looper.getMainLooper());
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.d(getLogTag(), "registerGnssCallback: permission denied");
            return;
        }

        if (!registered) {
            try {
                locationManager.registerGnssStatusCallback(callback, handler);
                registered = true;
            } catch (Exception e) {
                LogUtils.d(getLogTag(), "registerGnssCallback fail :" + e.getMessage());
            }
        }
    }

    public boolean registered = false;

    public final synchronized void unregisterGnssCallback(Context context, GnssStatus.Callback callback) {
        LogUtils.d(getLogTag(), "unRegisterGnssCallback");
        // Reset before the early return so the quality check is off even when nothing was
        // registered.
        currentCn0 = -1;
        if (locationManager == null)
            return;
        if (registered) {
            try {
                locationManager.unregisterGnssStatusCallback(callback);
                registered = false;
            } catch (Exception e) {
                LogUtils.e(LOG_TAG, "");
            }
        }
        // Cleared unconditionally so registerGnssCallback can run its setup again.
        locationManager = null;
    }

    public final GnssStatus.Callback gnssCallback = new GnssStatus.Callback() {
        @Override
        public void onStarted() {
            super.onStarted();
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onSatelliteStatusChanged(final GnssStatus status) {
            super.onSatelliteStatusChanged(status);
            // The averaging is moved off the main-thread callback onto a background pool.
            ThreadManager.getInstance().postOnDefault(new Runnable() {
                @Override
                public void run() {
                    try {
                        int count = status.getSatelliteCount();
                        if (count > 0) {
                            ArrayList<Float> co0s = new ArrayList<>();
                            for (int i = 0; i < count; i++) {
                                float item = 0;
                                // Baseband CN0 is preferred on Android 11 and later when present;
                                // values of zero or below are skipped.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                                        && status.hasBasebandCn0DbHz(i)) {
                                    item = status.getBasebandCn0DbHz(i);
                                } else {
                                    item = status.getCn0DbHz(i);
                                }

                                if (item > 0)
                                    co0s.add(item);
                            }
                            // Updated only when at least one satellite is reported; if every value
                            // was non-positive the average is 0, which fails the threshold check.
                            currentCn0 = averageTopCn0(co0s);
                            LogUtils.d(LOG_TAG, "onSatelliteStatusChanged mCurrentCn0 = " + currentCn0);
                        }
                    } catch (Exception e) {
                        LogUtils.e(LOG_TAG, "onSatelliteStatusChanged exception = " + e.getMessage());
                    }

                }
            });
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onFirstFix(int ttffMillis) {
            super.onFirstFix(ttffMillis);
        }

        @Override
        public void onStopped() {
            super.onStopped();
        }
    };


}
