/*
 * Obtains one location fix per request on a dedicated handler thread, with a 10-second timeout and
 * an optional delayed retry. requestLocation first offers the fix cached in LocationState; if that
 * is not valid, it posts a start message. The handler then picks a provider and registers
 * locationListener, whose first fix cancels the timeout, unregisters and reports to the
 * ILocCallback. Timeouts, a missing provider and missing permission go through
 * retryOrDispatchFail, which either schedules requestLocation again after 30 s or reports onError.
 */
package com.vivo.framework.location;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.vivo.framework.CommonInit;
import com.vivo.framework.interfaces.ILocCallback;
import com.vivo.framework.location.model.Position;
import com.vivo.framework.utils.AssistantHandlerThread;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NetUtils;

public class LocationTask {
    private static final int MSG_LOCATEFAILED_WHAT = 0;//locateFailed
    private static final int MSG_LOCATESTART_WHAT = 1;//locateStart
    private static final int MSG_LOCATERERETY_WHAT = 2;//locateRetry

    private ILocCallback callback;
    private LocationManager locationManager = null;
    /**
     * Counted down on every failure, and a retry is scheduled while the decremented value is still
     * ≥ 0. With -1 from the one-argument constructor, the first failure reports onError directly.
     */
    private int retriesLeft;
    private final int timeoutMillis = 10 * 1000;//定位超时时间
    private Handler handler = null;//通过handler移除超时和启动超时等任务
    private int providerType = 0; //0 网络定位 1GPS定位

    /**
     * Uses the network provider with no retries.
     */
    public LocationTask(ILocCallback callback) {
        this(callback, 0, -1);
    }

    /**
     * Drops the callback so later results and failures are not reported; the handler thread and
     * any registered updates remain.
     */
    public void clearCallback() {
        callback = null;
    }

    public LocationTask(ILocCallback callback, int providerType, int maxRetries) {
        this.providerType = providerType;
        locationManager = (LocationManager) CommonInit.INSTANCE.getApplication().getSystemService(
                Context.LOCATION_SERVICE);
        // 新建Handler线程用于定位
        createHandler();
        this.callback = callback;
        this.retriesLeft = maxRetries;
    }

    private void createHandler() {
        // All requests, unregistrations and timeouts run on this one looper, so they are handled
        // in order on a single thread.
        handler = new Handler(AssistantHandlerThread.makeHandlerThread("LocationTask").getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_LOCATEFAILED_WHAT: { // 定位失败
                        if (locationManager != null) {
                            LogUtils.d("LocationTask", "locate failed, removeUpdates.");
                            try {
                                // Unregistering before retrying keeps a late fix from the
                                // timed-out request from arriving once the retry starts.
                                locationManager.removeUpdates(locationListener);
                            } catch (SecurityException e) {
                                LogUtils.e("LocationTask", "removeUpdates e=" + e);
                            }
                        }
                        LocationTask.this.retryOrDispatchFail(0);
                        break;
                    }
                    case MSG_LOCATESTART_WHAT: { // 开始定位
                        // A null provider (no usable network or GPS) counts as failure code 1.
                        String provider = LocationTask.this.chooseProvider(locationManager);
                        LogUtils.d("LocationTask", "LocationProvider:" + provider);
                        LogUtils.d("LocationTask", "LocationThread:" + Thread.currentThread().getName());
                        if (provider == null) {
                            LocationTask.this.retryOrDispatchFail(1);
                            return;
                        }
                        LogUtils.d("LocationTask", "requestLocationUpdates");
                        try {
                            // Clears any earlier registration so at most one request is active for
                            // this listener.
                            locationManager.removeUpdates(locationListener);
                        } catch (SecurityException e) {
                            LogUtils.e("LocationTask", "removeUpdates e=" + e);
                        }
                        if (ActivityCompat.checkSelfPermission(CommonInit.INSTANCE.getApplication(),
                                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(CommonInit.INSTANCE.getApplication(),
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            LocationTask.this.retryOrDispatchFail(1);
                            return;
                        }
                        try {
                            // Asks for updates every 3 s with no minimum distance, but only the
                            // first is used because onLocationChanged unregisters. A
                            // SecurityException is only logged, which leaves the pending timeout
                            // to report the failure.
                            locationManager.requestLocationUpdates(provider, 3000L, 0.0F, locationListener);
                        } catch (SecurityException e) {
                            LogUtils.e("LocationTask", "requestLocationUpdates e=" + e);
                        }
                        break;
                    }
                    case MSG_LOCATERERETY_WHAT: { // 重试
                        LogUtils.d("LocationTask", "start retry");
                        LocationTask.this.requestLocation();
                        break;
                    }
                }
            }
        };
    }

    /**
     * 选择定位方式
     */
    private String chooseProvider(LocationManager manager) {
        String provider = null;
        // Type 0 needs a positive network state and an enabled network provider, and type 1 needs
        // an enabled GPS provider; anything else returns null. A type-0 task never falls back to
        // GPS.
        if ((providerType == 0) && (NetUtils.getNetworkState() > 0)) { //网络定位
            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
                LogUtils.d("LocationTask", "NETWORK_PROVIDER Enabled.");
                return provider;
            }
        } else if((providerType == 1) && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            provider = LocationManager.GPS_PROVIDER;
            LogUtils.d("LocationTask", "GPS_PROVIDER Enabled.");
            return provider;
        }

        LogUtils.e("LocationTask", "Error:NETWORK_PROVIDER disabled.");
        return provider;
    }

    /**
     * 定位回调处理，启动省市Id转换服务，通知callback定位成功
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LogUtils.d("LocationTask", "onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String provider) {
            LogUtils.d("LocationTask", "onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogUtils.d("LocationTask", "onProviderDisabled");
        }

        @Override
        public void onLocationChanged(Location location) {
            LogUtils.d("LocationTask", "onLocationChanged");
            // 定位成功后移除定位超时任务
            if (null != handler) {
                LogUtils.d("LocationTask", "locate succeed, remove MSG_LOCATEFAILED_WHAT");
                handler.removeMessages(MSG_LOCATEFAILED_WHAT);
            }

            // 关闭定位通道
            if (null != locationManager) {
                try {
                    locationManager.removeUpdates(locationListener);
                } catch (SecurityException e) {
                    LogUtils.e("LocationTask", "removeUpdates e=" + e);
                }
                LogUtils.d("LocationTask", "removeUpdates");
            }

            // 定位成功后调用定位成功的回调
            if (location == null) {
                LogUtils.d("LocationTask", "location is null, return!");
                // A null fix is handled as failure code 0, the same as a timeout.
                LocationTask.this.retryOrDispatchFail(0);
                return;
            }

            // Only non-GPS fixes are cached, and resume makes the cache usable once the sensor
            // next reports the device static.
            if (providerType != 1) {
                LocationState.getInstance().setLocation(location);
                LocationState.getInstance().resume();
            }

            // With no callback attached (after clearCallback), the fix is dropped and no area-code
            // lookup runs.
            if (callback != null){
                callback.onLocation(location);
                resolveAdCode(location);
            }
        }
    };

    /**
     * Converts the fix with GeoUtils and requests its area code; a failed lookup clears
     * AdCodeConvert's stored code, while a success is only logged.
     */
    private void resolveAdCode(Location location) {
        Position position = new Position(location.getLatitude(), location.getLongitude());
        position.setCoorType(0);
        double[] wgs84ToBD09 = GeoUtils.convertToGCJ02(position);
        // A null conversion result stops the lookup without reporting anything.
        if (null == wgs84ToBD09) {
            return;
        }
        AdCodeConvert adCodeConvert = new AdCodeConvert(
                CommonInit.INSTANCE.getApplication(),
                wgs84ToBD09[0], wgs84ToBD09[1]);
        adCodeConvert.requestAdCode(new AdCodeConvert.AdCodeCallBack() {
            @Override
            public void onSuccess(Adcode adcode) {
                LogUtils.d("LocationTask", "getAdCodeSuccess=" + (adcode == null ? "null" : adcode.toString()));
                if (adcode != null && !adcode.isEmpty()) {
                    Adcode lastAdcode = AdCodeConvert.getAdCode();
                    if (lastAdcode != null) {
                        TextUtils.equals(lastAdcode.adCode, adcode.adCode);
                    }
                }
            }

            @Override
            public int onError(int status) {
                AdCodeConvert.setAdCode(null);
                return 0;
            }
        });
    }

    /**
     * 发送定位请求，启动定位超时
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestLocation() {
        // For non-GPS tasks, when LocationState is valid the stored fix is reported straight away,
        // and no provider request or timeout is started.
        if (providerType != 1) { //network test
            if (LocationState.getInstance().isValid()) { //sensor
                LogUtils.d("LocationTask", "LocationState is Valid.");
                if (callback != null) {
                    callback.onLocation(LocationState.getInstance().getLocation());
                    resolveAdCode(LocationState.getInstance().getLocation());
                }
                return;
            }
        }

        if (locationManager==null){
            LogUtils.e("LocationTask", "LocationManager is NULL, return.");
            retryOrDispatchFail(0);
            return;
        }
        // Either coarse or fine permission is enough; with neither, the request fails with code 0
        // and may be retried.
        if (CommonInit.INSTANCE.getApplication().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && CommonInit.INSTANCE.getApplication().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.d("LocationTask", "location permission denied!");
            retryOrDispatchFail(0);
            return;
        }

        // The start message is queued, then any pending timeout is removed and rearmed, so an
        // older timeout cannot fire against this request and the 10 s count starts now.
        handler.sendEmptyMessage(MSG_LOCATESTART_WHAT);
        handler.removeMessages(MSG_LOCATEFAILED_WHAT);
        handler.sendEmptyMessageDelayed(MSG_LOCATEFAILED_WHAT,timeoutMillis);
    }

    /**
     * 重试或者返回失败回调
     *
     * @param error 定位错误码
     */
    private void retryOrDispatchFail(int error) {
        LogUtils.d("LocationTask", "retryOrDispatchLocFail: " + "mMaxRetries=" + retriesLeft + ", locErrorCode="
                + error);

        // Example with maxRetries 2: the first two failures leave 1 and 0 and schedule retries,
        // and the third leaves -1 and reports onError(error).
        retriesLeft--;
        if (retriesLeft >= 0) {
            LogUtils.d("LocationTask", "retryOrDispatchLocFail: retrying");
            if (null != handler) {
                handler.removeMessages(MSG_LOCATEFAILED_WHAT);
                // The pending timeout is removed first; after 30 s the retry message calls
                // requestLocation again, which arms a fresh timeout.
                handler.sendEmptyMessageDelayed(MSG_LOCATERERETY_WHAT, 30000);
            }
        } else {
            if (null != handler) {
                handler.removeMessages(MSG_LOCATEFAILED_WHAT);
            }
            if (callback != null) {
                callback.onError(error);
                // The final failure also clears the stored area code, but only when a callback is
                // still attached.
                AdCodeConvert.setAdCode(null);
            }
        }
    }
}
