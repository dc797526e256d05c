/*
 * Static helpers for location work: the straight-line distance between two points through
 * Android's Location or AMap, conversion of WGS84 or BD09 points to GCJ02 with AMap's
 * CoordinateConverter, reverse geocoding through Android's Geocoder, and a check of whether AMap
 * has map data at a point. The distance and geocoding helpers first require latitude in [-90, 90]
 * and longitude in [-180, 180]. On bad input or a failed lookup they log the problem and return
 * infinity or null instead of throwing. Converters and geocoders are built fresh for each call
 * from CommonInit.INSTANCE.getApplication(), except in isOutSide, which uses the caller's context.
 */
package com.vivo.framework.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.vivo.framework.CommonInit;
import com.vivo.framework.interfaces.AbstractGps;
import com.vivo.framework.utils.LogUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 地址相关的工具的工具类
 */
public class GeoUtils {

    private static final String TAG = "GeoUtils";

    /**
     * 计算两个位置的距离
     *
     * @param lonA 第一个点的经度
     * @param latA 第一个点的纬度
     * @param lonB 第二个点的经度
     * @param latB 第二个点的纬度
     */
    public static double getDistance(double lonA, double latA, double lonB, double latB) {
        // Out-of-range coordinates yield positive infinity, so a caller that tests the distance
        // against a limit treats the pair as too far apart.
        if (latA < -90.0 || latA > 90.0 || latB < -90.0 || latB > 90.0) {
            LogUtils.e(TAG, "location2Address error", new IllegalArgumentException("latitude"));
            return Double.POSITIVE_INFINITY;
        }
        if (lonA < -180.0 || lonA > 180.0 || lonB < -180.0 || lonB > 180.0) {
            LogUtils.e(TAG, "location2Address error", new IllegalArgumentException("longitude"));
            return Double.POSITIVE_INFINITY;
        }
        // Identical points return 0 without calling distanceBetween.
        if (lonA == lonB && latA == latB) {
            return 0;
        }
        // Location.distanceBetween writes the distance in metres into element 0 of this one-slot
        // array, and the float is widened to double on return.
        float[] distance = new float[1];
        Location.distanceBetween(latA, lonA, latB, lonB, distance);
        return distance.length > 0 ? distance[0] : 0;
    }
    /**
     * 将百度或WGS84坐标转换为国家加密坐标(GCJ02)
     *
     * @param value 待转换坐标  coorType 0 WGS84, 1 百度
     * @return [0] lat [1] lon
     */
    @Nullable
    public static double[] convertToGCJ02(AbstractGps value) {
        // Both slots start at 0, so a coordinate type other than 0 or 1 skips both branches and
        // yields [0, 0] rather than null; null comes only from a failed conversion.
        double[] result = new double[2];
        if (value.getCoorType() == 1) {
            LatLng ll = BD09ToGCJ02(value.getLatitude(), value.getLongitude());
            if (ll == null) {
                return null;
            }
            result[0] = ll.latitude;
            result[1] = ll.longitude;
        } else if (value.getCoorType() == 0) {
            LatLng ll = wgs84ToGCJ02(value.getLatitude(), value.getLongitude());
            if (ll == null) {
                return null;
            }
            result[0] = ll.latitude;
            result[1] = ll.longitude;
        }
        return result;
    }

    /**
     * wgs84 转 GCJ02
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public static LatLng wgs84ToGCJ02(double latitude, double longitude) {
        // A new converter is built for each call, and the source type and the point must be set
        // before convert(), which returns the GCJ02 point.
        CoordinateConverter coordinateConverter = new CoordinateConverter(CommonInit.INSTANCE.getApplication());
        //CoordType.GPS 待转换坐标类型
        coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标点 LatLng类型
        coordinateConverter.coord(new LatLng(latitude, longitude));
        // 执行转换操作
        return coordinateConverter.convert();
    }

    /**
     * BD09 转 GCJ02
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public static LatLng BD09ToGCJ02(double latitude, double longitude) {
        // Same sequence as wgs84ToGCJ02, with BAIDU as the source type.
        CoordinateConverter coordinateConverter = new CoordinateConverter(CommonInit.INSTANCE.getApplication());
        //CoordType.BAIDU 待转换坐标类型
        coordinateConverter.from(CoordinateConverter.CoordType.BAIDU);
        // sourceLatLng待转换坐标点 LatLng类型
        coordinateConverter.coord(new LatLng(latitude, longitude));
        // 执行转换操作
        return coordinateConverter.convert();
    }
    /**
     * 获取经纬度对应的城市名
     */
    public static String getCity(double longitude, double latitude) {
        // The arguments are reordered here because location2Address takes latitude first. The
        // result is the address's locality, or null when there is no address or the locality is
        // empty.
        Address address = location2Address(latitude, longitude);
        if (address != null) {
            String city = address.getLocality();
            if (!TextUtils.isEmpty(city)) {
                return city;
            }
        }
        return null;
    }

    /**
     * 获取经纬度对应的城市名
     */
    public static String getCity(double longitude, double latitude, Locale locale) {
        // Same as the two-argument getCity, except that the lookup is made with the given locale.
        Address address = location2Address(latitude, longitude, locale);
        if (address != null) {
            String city = address.getLocality();
            if (!TextUtils.isEmpty(city)) {
                return city;
            }
        }
        return null;
    }

    /**
     * 经纬度换算成地址信息
     *
     * @param latitude  维度
     * @param longitude 经度
     * @return Address
     */
    public static Address location2Address(double latitude, double longitude) {
        LogUtils.d(TAG, "location2Address");
        // Requests one result through geocodeLocation, which queries the Geocoder with the
        // device's default locale.
        return geocodeLocation(latitude, longitude, 1);
    }

    /**
     * 经纬度换算成地址信息
     *
     * @param latitude  维度
     * @param longitude 经度
     * @return Address
     */
    public static Address location2Address(double latitude, double longitude, Locale locale) {
        LogUtils.d(TAG, "location2Address");
        // Delegates to the public four-argument overload with maxResult 1.
        return location2Address(latitude, longitude, 1, locale);
    }

    private static Address geocodeLocation(double latitude, double longitude, int maxResult) {
        LogUtils.d(TAG, "location2Address " + maxResult);
        if (latitude < -90.0 || latitude > 90.0) {
            LogUtils.e(TAG, "location2Address error", new IllegalArgumentException("latitude == " + latitude));
            return null;
        }

        if (longitude < -180.0 || longitude > 180.0) {
            LogUtils.e(TAG, "location2Address error", new IllegalArgumentException("latitude == " + latitude));
            return null;
        }
        // Geocoder.getFromLocation is synchronous and may go to the network, so this method blocks
        // its calling thread.
        Geocoder geocoder = new Geocoder(CommonInit.INSTANCE.getApplication(), Locale.getDefault());
        List<Address> list = null;
        // An IOException, such as one raised with no network or an unavailable service, or an
        // IllegalArgumentException, leaves list null and is only logged.
        try {
            list = geocoder.getFromLocation(latitude, longitude, maxResult);
        } catch (IOException e) {
            LogUtils.e(TAG, "location2Address error!!", e);
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "location2Address error!!", e);
        }
        // No results give null; otherwise only the first address is returned, even when maxResult
        // allows more.
        if (list == null || list.isEmpty() || list.size() <= 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Same validation, lookup and failure handling as geocodeLocation, but with a locale and
     * result count chosen by the caller; only the first address is still returned.
     */
    public static Address location2Address(double latitude, double longitude, int maxResult, Locale locale) {
        LogUtils.d(TAG, "location2Address " + maxResult);
        if (latitude < -90.0 || latitude > 90.0) {
            LogUtils.e(TAG, "location2Address error", new IllegalArgumentException("latitude == " + latitude));
            return null;
        }

        if (longitude < -180.0 || longitude > 180.0) {
            LogUtils.e(TAG, "location2Address error", new IllegalArgumentException("latitude == " + latitude));
            return null;
        }

        Geocoder geocoder = new Geocoder(CommonInit.INSTANCE.getApplication(), locale);
        List<Address> list = null;
        try {
            list = geocoder.getFromLocation(latitude, longitude, maxResult);
        } catch (IOException e) {
            LogUtils.e(TAG, "location2Address error!!", e);
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "location2Address error!!", e);
        }
        if (list == null || list.isEmpty() || list.size() <= 0) {
            return null;
        }
        return list.get(0);
    }

    public static void printAdress(Address address) {
        if (address == null) {
            LogUtils.d(TAG, "address is null.");
            return;
        }
        LogUtils.i(TAG, address.getFeatureName() + ", " + address.getLocality() + ", " + address.getAdminArea() + ", " + address.getCountryName());
        LogUtils.d(TAG, "locale:" + address.getLocale().getDisplayName());
        LogUtils.d(TAG, "Premises:" + address.getPremises());
        LogUtils.d(TAG, "Thoroughfare:" + address.getThoroughfare());
        LogUtils.d(TAG, "SubThoroughfare:" + address.getSubThoroughfare());
        LogUtils.d(TAG, "SubLocality:" + address.getSubLocality());
        LogUtils.d(TAG, "SubAdminArea:" + address.getSubAdminArea());
        LogUtils.d(TAG, "Url:" + address.getUrl());
        LogUtils.d(TAG, "Longitude:" + address.getLongitude());
        LogUtils.d(TAG, "Latitude:" + address.getLatitude());
        int i;
        // getMaxAddressLineIndex is -1 when there are no address lines, so the loop then runs zero
        // times; the bound is inclusive because the value is an index.
        for (i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            LogUtils.d(TAG, "addressLine " + i + ":" + address.getAddressLine(i));
        }
    }

    /**
     * 计算两个位置的距离
     *
     * @param lonA 第一个点的经度
     * @param latA 第一个点的纬度
     * @param lonB 第二个点的经度
     * @param latB 第二个点的纬度
     * @return 返回实际距离, 如果发生异常, 返回 Float.POSITIVE_INFINITY
     */
    public static float getDistanceAmapByFloat(double lonA, double latA, double lonB, double latB) {
        // Same range checks and infinity result as getDistance, but the distance in metres comes
        // from AMap's calculateLineDistance. LatLng takes latitude first, so the arguments are
        // swapped.
        if (latA < -90.0 || latA > 90.0 || latB < -90.0 || latB > 90.0) {
            LogUtils.e(TAG, "location2Address error", new IllegalArgumentException("latitude"));
            return Float.POSITIVE_INFINITY;
        }
        if (lonA < -180.0 || lonA > 180.0 || lonB < -180.0 || lonB > 180.0) {
            LogUtils.e(TAG, "location2Address error", new IllegalArgumentException("longitude"));
            return Float.POSITIVE_INFINITY;
        }
        if (lonA == lonB && latA == latB) {
            return 0;
        }
        return AMapUtils.calculateLineDistance(new LatLng(latA, lonA), new LatLng(latB, lonB));
    }

    /**
     * 计算两个位置的距离
     * @param lonA 第一个点的经度
     * @param latA 第一个点的纬度
     * @param lonB 第二个点的经度
     * @param latB 第二个点的纬度
     * @return 返回实际距离, 如果发生异常, 返回 Float.POSITIVE_INFINITY
     */
    public static double getDistanceAmap(double lonA, double latA, double lonB, double latB) {
        // The float result is widened to double, and infinity stays infinity.
        return getDistanceAmapByFloat(lonA, latA, lonB, latB);
    }

    /**
     * 判断gps坐标点是否在国外
     *
     * @param latitude  维度
     * @param longitude 经度
     * @return true 国外
     */
    public static boolean isOutSide(Context context, double latitude, double longitude) {
        // No range check is made here. The method returns true when AMap reports no map data at
        // the point, and that is how "outside" is decided.
        CoordinateConverter coordinateConverter = new CoordinateConverter(context);
        return !coordinateConverter.isAMapDataAvailable(latitude, longitude);
    }
}
