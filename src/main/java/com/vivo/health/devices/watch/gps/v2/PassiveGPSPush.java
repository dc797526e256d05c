/*
 * Passive push that only answers watch requests. Each location fix is stored in lastLocation, and
 * each data request sends a GpsDataResp built from it. Every send calls resetTimeOut, which
 * replaces the pending 60-second task, so locating stops once requests have not arrived for 60
 * seconds. A failed start sends a response with code 1.
 */
package com.vivo.health.devices.watch.gps.v2;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.sport.AMapLocationExtKt;
import com.vivo.framework.utils.GpsUtil;
import com.vivo.framework.utils.SecureUtils;
import com.vivo.framework.utils.ThreadManager;
import com.vivo.health.devices.watch.gps.GpsDataResp;
import com.vivo.health.utils.log.LogUtils;

import java.util.concurrent.TimeUnit;

public class PassiveGPSPush extends GPSPush {
    /**
     * Latest fix: overwritten by each callback, cleared by stopLocation, and null until the first
     * fix arrives.
     */
    public AMapLocation lastLocation = null;

    @Override
    public String getLogTag() {
        return "GPSModule-PassiveGPSPush";
    }

    @Override
    public void onLocationFailed(int errorReason) {
        GpsDataResp gpsDataResp = new GpsDataResp();
        //非0表示失败
        gpsDataResp.code = 1;
        DeviceModuleService deviceModuleService = DeviceModuleService.getInstance();
        // The error reason is not passed on; the watch receives only code 1.
        deviceModuleService.sendMessage(gpsDataResp, null);
    }

    @Override
    public void onLocationStart() {
        //Nothing to do.
    }

    @Override
    public void onLocationChanged(@NonNull AMapLocation aMapLocation) {
        LogUtils.d(getLogTag(),hashCode() + ":aMapChanged: " + SecureUtils.desensitization(AMapLocationExtKt.toStringBySecret(aMapLocation)));
        lastLocation = aMapLocation;

        // A fix with accuracy status 4 is kept, but its error code is forced to -1. sendGpsData
        // then reports isNormal false and leaves the coordinates unset.
        if (lastLocation != null && lastLocation.getGpsAccuracyStatus() == 4) {
            LogUtils.d(getLogTag(),"accuracy bad");
            if (lastLocation != null)
                lastLocation.setErrorCode(-1);
        }
    }

    @Override
    public void onDataRequest() {
        sendGpsData();
    }

    @Override
    public synchronized void resetTimeOut() {
        super.resetTimeOut();

        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }

        // Because the pending task is replaced, the 60 s count restarts on each init and each
        // request. When it fires, stopLocation tears everything down.
        timeoutDisposable = ThreadManager.getInstance().postOnIoDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(getLogTag(), "60s timeout, stop location service");
                stopLocation();
                stopFgService();
                stopAlarm();
                stopStepRateWatcher();
            }
        }, 60, TimeUnit.SECONDS);
    }

    @Override
    public void stopLocation() {
        super.stopLocation();
        lastLocation = null;
    }
    public final void sendGpsData() {
        resetTimeOut();

        GpsDataResp gpsDataResp = new GpsDataResp();
        // The bid version is taken from the connected device for business 48.
        gpsDataResp.moduleBidVersion = OnlineDeviceManager.getBidSupportVersion(48);
        if (lastLocation != null) {
            // Speed, time and accuracy are copied even when the fix failed; only the coordinates
            // need a successful fix.
            gpsDataResp.isNormal = lastLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS;
            if (lastLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // Coordinates are converted from GCJ-02 to GPS84 and narrowed to float.
                double[] LatAndLng = GpsUtil.gcj02_To_Gps84(lastLocation.getLatitude(), lastLocation.getLongitude());
                gpsDataResp.latitude = (float) LatAndLng[0];
                gpsDataResp.longitude = (float) LatAndLng[1];
            }
            gpsDataResp.speed = lastLocation.getSpeed();
            gpsDataResp.rtcTime = GPSPush.getWatchTypeTime(lastLocation.getTime());
            gpsDataResp.hdop = lastLocation.getAccuracy();
        } else {
            gpsDataResp.isNormal = false;
        }

        // Without a watcher, the step rate keeps GpsDataResp's own default.
        if (stepRateWatcher != null )
            gpsDataResp.stepRate =     stepRateWatcher.getStepRate();

        DeviceModuleService deviceModuleService = DeviceModuleService.getInstance();
        deviceModuleService.sendMessage(gpsDataResp, null);
    }



    @Override
    public void onStepRateChanged(float stepRate) {

    }

    @Override
    public void onStop() {

    }
}
