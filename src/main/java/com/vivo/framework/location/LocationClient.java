/*
 * Keeps the device location and administrative-area code current for registered listeners, using
 * two sources. One is a periodic tick that asks a LocationTask for a one-shot fix when the saved
 * fix is more than ten minutes old; the other is passive updates from the system LocationManager.
 * Both paths store the fix as JSON in private shared preferences, fan it out to the registered
 * ILocationChangeCallBack objects on an RxJava io thread, convert it with GeoUtils and ask
 * AdCodeConvert for the area code, whose changes are fanned out the same way. The single instance
 * comes from getInstance, start must run before refresh does anything, and listener-list access
 * holds the LocationClient class lock.
 */
package com.vivo.framework.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.LocationBean;
import com.vivo.framework.interfaces.ILocCallback;
import com.vivo.framework.location.model.Position;
import com.vivo.framework.location.timetick.ITimeTickListener;
import com.vivo.framework.location.timetick.TimeTick;
import com.vivo.framework.utils.GsonTool;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.MemoryDataCenter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class LocationClient {
    private Context context;
    /**
     * Set once start has registered the tick and passive updates; it blocks a second registration
     * and makes refresh a no-op until then.
     */
    private boolean started = false;
    /**
     * Built with setSimple(true), so getInterval yields 60000 ms: the tick period becomes one
     * minute and passive updates use a 60000 ms minimum time.
     */
    private LocationOption option;
    private TimeTick timeTick;
    private LocationManager locationManager = null;
    /**
     * Read and written only while holding the LocationClient class lock, both by
     * addLocationChangeCallBack and by the io-thread fan-out loops.
     */
    private ArrayList<ILocationChangeCallBack> callbacks = null;
    /**
     * Seeded from AdCodeConvert's stored value; adCodeCallBack reloads it before comparing, then
     * overwrites it with the new result.
     */
    private Adcode adCode = AdCodeConvert.getAdCode();
    private static String locationInfoPrefsName   = "location_info";
    private static String currentLocationKey      = "current_location";
    /**
     * Created with the one-argument constructor (network provider, retry count -1), so any failure
     * reports onError at once instead of retrying; its fixes arrive in locCallback.
     */
    private LocationTask locationTask;

    private static LocationClient instance;

    private LocationClient(Context context) {
        this.context = context;
        option = new LocationOption.Builder().setSimple(true).build();
        callbacks = new ArrayList<>();
        locationTask = new LocationTask(locCallback);
    }

    /**
     * Forces a one-shot fix through locationTask and skips the ten-minute freshness check the tick
     * applies; it does nothing until start has run.
     */
    public void refresh() {
        if (!started) return;
        locationTask.requestLocation();
    }

    //位置服务设置开关
    private boolean isLocationSwitchOn() {
        // Returns false when the key is absent or the stored value is not a Boolean, logging the
        // cast exception in that case.
        try {
            if(MemoryDataCenter.getInstance().get("location_switch") != null) {
                return (boolean)MemoryDataCenter.getInstance().get("location_switch");
            }
        } catch (Exception e) {
            LogUtils.d("LocationClient", e.getMessage());
        }
        return false;
    }

    //获取经度
    private double getTestLongitude() {
        // Returns 0.0 when the key is missing or holds a non-Double value; getTestLatitude works
        // the same way.
        try {
            if(MemoryDataCenter.getInstance().get("test_lng") != null) {
                return (double)MemoryDataCenter.getInstance().get("test_lng");
            }
        } catch (Exception e) {
            LogUtils.d("LocationClient", e.getMessage());
        }
        return 0.0;
    }

    //获取纬度
    private double getTestLatitude() {
        try {
            if(MemoryDataCenter.getInstance().get("test_lat") != null) {
                return (double)MemoryDataCenter.getInstance().get("test_lat");
            }
        } catch (Exception e) {
            LogUtils.d("LocationClient", e.getMessage());
        }
        return 0.0;
    }

    /**
     * Lazily creates the single instance with the application context under the class lock, so
     * every caller shares one listener list and one LocationTask.
     */
    public static LocationClient getInstance() {
        synchronized (LocationClient.class) {
            if (instance == null) {
                instance = new LocationClient(CommonInit.INSTANCE.getApplication());
            }
            return instance;
        }
    }

    /**
     * A second call while started returns at once, so the tick and passive listener are registered
     * only once.
     */
    public void start(Context context) {
        synchronized (LocationClient.class) {
            if (started) {
                return;
            }

            if (timeTick == null) {
                timeTick = new TimeTick(context);
            }
            // The period is given in minutes: 60000 / 1000 / 60 = 1, so with the simple option the
            // tick fires every minute.
            timeTick.startTimeTick(tickListener, (int)(option.getInterval() / 1000 / 60));
            requestPassiveUpdates(context);
            // Set even when requestPassiveUpdates returned early for lack of permission, so a
            // later start will not attempt the registration again.
            started = true;
        }
    }

    /**
     * Registers passiveListener for fixes that other requests produce, with the option interval as
     * minimum time and 100 m as minimum distance; nothing is registered when neither fine nor
     * coarse permission is granted.
     */
    public void requestPassiveUpdates(Context context){
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, option.getInterval(), 100, passiveListener);
    }

    /**
     * Receives LocationTask results: it logs, saves and broadcasts the fix, then starts an
     * area-code lookup. A null fix is dropped silently.
     */
    private ILocCallback locCallback = new ILocCallback() {
        @Override
        public void onLocation(Location loc) {
            LogUtils.d("LocationClient", "onLocSuccess");
            if (loc == null) {
                return;
            }

            // 模拟定位
            if (!"release".equals("release")) {
                boolean isLocSwitchOn = isLocationSwitchOn();
                if (isLocSwitchOn) {
                    loc.setLongitude(getTestLongitude());
                    loc.setLatitude(getTestLatitude());
                }
            }

            LogUtils.e("LocationClient", "[longitude] " + loc.getLongitude());
            LogUtils.e("LocationClient", "[latitude] " + loc.getLatitude());

            LocationBean locationBean = new LocationBean();
            locationBean.timestamp = System.currentTimeMillis();
            locationBean.latitude = loc.getLatitude();
            locationBean.longitude = loc.getLongitude();
            // The save runs as its own io task, so a listener that calls loadSavedLocation during
            // the broadcast may still read the previous fix.
            saveLocation(context, locationBean);

            notifyLocationChanged(loc);

            Position position = new Position(loc.getLatitude(), loc.getLongitude());
            position.setCoorType(0);
            // A null result leaves the area code unchanged, because no lookup is started.
            double[] wgs84ToBD09 = GeoUtils.convertToGCJ02(position);

            if(null == wgs84ToBD09) {
                return;
            }

            AdCodeConvert adCodeConvert = new AdCodeConvert(context, wgs84ToBD09[0], wgs84ToBD09[1]);

            adCodeConvert.requestAdCode(adCodeCallBack);
        }

        @Override
        public void onError(int i) {
            // Failures are only logged; listeners are not told.
            LogUtils.d("LocationClient", "onLocFail"+i);
        }
    };



    private AdCodeConvert.AdCodeCallBack adCodeCallBack = new AdCodeConvert.AdCodeCallBack() {
        @Override
        public void onSuccess(Adcode adcode) {

            // Compares the incoming code with AdCodeConvert's stored one. It notifies when exactly
            // one of them is null or their adCode strings differ, and stays quiet when both are
            // null; for example, stored "A" and incoming "A" gives no event, while incoming "B"
            // fires onAdcodeChanged.
            adCode = AdCodeConvert.getAdCode();
            boolean shouldNotify = false;
            if (adcode == null && adCode != null) {
                shouldNotify = true;
            }
            if (adcode != null && adCode == null) {
                LogUtils.d("LocationClient", "adcode:" + adcode.toString());
                shouldNotify = true;
            }
            if (adcode != null && adCode != null) {
                if (!TextUtils.equals(adcode.adCode, adCode.adCode)) {
                    shouldNotify = true;
                }
            }

            if (shouldNotify) {
                // Delivered on an io thread under the class lock, so listeners never run on the
                // caller's thread and never see the list mid-update.
                Observable.create(emitter -> {
                    synchronized (LocationClient.class) {
                        for (int i = 0; i < callbacks.size(); i++) {
                            ILocationChangeCallBack callBack = callbacks.get(i);
                            if (callBack != null) {
                                callBack.onAdcodeChanged(adcode);
                            }
                        }
                    }
                }).subscribeOn(Schedulers.io()).subscribe();
            }

            // Stored after the fan-out is scheduled; the next call reloads the field from
            // AdCodeConvert before it compares.
            adCode = adcode;
        }

        @Override
        public int onError(int i) {
            // Lookup failures are ignored here, and the stored code is kept.
            return 0;
        }
    };

    /**
     * Asks for a new fix only when no fix is saved or the saved one is more than 10 minutes
     * (600000 ms) old.
     */
    private ITimeTickListener tickListener = new ITimeTickListener() {
        @Override
        public void onTimeTick() {
            LogUtils.e("LocationClient", "onTick");
            LocationBean locationBean = loadSavedLocation(context);
            long timestamp;
            if (locationBean != null) {
                timestamp = locationBean.timestamp;
                // abs makes a saved timestamp in the future count as elapsed time too. For
                // example, a fix saved 4 minutes ago gives 240000 ≤ 600000, so no request is made,
                // while one saved 11 minutes ago gives 660000 and triggers a request.
                long intervals = Math.abs(System.currentTimeMillis() - timestamp);
                if (intervals <= 10 * 60 * 1000) {
                    return;
                }
                locationTask.requestLocation();
            } else {
                locationTask.requestLocation();
            }
        }
    };


    /**
     * Handles passive-provider fixes with the same save and lookup steps as locCallback, but
     * listeners are told only after the conversion succeeds and the lookup is issued.
     */
    private LocationListener passiveListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LogUtils.e("LocationClient", "[Passive]-onLocationChanged");
            if (location == null) {
                return;
            }

            // 模拟定位
            if (!"release".equals("release")) {
                boolean isLocSwitchOn = isLocationSwitchOn();
                if (isLocSwitchOn && getTestLongitude() != 0.0 && getTestLatitude() != 0.0) {
                    location.setLongitude(getTestLongitude());
                    location.setLatitude(getTestLatitude());
                }
            }

            LogUtils.e("LocationClient", "[longitude] " + location.getLongitude());
            LogUtils.e("LocationClient", "[latitude] " + location.getLatitude());

            LocationBean locationBean = new LocationBean();
            locationBean.latitude = location.getLatitude();
            locationBean.longitude = location.getLongitude();
            locationBean.timestamp = System.currentTimeMillis();
            saveLocation(context, locationBean);

            Position position = new Position(location.getLatitude(), location.getLongitude());
            position.setCoorType(0);
            double[] wgs84ToBD09 = GeoUtils.convertToGCJ02(position);
            // Returning here also skips notifyLocationChanged, so a fix that cannot be converted
            // reaches no listener.
            if(null==wgs84ToBD09){
                return;
            }

            AdCodeConvert adCodeConvert = new AdCodeConvert(context, wgs84ToBD09[0], wgs84ToBD09[1]);
            adCodeConvert.requestAdCode(adCodeCallBack);
            notifyLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LogUtils.e("LocationClient", "[Passive]" + provider +  "onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String provider) {
            LogUtils.e("LocationClient", "[Passive]" + provider +  "onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogUtils.e("LocationClient", "[Passive]" + provider +  "onProviderDisabled");
        }
    };

    /**
     * Writes on an io thread with apply, so the caller never blocks on disk; only one fix is kept,
     * and each write replaces the last.
     */
    private void saveLocation(Context context, LocationBean locationBean) {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            SharedPreferences.Editor edit = context.getSharedPreferences(locationInfoPrefsName, Context.MODE_PRIVATE).edit();
            edit.putString(currentLocationKey, GsonTool.toJsonSafely(locationBean));
            edit.apply();
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Nullable
    public LocationBean loadSavedLocation(Context context) {
        String currentLoc = context.getSharedPreferences(locationInfoPrefsName, Context.MODE_PRIVATE).getString(currentLocationKey, "");
        if (!TextUtils.isEmpty(currentLoc)) {
            return GsonTool.fromJson(currentLoc, LocationBean.class);
        }
        return null;
    }

    /**
     * Holds the same class lock as the fan-out loops, so adding never races an iteration.
     */
    public void addLocationChangeCallBack(ILocationChangeCallBack iLocationChangeCallBack) {
        synchronized (LocationClient.class) {
            callbacks.add(iLocationChangeCallBack);
        }
    }

    @SuppressLint("CheckResult")
    private void notifyLocationChanged(Location location) {
        LogUtils.d("LocationClient", "onLocationChange");
        Observable.create(emitter -> {
            synchronized (LocationClient.class) {
                for (int i = 0; i < callbacks.size(); i++) {
                    ILocationChangeCallBack callBack = callbacks.get(i);
                    if (callBack != null) {
                        callBack.onLocationChanged(location);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }
}
