/*
 * Turns a latitude and longitude into a region record (Adcode) and keeps the latest one in a
 * static cache, which is also persisted under "adcode_save". convertAdCode reuses the cached
 * record when it lies within 200 of the constructor's point. Otherwise it starts an asynchronous
 * AMap reverse geocode, or falls back to the platform Geocoder in geocodeLocally when AMap has no
 * data for the point or answers 10044. Results reach the AdCodeCallBack inside the class lock,
 * while getAdCode and setAdCode guard the cache with LOCK.
 */
package com.vivo.framework.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.apis.utils.core.api.AMapUtilCoreApi;
import com.vivo.framework.CommonInit;
import com.vivo.framework.utils.GsonTool;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.framework.utils.SecureUtils;
import com.vivo.framework.utils.Utils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 根据经纬度拿到区域码
 */
public class AdCodeConvert {

    /**
     * The cache distance check and the AMap query use this point. The latitude and longitude
     * arguments of convertAdCode feed the data-availability check, the stored record and the local
     * geocoder.
     */
    public LatLonPoint location;
    public Context context;
    /**
     * Guards currentAdcode in getAdCode and setAdCode; callback delivery synchronizes on
     * AdCodeConvert.class instead.
     */
    public static final Object LOCK = new Object();
    public static volatile Adcode currentAdcode;

    public AdCodeConvert(@NonNull Context context, double latitude, double longitude) {
        this.context = context;
        location = new LatLonPoint(latitude, longitude);
    }

    public void convertAdCode(@NonNull AdCodeCallBack adCodeCallBack, double latitude, double longitude, double altitude) {
        // Reads the persisted JSON on first use. A record whose latitude or longitude is exactly 0
        // is never reused.
        currentAdcode = AdCodeConvert.getAdCode();
        if (currentAdcode != null && currentAdcode.latitude != 0 && currentAdcode.longitude != 0) {
            double lat = currentAdcode.latitude;
            double lon = currentAdcode.longitude;
            // Longitude comes before latitude for both points. A cached point 150 away gives
            // offset 150 and returns the cached record with no geocoding; 250 away goes on to
            // convert.
            double offset = Math.abs(GeoUtils.getDistanceAmap(location.getLongitude(), location.getLatitude(), lon, lat));
            LogUtils.d("AdCodeConvert", "offset:" + offset);
            if (offset <= 200) {
                LogUtils.d("AdCodeConvert", "not limit adcode convert");
                synchronized (AdCodeConvert.class) {
                    if (adCodeCallBack != null) {
                        adCodeCallBack.onSuccess(currentAdcode);
                    }
                }
                return;
            }
        }
        LogUtils.d("AdCodeConvert", "convert");
        try {
            CommonInit init = CommonInit.INSTANCE;
            ServiceSettings.updatePrivacyShow(init.getContext(), true, true);
            ServiceSettings.updatePrivacyAgree(init.getContext(), true);
            // The reverse geocoding goes to the host (host[:port]) that the setting amap.regeoHost
            // names, by default the one the map SDK asks.
            AMapUtilCoreApi.setNetProxy((host, path) -> path != null && path.endsWith("/geocode/regeo")
                    ? System.getProperty("amap.regeoHost", host) : null);
            // If AMap has no data for these coordinates, the lookup goes straight to the platform
            // Geocoder.
            if(CoordinateConverter.isAMapDataAvailable(latitude,longitude)){
                GeocodeSearch geocoderSearch = new GeocodeSearch(init.getContext());
                geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                        LogUtils.d("AdCodeConvert", "onRegeocodeSearched,code:" + rCode);
                        // 1000 is the success code here. 10044 falls back to the local geocoder,
                        // and any other code reports onError(1) and clears the in-memory cache.
                        if (rCode == 1000) {
                            if (result != null && result.getRegeocodeAddress() != null) {
                                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                                Adcode newAdcode = new Adcode();
                                if (regeocodeAddress != null) {
                                    newAdcode.adCode = regeocodeAddress.getAdCode();
                                    newAdcode.priName = regeocodeAddress.getProvince();
                                    newAdcode.cityName = regeocodeAddress.getCity();
                                    newAdcode.areaName = regeocodeAddress.getDistrict();
                                    newAdcode.countryName = regeocodeAddress.getCountry();
                                    // The record stores the convertAdCode arguments rather than
                                    // AMap's coordinates, and later calls measure their distance
                                    // against these.
                                    newAdcode.longitude = longitude;
                                    newAdcode.latitude = latitude;
                                    newAdcode.altitude = altitude;
                                    // priCode is the first two characters of adCode plus four
                                    // zeros: "123456" gives "120000", while an empty or
                                    // one-character code gives "".
                                    if (!TextUtils.isEmpty(newAdcode.adCode) && newAdcode.adCode.length() >= 2) {
                                        newAdcode.priCode = newAdcode.adCode.substring(0, 2);
                                        newAdcode.priCode += "0000";
                                    } else {
                                        newAdcode.priCode = "";
                                    }
                                    // The callback runs before the cache is updated, both under
                                    // the class lock; the preference write follows outside it.
                                    synchronized (AdCodeConvert.class) {
                                        if (adCodeCallBack != null) {
                                            adCodeCallBack.onSuccess(newAdcode);
                                        }
                                        setAdCode(newAdcode);
                                    }
                                    SPUtil.put("adcode_save", GsonTool.toJson(newAdcode));
                                } else {
                                    geocodeLocally(adCodeCallBack, latitude, longitude);
                                }
                            } else {
                                // A success code without an address clears only the in-memory
                                // cache; the persisted copy stays, so the next getAdCode reloads
                                // it.
                                synchronized (AdCodeConvert.class) {
                                    if (adCodeCallBack != null) {
                                        adCodeCallBack.onError(0);
                                    }
                                    setAdCode(null);
                                }
                            }
                        } else if (rCode != 10044) {
                            synchronized (AdCodeConvert.class) {
                                if (adCodeCallBack != null) {
                                    adCodeCallBack.onError(1);
                                }
                                setAdCode(null);
                            }
                        } else {
                            geocodeLocally(adCodeCallBack, latitude, longitude);
                        }
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                    }
                });
                // The radius and coordinate type go to AMap as given; the answer arrives later in
                // onRegeocodeSearched.
                RegeocodeQuery regeocodeQuery = new RegeocodeQuery(location, 200f, "autonavi");
                geocoderSearch.getFromLocationAsyn(regeocodeQuery);
            } else {
                geocodeLocally(adCodeCallBack, latitude, longitude);
            }
        } catch (Exception e) {
            // An exception during setup answers with the cached record if there is one, else with
            // onError(0).
            LogUtils.e("Geocode Exception = " + e.getMessage());
            synchronized (AdCodeConvert.class) {
                if (adCodeCallBack != null) {
                    if (currentAdcode != null) {
                        adCodeCallBack.onSuccess(currentAdcode);
                    } else {
                        adCodeCallBack.onError(0);
                    }
                }
            }
        }
    }

    /** Ad code of the point given to the constructor; the altitude is not known here. */
    public void requestAdCode(AdCodeCallBack adCodeCallBack) {
        convertAdCode(adCodeCallBack, location.getLatitude(), location.getLongitude(), 0);
    }

    /**
     * Calls the platform Geocoder synchronously for one address and builds an Adcode from it; the
     * call blocks whichever thread runs this method.
     */
    public final void geocodeLocally(AdCodeCallBack cb, double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(CommonInit.INSTANCE.getContext(), Locale.getDefault())
                    .getFromLocation(latitude, longitude, 1);
            // An empty result invokes no callback at all.
            if (!Utils.isEmpty(addresses) && addresses.get(0) != null) {
                LogUtils.d("AdCodeConvert", "recordPosition1 address=" + SecureUtils.desensitization(addresses.get(0).toString()));
                Address address = addresses.get(0);
                if (address != null) {
                    Adcode newAdcode = new Adcode();
                    newAdcode.priName = address.getAdminArea();
                    newAdcode.cityName = address.getLocality();
                    newAdcode.areaName = address.getSubLocality();
                    // areaName takes the first non-empty of sub-locality, thoroughfare, city and
                    // province.
                    if (TextUtils.isEmpty(newAdcode.areaName)) {
                        newAdcode.areaName = address.getThoroughfare();
                    }
                    if (TextUtils.isEmpty(newAdcode.areaName)) {
                        newAdcode.areaName = newAdcode.cityName;
                    }
                    if (TextUtils.isEmpty(newAdcode.areaName)) {
                        newAdcode.areaName = newAdcode.priName;
                    }
                    // Unlike the AMap path, the coordinates come from the returned Address and
                    // adCode holds the postal code, so priCode is built from its first two
                    // characters.
                    newAdcode.latitude = address.getLatitude();
                    newAdcode.longitude = address.getLongitude();
                    newAdcode.adCode = address.getPostalCode();
                    newAdcode.countryName = address.getCountryName();
                    if (!TextUtils.isEmpty(newAdcode.adCode) && newAdcode.adCode.length() >= 2) {
                        newAdcode.priCode = newAdcode.adCode.substring(0, 2);
                        newAdcode.priCode += "0000";
                    } else {
                        newAdcode.priCode = "";
                    }
                    synchronized (AdCodeConvert.class) {
                        if (cb != null) {
                            cb.onSuccess(newAdcode);
                        }
                        setAdCode(newAdcode);
                    }
                    LogUtils.d("AdCodeConvert", GsonTool.toJson(newAdcode));
                    SPUtil.put("adcode_save", GsonTool.toJson(newAdcode));
                } else {
                    synchronized (AdCodeConvert.class) {
                        if (cb != null) {
                            cb.onError(0);
                        }
                        setAdCode(null);
                    }
                }
            }
        } catch (IOException e) {
            // An IOException reports onError(0) but leaves the cache unchanged.
            LogUtils.d("AdCodeConvert", "IOException", e);
            synchronized (AdCodeConvert.class) {
                if (cb != null) {
                    cb.onError(0);
                }
            }
        }
    }

    /**
     * Loads the persisted JSON when the cache is null; an empty stored string leaves it null, so
     * the load is tried again on every call until something is stored.
     */
    public static Adcode getAdCode() {
        synchronized (LOCK) {
            if (currentAdcode == null) {
                String saveCode = SPUtil.get("adcode_save", "");
                if (saveCode != null && !saveCode.isEmpty()) {
                    currentAdcode = GsonTool.fromJson(saveCode, Adcode.class);
                }
            }
            return currentAdcode;
        }
    }

    /**
     * null clears only the in-memory value; the stored preference is untouched.
     */
    public static void setAdCode(Adcode newCode) {
        synchronized (LOCK) {
            currentAdcode = newCode;
        }
    }

    /**
     * This class passes onError 0 (no result or failure) or 1 (AMap returned a code other than
     * 1000 or 10044), and no caller here uses its int return.
     */
    public interface AdCodeCallBack {
        int onError(int code);

        void onSuccess(Adcode adcode);
    }
}
