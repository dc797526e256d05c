/*
 * Reads city and weather records from the weather content provider through a ContentResolver and
 * packs them into the weather SDK's bean types. queryWeatherInfo is the entry point. It lists the
 * saved cities ordered by orderid and picks up to two of them into result slots 0 and 1, using the
 * city flag bits and the location state from getLbsState. It then calls fillWeatherInfo for each
 * slot, which runs one or more provider queries per info flag bit. The city, live, hourly and
 * daily queries choose their projection by asking WeatherSdkUtils about the installed provider
 * version, so a column list and the code that reads cursor positions from it must change together.
 * Each query method catches its own exceptions, logs them and returns null or an empty list
 * instead of throwing.
 */
package com.vivo.framework.devices.weather;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.weathersdk.bean.info.AirBean;
import com.vivo.weathersdk.bean.info.AlertBean;
import com.vivo.weathersdk.bean.info.CityBean;
import com.vivo.weathersdk.bean.info.DayBean;
import com.vivo.weathersdk.bean.info.DetailBean;
import com.vivo.weathersdk.bean.info.HourBean;
import com.vivo.weathersdk.bean.info.IndexBean;
import com.vivo.weathersdk.bean.info.LiveBean;
import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.weathersdk.bean.param.AppointedCity;
import com.vivo.weathersdk.bean.param.AppointedInfo;
import com.vivo.weathersdk.bean.result.WeatherInfoResult;
import com.vivo.framework.interfaces.IWeatherBase;
import com.vivo.framework.utils.weather.DBUtils;
import com.vivo.framework.utils.weather.WeatherSdkUtils;
import com.vivo.health.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only the context, its resolver and fixed projection and selection strings; no query result
 * is cached, so every call goes back to the provider.
 */
public class WeatherBaseImpl implements IWeatherBase {

    private static final String TAG = "WeatherBaseImpl";
    public Context context;
    /**
     * Both fields are set once in the constructor, and every query below goes through this
     * resolver.
     */
    public ContentResolver contentResolver;
    /**
     * Strips spaces from the city, higher city and province columns with SQL replace() and matches
     * each one against a LIKE pattern; the string has three ? placeholders, so a query using it
     * needs three selection arguments.
     */
    public final String cityMatchSelection = "replace(city,' ','')like ? "
            + "or replace(higher_city,' ','')like ? "
            + "or replace(province,' ','')like ?";
    /**
     * English-name counterpart of cityMatchSelection, with the same three-placeholder rule.
     */
    public final String cityEnMatchSelection = "replace(city_en,' ','') like ? "
            + "or replace(higher_city_en,' ','') like ? "
            + "or replace(province_en,' ','')like ?";
    /**
     * Ten identifier, name and timezone columns, with a native and an English variant each for
     * city, higher city, province and country.
     */
    public final String[] cityColumns =
            {"area_id", "city", "city_en",
                    "higher_city", "higher_city_en",
                    "province", "province_en",
                    "country", "country_en",
                    "timezone"};
    /**
     * One city-table projection per provider tier. queryWeatherInfo picks one by version, and
     * readCityBean then reads that cursor by position, so the order inside each array is part of
     * the contract with readCityBean. Index 3 is "local" in all four arrays, and each one contains
     * "added"; queryWeatherInfo relies on both when it inspects the first row.
     */
    public final String[] legacyCityColumns =
            {"area_id", "city", "timezone", "local", "recommend", "added", "uvindex"};
    /**
     * Tier used when the provider reports double-weather support but passes neither numeric
     * threshold; uvindex sits at index 11, which readCityBean converts with toUvLevel.
     */
    public final String[] doubleWeatherCityColumns =
            {"area_id", "city", "timezone", "local", "recommend", "noticemark",
                    "widgt_selected", "countrycode", "parent_id", "parent_city", "added", "uvindex"};
    /**
     * Tier for the 6022 threshold; index 13 holds the raw uvindex, which readCityBean turns into a
     * level.
     */
    public final String[] pm25CityColumns =
            {"area_id", "city", "timezone", "local", "recommend", "noticemark",
                    "widgt_selected", "countrycode", "parent_id", "parent_city", "uvIndexUrl",
                    "pm25Url", "added", "uvindex"};
    /**
     * Tier for the 70000 threshold; index 13 holds uvIndexLevel, which readCityBean passes through
     * directly without toUvLevel.
     */
    public final String[] uvLevelCityColumns =
            {"area_id", "city", "timezone", "local", "recommend", "noticemark",
                    "widgt_selected", "countrycode", "parent_id", "parent_city", "uvIndexUrl",
                    "pm25Url", "added", "uvIndexLevel"};

    /**
     * The resolver is fetched once here; the context is kept for the version checks made on every
     * query.
     */
    public WeatherBaseImpl(Context context) {
        this.context = context;
        contentResolver = context.getContentResolver();
    }

    /**
     * The result code is 1 when either argument is null. Otherwise it is 0 when a requested slot
     * was filled, 3 when a requested slot had no city row, and 4 when both slots were requested
     * but only one city row was found. Slot 0 is settled before slot 1, so the later assignment
     * wins. With slot 0 found and slot 1 missing, the code goes 3 and then 4. With slot 0 missing
     * and slot 1 found, it goes 3, then 0, then 4. If neither flag bit is set, the code keeps
     * whatever WeatherInfoResult starts with.
     */
    @Override
    public WeatherInfoResult queryWeatherInfo(AppointedCity appointedCity,
                                              AppointedInfo appointedInfo) {
        WeatherInfoResult weatherInfoResult = new WeatherInfoResult();
        // Keys match the slots: 0 for city flag bit 1 and 1 for bit 2. The map is attached to the
        // result only once some slot gets a WeatherInfo.
        Map<Integer, WeatherInfo> weatherInfoMap = new HashMap<>();
        if (appointedCity != null && appointedInfo != null) {
            // Holds the city row chosen for each slot. It is filled inside the try, so a failure
            // part way through still leaves any slot already read usable below.
            Map<Integer, CityBean> hashMap = new HashMap<>();
            Cursor cursor = null;
            try {
                Uri uri = DBUtils.CITY_URI;
                // Thresholds are tried highest first, so the newest projection the provider
                // supports wins. readCityBean repeats the same checks in the same order; the two
                // must stay aligned, or its positional reads pick the wrong columns.
                if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(context, 70000)) {
                    cursor = contentResolver.query(uri,
                            uvLevelCityColumns, null, null,
                            "orderid");
                } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(context, 6022)) {
                    cursor = contentResolver.query(uri,
                            pm25CityColumns, null, null,
                            "orderid");
                } else if (WeatherSdkUtils.isWeatherProviderVersionSuportDoubleWeather(context)) {
                    cursor = contentResolver.query(uri,
                            doubleWeatherCityColumns, null, null,
                            "orderid");
                } else {
                    cursor = contentResolver.query(uri,
                            legacyCityColumns, null, null,
                            "orderid");
                }

                if (cursor != null) {
                    // Fetched before any row is read. Only the value 0 changes the row choice
                    // below, so 1 and the error value -1 both take the plain positional path.
                    int lbStat = getLbsState();
                    // Defaults used when the cursor is empty. isloc true and isadd false send a
                    // location-off lookup into the skip branch, where moveToPosition then fails
                    // and no slot is filled.
                    boolean isloc = true;
                    boolean isadd = false;
                    if (cursor.moveToFirst()) {
                        // Only the first row is inspected. Column index 3 is "local" in every
                        // projection, while "added" is looked up by name because its index differs
                        // between projections (12, 10 or 5).
                        isloc = "local".equals(cursor.getString(3));
                        isadd = "1".equals(cursor.getString(cursor.getColumnIndex("added")));
                    }
                    if (lbStat == 0) {
                        // location is off: a leading local row that was not added by the user is skipped
                        if (isloc && !isadd) {
                            // Example: rows [local not added, A, B] with location off and city
                            // flag 3 put A in slot 0 and B in slot 1. With location on, the same
                            // rows would put the local row in slot 0 and A in slot 1.
                            if ((appointedCity.getCityFlag() & 1) == 1) {
                                // moveToPosition returns false when that row does not exist, so
                                // the slot stays absent and is reported later as code 3.
                                if (cursor.moveToPosition(1)) {
                                    CityBean cityBean = readCityBean(cursor);
                                    hashMap.put(0, cityBean);
                                }
                            }
                            if ((appointedCity.getCityFlag() & 2) == 2) {
                                if (cursor.moveToPosition(2)) {
                                    CityBean cityBean = readCityBean(cursor);
                                    hashMap.put(1, cityBean);
                                }
                            }
                        } else {
                            // The leading row was added by the user or is not the local entry, so
                            // the slots map straight onto positions 0 and 1.
                            if ((appointedCity.getCityFlag() & 1) == 1) {
                                if (cursor.moveToPosition(0)) {
                                    CityBean cityBean = readCityBean(cursor);
                                    hashMap.put(0, cityBean);
                                }
                            }
                            if ((appointedCity.getCityFlag() & 2) == 2) {
                                if (cursor.moveToPosition(1)) {
                                    CityBean cityBean = readCityBean(cursor);
                                    hashMap.put(1, cityBean);
                                }
                            }
                        }
                    } else {
                        // Location state is not 0, which includes the -1 returned when it could
                        // not be read. Positions 0 and 1 map to the slots even if row 0 is the
                        // local entry.
                        if ((appointedCity.getCityFlag() & 1) == 1) {
                            if (cursor.moveToPosition(0)) {
                                CityBean cityBean = readCityBean(cursor);
                                hashMap.put(0, cityBean);
                            }
                        }
                        if ((appointedCity.getCityFlag() & 2) == 2) {
                            if (cursor.moveToPosition(1)) {
                                CityBean cityBean = readCityBean(cursor);
                                hashMap.put(1, cityBean);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any provider or cursor error is only logged; the checks below then report the
                // missing slots as code 3.
                LogUtils.e(TAG, "getCityInfoById exception:" + e.getMessage());
            } finally {
                // The cursor is closed before any weather query runs, so fillWeatherInfo works
                // only from the CityBean values already copied out of it.
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Each requested slot runs its own set of provider queries, keyed on the chosen city's
            // id and name.
            if ((appointedCity.getCityFlag() & 1) == 1) {
                CityBean cityBean = hashMap.get(0);
                if (cityBean != null) {
                    WeatherInfo weatherInfo = new WeatherInfo();
                    weatherInfo.setCityBean(cityBean);
                    // fillWeatherInfo returns the same object it was given, filled according to
                    // the info flag bits.
                    weatherInfo = fillWeatherInfo(weatherInfo, cityBean.getCityId(),
                            cityBean.getCityName(), appointedInfo.getInfoFlag());
                    weatherInfoMap.put(0, weatherInfo);
                    weatherInfoResult.setCode(0);
                    weatherInfoResult.setWeatherInfos(weatherInfoMap);
                } else {
                    weatherInfoResult.setCode(3);
                }
            }

            if ((appointedCity.getCityFlag() & 2) == 2) {
                CityBean cityBean = hashMap.get(1);
                if (cityBean != null) {
                    WeatherInfo weatherInfo = new WeatherInfo();
                    weatherInfo.setCityBean(cityBean);
                    weatherInfo = fillWeatherInfo(weatherInfo, cityBean.getCityId(),
                            cityBean.getCityName(), appointedInfo.getInfoFlag());
                    weatherInfoMap.put(1, weatherInfo);
                    weatherInfoResult.setCode(0);
                    weatherInfoResult.setWeatherInfos(weatherInfoMap);
                } else {
                    weatherInfoResult.setCode(3);
                }
            }

            // Overrides the per-slot codes. With both bits set and exactly one entry in hashMap,
            // the result is 4 whichever slot was the one found.
            if ((appointedCity.getCityFlag() & 1) == 1
                    && (appointedCity.getCityFlag() & 2) == 2
                    && hashMap.size() == 1) {
                weatherInfoResult.setCode(4);
            }

            return weatherInfoResult;
        } else {
            // A null city or info parameter returns at once with code 1, and no provider query is
            // made.
            weatherInfoResult.setCode(1);
            return weatherInfoResult;
        }
    }

    @Override
    public List<String[]> getCityList() {
        List<String[]> list = new ArrayList<>();
        Cursor cursor = null;
        int lbsState = getLbsState();
        if (lbsState == 1) {
            try {
                // The projection is a single array element naming both columns, and the rows are
                // then read at index 0 and index 1.
                cursor = contentResolver.query(DBUtils.CITY_URI, new String[]{"area_id,city"},
                        "local!=?", new String[]{"local"},
                        "orderid");
                // The moveToFirst check guards the do-while, so an empty cursor adds nothing.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        list.add(new String[]{cursor.getString(0), cursor.getString(1)});
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "getAllCitysExceptLoc exception1:" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            try {
                // When location is off or unknown, only cities the user added are kept. The
                // selection has no placeholder, so selectionArgs is null.
                cursor = contentResolver.query(DBUtils.CITY_URI,
                        new String[]{"area_id,city"}, "added=1", null,
                        "orderid");
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        list.add(new String[]{cursor.getString(0), cursor.getString(1)});
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "getAllCitysExceptLoc exception2:" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * Reads live conditions for one city from the city table, matching on both area_id and city.
     * It builds a LiveBean from the first matching row only. Three provider tiers use ever shorter
     * projections, and fields a tier lacks are filled from values it has. Returns null when no row
     * matches, the cursor is null or any exception occurs.
     */
    public final LiveBean queryLiveInfo(String areaId, String cityName) {
        LogUtils.d(TAG, "getLiveInfoByIdAndCity cityId:" + areaId + ", city:" + cityName);
        Cursor cursor = null;
        try {
            if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(context, 73002)) {
                String[] columns = new String[]{"condition_real", "temp", "icon", "background",
                        "releasetime", "mobilelink", "last_hour_temp", "currentdate",
                        "countryname", "new_bg", "updatetime", "invalid", "condition_real_code",
                        "uvindex", "new_icon"};
                String selection = "area_id=? and city=?";
                String[] selectionArgs = new String[]{areaId, cityName};
                cursor = contentResolver.query(DBUtils.CITY_URI, columns, selection, selectionArgs,
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    String condition = cursor.getString(0);
                    String temp = cursor.getString(1);
                    int icon = cursor.getInt(2);
                    int background = cursor.getInt(3);
                    String releasetime = cursor.getString(4);
                    String mobileLink = cursor.getString(5);
                    String lastHourTemp = cursor.getString(6);
                    String currentDate = cursor.getString(7);
                    String countryName = cursor.getString(8);
                    int newBackground = cursor.getInt(9);
                    String updateTime = cursor.getString(10);
                    int invalid = cursor.getInt(11);
                    String conditionCode = cursor.getString(12);
                    int uvIndex = cursor.getInt(13);
                    int newIcon = cursor.getInt(14);
                    LiveBean liveBean = new LiveBean(condition, temp, icon, background, releasetime,
                            mobileLink, lastHourTemp, currentDate, countryName, newBackground,
                            updateTime, invalid, conditionCode, uvIndex, newIcon);
                    // Returning inside the try still runs the finally block, so the cursor is
                    // closed on this path too.
                    return liveBean;
                }
            } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(context, 6000)) {
                String[] columns = new String[]{"condition_real", "temp", "icon", "background",
                        "releasetime", "mobilelink", "last_hour_temp", "currentdate", "countryname",
                        "new_bg", "updatetime", "invalid", "condition_real_code", "uvindex"};
                String selection = "area_id=? and city=?";
                String[] selectionArgs = new String[]{areaId, cityName};
                cursor = contentResolver.query(DBUtils.CITY_URI, columns, selection, selectionArgs,
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    String condition = cursor.getString(0);
                    String temp = cursor.getString(1);
                    int icon = cursor.getInt(2);
                    int background = cursor.getInt(3);
                    String releasetime = cursor.getString(4);
                    String mobileLink = cursor.getString(5);
                    String lastHourTemp = cursor.getString(6);
                    String currentDate = cursor.getString(7);
                    String countryName = cursor.getString(8);
                    int newBackground = cursor.getInt(9);
                    String updateTime = cursor.getString(10);
                    int invalid = cursor.getInt(11);
                    String conditionCode = cursor.getString(12);
                    int uvIndex = cursor.getInt(13);
                    // This tier has no new_icon column, so the plain icon is passed a second time
                    // in the new-icon position.
                    LiveBean liveBean = new LiveBean(condition, temp, icon, background, releasetime,
                            mobileLink, lastHourTemp, currentDate, countryName, newBackground,
                            updateTime, invalid, conditionCode, uvIndex, icon);
                    return liveBean;
                }
            } else {
                // The oldest tier reads just six columns and uses the shorter LiveBean
                // constructor, again passing icon for the new-icon argument.
                String[] columns = new String[]{"condition_real", "temp", "icon", "background",
                        "releasetime", "mobilelink"};
                String selection = "area_id=? and city=?";
                String[] selectionArgs = new String[]{areaId, cityName};
                cursor = contentResolver.query(DBUtils.CITY_URI, columns, selection,
                        selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String condition = cursor.getString(0);
                    String temp = cursor.getString(1);
                    int icon = cursor.getInt(2);
                    int background = cursor.getInt(3);
                    String releasetime = cursor.getString(4);
                    String mobileLink = cursor.getString(5);
                    LiveBean liveBean = new LiveBean(condition, temp, icon, background, releasetime,
                            mobileLink, icon);
                    return liveBean;
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getLiveInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Reads every hourly row for one city from the hour table, in provider order, as HourBeans.
     * Returns null, not an empty list, when no row exists or the query fails. The tiers are
     * checked newest first: 73002 adds new_pic, 6022 adds pm25_index, the 4022 check adds prob,
     * and the oldest reads five columns.
     */
    public final List<HourBean> queryHourInfos(String areaId, String cityName) {
        LogUtils.d(TAG, "getHourInfoByIdAndCity cityId:" + areaId + ", city:" + cityName);
        List<HourBean> hourBeanList = null;
        Cursor cursor = null;
        try {
            if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(context, 73002)) {
                String[] columns = new String[]{"time", "temp", "pic", "count", "mobilelink",
                        "prob", "pm25_index", "new_pic"};
                String selection = "area_id=? and city=?";
                String[] selectionArgs = new String[]{areaId, cityName};
                cursor = contentResolver.query(DBUtils.HOUR_URI, columns, selection, selectionArgs,
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    // The list is created only after moveToFirst succeeds, which is why a city
                    // with no hourly rows yields null.
                    hourBeanList = new ArrayList<HourBean>();
                    do {
                        String localTime = cursor.getString(0);
                        String tempeRature = cursor.getString(1);
                        int weatherDesc = cursor.getInt(2);
                        int count = cursor.getInt(3);
                        String mobileLink = cursor.getString(4);
                        String prob = cursor.getString(5);
                        String pm25Index = cursor.getString(6);
                        int newWeatherDesc = cursor.getInt(7);
                        HourBean hourBean = new HourBean(localTime, tempeRature, weatherDesc, count,
                                mobileLink, prob, pm25Index, newWeatherDesc);
                        hourBeanList.add(hourBean);
                    } while (cursor.moveToNext());

                }
            } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(context, 6022)) {
                String[] columns = new String[]{"time", "temp", "pic", "count", "mobilelink",
                        "prob", "pm25_index"};
                String selection = "area_id=? and city=?";
                String[] selectionArgs = new String[]{areaId, cityName};
                cursor = contentResolver.query(DBUtils.HOUR_URI, columns, selection, selectionArgs,
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    hourBeanList = new ArrayList<HourBean>();
                    do {
                        String localTime = cursor.getString(0);
                        String tempeRature = cursor.getString(1);
                        int weatherDesc = cursor.getInt(2);
                        int count = cursor.getInt(3);
                        String mobileLink = cursor.getString(4);
                        String prob = cursor.getString(5);
                        String pm25Index = cursor.getString(6);
                        // No new_pic at this tier, so the pic code doubles as the new weather
                        // description.
                        HourBean hourBean = new HourBean(localTime, tempeRature, weatherDesc, count,
                                mobileLink, prob, pm25Index, weatherDesc);
                        hourBeanList.add(hourBean);
                    } while (cursor.moveToNext());

                }
            } else if (WeatherSdkUtils.isWeatherProviderVersionAbove4022(context)) {
                String[] columns = new String[]{"time", "temp", "pic", "count", "mobilelink", "prob"};
                String selection = "area_id=? and city=?";
                String[] selectionArgs = new String[]{areaId, cityName};
                cursor = contentResolver.query(DBUtils.HOUR_URI, columns, selection, selectionArgs,
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    hourBeanList = new ArrayList<HourBean>();
                    do {
                        String localTime = cursor.getString(0);
                        String tempeRature = cursor.getString(1);
                        int weatherDesc = cursor.getInt(2);
                        int count = cursor.getInt(3);
                        String mobileLink = cursor.getString(4);
                        String prob = cursor.getString(5);
                        HourBean hourBean = new HourBean(localTime, tempeRature, weatherDesc, count,
                                mobileLink, prob, weatherDesc);
                        hourBeanList.add(hourBean);
                    } while (cursor.moveToNext());

                }
            } else {
                String[] columns = new String[]{"time", "temp", "pic", "count", "mobilelink"};
                String selection = "area_id=? and city=?";
                String[] selectionArgs = new String[]{areaId, cityName};
                cursor = contentResolver.query(DBUtils.HOUR_URI, columns, selection, selectionArgs,
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    hourBeanList = new ArrayList<HourBean>();
                    do {
                        String localTime = cursor.getString(0);
                        String tempeRature = cursor.getString(1);
                        int weatherDesc = cursor.getInt(2);
                        int count = cursor.getInt(3);
                        String mobileLink = cursor.getString(4);
                        HourBean hourBean = new HourBean(localTime, tempeRature, weatherDesc, count,
                                mobileLink, weatherDesc);
                        hourBeanList.add(hourBean);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getHourInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hourBeanList;
    }

    /**
     * Reads all forecast rows for one city as DayBeans, in provider order, and returns null when
     * there are none or on error. The tiers are 73002 with new_icon, the 4022 check with prob, and
     * an oldest tier with neither.
     */
    public final List<DayBean> queryDayInfos(String areaId, String cityName) {
        LogUtils.d(TAG, "getDayInfoByIdAndCity cityId:" + areaId + ", city:" + cityName);
        Cursor cursor = null;
        List<DayBean> dayBeans = null;
        try {
            if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(context, 73002)) {
                String[] columns = new String[]{"date", "week", "high", "low", "prob", "mobilelink",
                        "condition", "icon", "new_icon"};
                String selection = "area_id=? and city=?";
                String[] selectionArgs = new String[]{areaId, cityName};
                cursor = contentResolver.query(DBUtils.FORECAST_URI,
                        columns, selection, selectionArgs, null);

                if (cursor != null && cursor.moveToFirst()) {
                    dayBeans = new ArrayList<DayBean>();
                    do {
                        String date = cursor.getString(0);
                        String week = cursor.getString(1);
                        String high = cursor.getString(2);
                        String low = cursor.getString(3);
                        String prob = cursor.getString(4);
                        String mobileLink = cursor.getString(5);
                        String condition = cursor.getString(6);
                        int icon = cursor.getInt(7);
                        int newIcon = cursor.getInt(8);
                        DayBean dayBean = new DayBean(date, week, high, low, prob, mobileLink,
                                condition, icon, newIcon);
                        dayBeans.add(dayBean);
                    } while (cursor.moveToNext());
                }
            } else if (WeatherSdkUtils.isWeatherProviderVersionAbove4022(context)) {
                String[] columns = new String[]{"date", "week", "high", "low", "prob", "mobilelink",
                        "condition", "icon"};
                String selection = "area_id=? and city=?";
                String[] selectionArgs = new String[]{areaId, cityName};
                cursor = contentResolver.query(DBUtils.FORECAST_URI,
                    columns, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    dayBeans = new ArrayList<DayBean>();
                    do {
                        String date = cursor.getString(0);
                        String week = cursor.getString(1);
                        String high = cursor.getString(2);
                        String low = cursor.getString(3);
                        String prob = cursor.getString(4);
                        String mobileLink = cursor.getString(5);
                        String condition = cursor.getString(6);
                        int icon = cursor.getInt(7);
                        // icon repeats in the new-icon position because this tier has no new_icon
                        // column.
                        DayBean dayBean = new DayBean(date, week, high, low, prob, mobileLink,
                                condition, icon, icon);
                        dayBeans.add(dayBean);
                    } while (cursor.moveToNext());
                }
            } else {
                // The oldest projection has no prob column, so every later index shifts down by
                // one: mobilelink is 4, condition 5 and icon 6.
                String[] columns = new String[]{"date", "week", "high", "low", "mobilelink",
                        "condition", "icon"};
                String selection = "area_id=? and city=?";
                String[] selectionArgs = new String[]{areaId, cityName};
                cursor = contentResolver.query(DBUtils.FORECAST_URI,
                        columns, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    dayBeans = new ArrayList<DayBean>();
                    do {
                        String date = cursor.getString(0);
                        String week = cursor.getString(1);
                        String high = cursor.getString(2);
                        String low = cursor.getString(3);
                        String mobileLink = cursor.getString(4);
                        String condition = cursor.getString(5);
                        int icon = cursor.getInt(6);
                        // A missing precipitation probability becomes an empty string rather than
                        // null.
                        DayBean dayBean = new DayBean(date, week, high, low, "", mobileLink,
                                condition, icon, icon);
                        dayBeans.add(dayBean);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getDayInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dayBeans;
    }

    /**
     * Builds one DetailBean from two tables: sun, feels-like, humidity and wind from the first
     * forecast row, then pressure from the city table. Returns null only when both lookups yield
     * nothing.
     */
    public final DetailBean queryDetailInfo(String areaId, String cityName) {
        LogUtils.d(TAG, "getDetailInfoByIdAndCity cityId:" + areaId + ", city:" + cityName);
        Cursor cursor = null;
        DetailBean detailBean = null;
        try {
            String[] columns = new String[]{"sunrise", "sunset", "feelslike", "humidity",
                    "direction", "wind", "wind_power_code"};
            String selection = "area_id=? and city=?";
            String[] selectionArgs = new String[]{areaId, cityName};
            cursor = contentResolver.query(DBUtils.FORECAST_URI, columns, selection,
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                String sunrise = cursor.getString(0);
                String sunset = cursor.getString(1);
                String feelsLike = cursor.getString(2);
                String humidity = cursor.getString(3);
                String direction = cursor.getString(4);
                String wind = cursor.getString(5);
                int wind_power_code = cursor.getInt(6);
                // Pressure is left empty here because it comes from the second query.
                detailBean = new DetailBean(sunrise, sunset, feelsLike, humidity, direction,
                        wind, "", wind_power_code);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getDetailInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The second query runs even if the first one failed or found no row, so pressure alone
        // can still produce a bean.
        try {
            String[] columns =  new String[]{"pressure"};
            String selection = "area_id=? and city=?";
            String[] selectionArgs = new String[]{areaId, cityName};
            // The cursor variable is reused; the first cursor was already closed in the finally
            // above.
            cursor = contentResolver.query(DBUtils.CITY_URI, columns, selection,
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                String pressure = cursor.getString(0);
                if (detailBean != null) {
                    detailBean.setPresure(pressure);
                } else {
                    // Fallback bean with empty strings for the forecast fields, -1 as the wind
                    // power code and only the pressure filled.
                    detailBean = new DetailBean("", "", "",
                            "", "", "", pressure, -1);
                }
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "getDetailInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return detailBean;
    }

    /**
     * Returns air quality from the first matching row of the air table, or null when there is none
     * or on error. level_code is read as an int and the other values as strings.
     */
    public final AirBean queryAirInfo(String areaId, String cityName) {
        LogUtils.d(TAG, "getAirInfoByIdAndCity cityId:" + areaId + ", city:" + cityName);
        Cursor cursor = null;
        AirBean airBean = null;
        try {
            String[] columns = new String[]{"level_code", "level", "aqi", "pm25", "mobilelink"};
            String selection = "area_id=? and city=?";
            String[] selectionArgs = new String[]{areaId, cityName};
            cursor = contentResolver.query(DBUtils.AIR_URI, columns, selection,
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int levelCode = cursor.getInt(0);
                String level = cursor.getString(1);
                String aqi = cursor.getString(2);
                String pm25 = cursor.getString(3);
                String mobileLink = cursor.getString(4);
                airBean = new AirBean(levelCode, level, aqi, pm25, mobileLink);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getAirInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return airBean;
    }

    /**
     * Returns only the first matching alert row, or null; queryAlertInfoList returns all of them.
     */
    public final AlertBean queryAlertInfo(String areaId, String cityName) {
        LogUtils.d(TAG, "getAlertInfoByIdAndCity cityId:" + areaId + ", city:" + cityName);
        Cursor cursor = null;
        AlertBean alertBean = null;
        try {
            String[] columns = new String[]{"type", "level", "description", "content",
                    "publisher"};
            String selection = "area_id=? and city=?";
            String[] selectionArgs = new String[]{areaId, cityName};
            cursor = contentResolver.query(DBUtils.ALERT_URI, columns, selection,
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                String type = cursor.getString(0);
                String level = cursor.getString(1);
                String description = cursor.getString(2);
                String content = cursor.getString(3);
                String publisher = cursor.getString(4);
                alertBean = new AlertBean(type, level, description, content, publisher);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getAlertInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return alertBean;
    }

    /**
     * Turns a single index-table row into three IndexBeans with type codes 1, 2 and 3 for the
     * dress, comfort and spf groups, added in that order. Returns null when there is no row or on
     * error; any later rows are ignored.
     */
    public final List<IndexBean> queryIndexInfos(String areaId, String cityName) {
        LogUtils.d(TAG, "getIndexInfoByIdAndCity cityId:" + areaId + ", city:" + cityName);
        Cursor cursor = null;
        List<IndexBean> indexBeanList = null;
        try {
            String[] columns = new String[]{"dress_index", "dress_category", "dress_details",
                    "comfort_index", "comfort_category", "comfort_details",
                    "spf_index", "spf_category", "spf_details"};
            String selection = "area_id=? and city=?";
            String[] selectionArgs = new String[]{areaId, cityName};
            cursor = contentResolver.query(DBUtils.INDEX_URI, columns, selection,
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int dressIndex = cursor.getInt(0);
                String dressCategory = cursor.getString(1);
                String dressDetails = cursor.getString(2);
                int comfortIndex = cursor.getInt(3);
                String comfortCategory = cursor.getString(4);
                String comfortDetails = cursor.getString(5);
                int spfIndex = cursor.getInt(6);
                String spfCategory = cursor.getString(7);
                String spfDetails = cursor.getString(8);
                indexBeanList = new ArrayList<IndexBean>();
                IndexBean dressIndexBean = new IndexBean(1, dressIndex, dressCategory,
                        dressDetails);
                IndexBean comfortIndexBean = new IndexBean(2, comfortIndex,
                        comfortCategory, comfortDetails);
                IndexBean spfIndexBean = new IndexBean(3, spfIndex, spfCategory,
                        spfDetails);
                indexBeanList.add(dressIndexBean);
                indexBeanList.add(comfortIndexBean);
                indexBeanList.add(spfIndexBean);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getIndexInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return indexBeanList;
    }

    /**
     * Collects every alert row for the city. Unlike the hourly and daily queries, it returns an
     * empty list rather than null when nothing matches or the query fails.
     */
    public final List<AlertBean> queryAlertInfoList(String areaId, String cityName) {
        LogUtils.d(TAG, "getAlertListInfoByIdAndCity cityId:" + areaId + ", city:" + cityName);
        List<AlertBean> alertBeans = new ArrayList<AlertBean>();
        Cursor cursor = null;
        try {
            String[] columns = new String[]{"type", "level", "description", "content", "publisher"};
            String selection = "area_id=? and city=?";
            String[] selectionArgs = new String[]{areaId, cityName};
            cursor = contentResolver.query(DBUtils.ALERT_URI, columns, selection,
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String type = cursor.getString(0);
                    String level = cursor.getString(1);
                    String description = cursor.getString(2);
                    String content = cursor.getString(3);
                    String publisher = cursor.getString(4);
                    AlertBean alertBean = new AlertBean(type, level, description, content, publisher);
                    alertBeans.add(alertBean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getAlertListInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return alertBeans;
    }

    /**
     * Maps a raw UV index to a level from 1 to 5 using half-open ranges: 0–2 gives 1, 3–5 gives 2,
     * 6–7 gives 3, 8–10 gives 4, and 11 or more gives 5. For example, 7 falls in [6, 8) and
     * returns 3, and 11 returns 5. Negative input matches no range and returns -1.
     */
    public final int toUvLevel(int uvIndex) {
        if (uvIndex >= 0 && uvIndex < 3) {
            return 1;
        } else if (uvIndex >= 3 && uvIndex < 6) {
            return 2;
        } else if (uvIndex >= 6 && uvIndex < 8) {
            return 3;
        } else if (uvIndex >= 8 && uvIndex < 11) {
            return 4;
        } else if (uvIndex >= 11) {
            return 5;
        }
        return -1;
    }

    /**
     * Builds a CityBean from the row the cursor is already on; the caller must position it first.
     * It reads purely by column index, so it depends on queryWeatherInfo having used the
     * projection for the same version branch, which is why the version checks are repeated here in
     * the same order. Cursor errors are not caught here and propagate to the caller's catch.
     */
    public final CityBean readCityBean(Cursor cursor) {
        CityBean cityBean;
        if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(context, 70000)) {
            String cityId = cursor.getString(0);
            String cityName = cursor.getString(1);
            String cityNameEn = cursor.getString(2);
            boolean isLocation = "local".equals(cursor.getString(3));
            boolean isRecommend = "recommend_auto".equals(cursor.getString(4));
            boolean isAdded = "1".equals(cursor.getString(5));
            boolean isSelected = "widgt_selected".equals(cursor.getString(6));
            String higherCity = cursor.getString(7);
            String higherCityEn = cursor.getString(8);
            String province = cursor.getString(9);
            String provinceEn = cursor.getString(10);
            String country = cursor.getString(11);
            String countryEn = cursor.getString(12);
            // At this tier the provider already supplies a level, so it is passed through
            // unchanged.
            int uvLevel = cursor.getInt(13);
            return new CityBean(cityId, cityName, cityNameEn, isLocation, isRecommend, isAdded, isSelected,
                    higherCity, higherCityEn, province, provinceEn, country, countryEn, uvLevel);

        } else if (WeatherSdkUtils.isWeatherProviderVersionAboveTarget(context, 6022)) {
            String cityId = cursor.getString(0);
            String cityName = cursor.getString(1);
            String cityNameEn = cursor.getString(2);
            boolean isLocation = "local".equals(cursor.getString(3));
            boolean isRecommend = "recommend_auto".equals(cursor.getString(4));
            boolean isAdded = "1".equals(cursor.getString(5));
            boolean isSelected = "widgt_selected".equals(cursor.getString(6));
            String higherCity = cursor.getString(7);
            String higherCityEn = cursor.getString(8);
            String province = cursor.getString(9);
            String provinceEn = cursor.getString(10);
            String country = cursor.getString(11);
            String countryEn = cursor.getString(12);
            int uvIndex = cursor.getInt(13);
            // The raw index is converted; for example, a stored 4 becomes level 2.
            int uvLevel = toUvLevel(uvIndex);
            return new CityBean(cityId, cityName, cityNameEn, isLocation, isRecommend, isAdded, isSelected,
                    higherCity, higherCityEn, province, provinceEn, country, countryEn, uvLevel);

        } else if (WeatherSdkUtils.isWeatherProviderVersionSuportDoubleWeather(context)) {
            String cityId = cursor.getString(0);
            String cityName = cursor.getString(1);
            String cityNameEn = cursor.getString(2);
            boolean isLocation = "local".equals(cursor.getString(3));
            boolean isRecommend = "recommend_auto".equals(cursor.getString(4));
            boolean isAdded = "1".equals(cursor.getString(5));
            boolean isSelected = "widgt_selected".equals(cursor.getString(6));
            String higherCity = cursor.getString(7);
            String higherCityEn = cursor.getString(8);
            String province = cursor.getString(9);
            String provinceEn = cursor.getString(10);
            int uvIndex = cursor.getInt(11);
            int uvLevel = toUvLevel(uvIndex);
            return new CityBean(cityId, cityName, cityNameEn, isLocation, isRecommend, isAdded, isSelected,
                    higherCity, higherCityEn, province, "", "", provinceEn, uvLevel);
        } else {
            String cityId = cursor.getString(0);
            String cityName = cursor.getString(1);
            String cityNameEn = cursor.getString(2);
            boolean isLocation = "local".equals(cursor.getString(3));
            // The oldest tier compares against "recommend" rather than "recommend_auto". Added and
            // selected are fixed to false and the region names to empty strings.
            boolean isRecommend = "recommend".equals(cursor.getString(4));
            boolean isAdded = false;
            boolean isSelected = false;
            String higherCity = "";
            String higherCityEn = "";
            String province = "";
            String country = "";
            String provinceEn = "";
            String countryEn = cursor.getString(5);
            int uvIndex = cursor.getInt(6);
            int uvLevel = toUvLevel(uvIndex);
            return new CityBean(cityId, cityName, cityNameEn, isLocation, isRecommend, isAdded, isSelected,
                    higherCity, higherCityEn, province, provinceEn, country, countryEn, uvLevel);
        }
    }

    /**
     * Fills the given WeatherInfo according to the info flag bits: 1 live, 2 hourly, 4 daily, 8
     * detail, 16 air, 32 first alert, 64 indices and 128 all alerts. Each set bit triggers its own
     * lookup, so a flag of 255 costs nine data queries, counting the two made by queryDetailInfo.
     * For example, infoFlag 5 is 1|4, so only live and daily data are fetched. A failed lookup
     * leaves that field null, or an empty list for bit 128.
     */
    public WeatherInfo fillWeatherInfo(WeatherInfo weatherInfo,
                                       String cityId, String cityName, int infoFlag) {
        LogUtils.d(TAG, "getWeatherInfoByIdAndCity() cityId: " + cityId
                + ", city: " + cityName
                + ", infoFlag:" + infoFlag);
        if ((infoFlag & 1) == 1) {
            LiveBean liveBean = queryLiveInfo(cityId, cityName);
            weatherInfo.setLiveBean(liveBean);
        }
        if ((infoFlag & 2) == 2) {
            List<HourBean> hourBeanList = queryHourInfos(cityId, cityName);
            weatherInfo.setHourBeans(hourBeanList);
        }
        if ((infoFlag & 4) == 4) {
            List<DayBean> dayBeanList = queryDayInfos(cityId, cityName);
            weatherInfo.setDayBeans(dayBeanList);
        }
        if ((infoFlag & 8) == 8) {
            DetailBean detailBean = queryDetailInfo(cityId, cityName);
            weatherInfo.setDetailBean(detailBean);
        }
        if ((infoFlag & 16) == 16) {
            AirBean airBean = queryAirInfo(cityId, cityName);
            weatherInfo.setAirBean(airBean);
        }
        if ((infoFlag & 32) == 32) {
            AlertBean alertBean = queryAlertInfo(cityId, cityName);
            weatherInfo.setAlertBean(alertBean);
        }
        if ((infoFlag & 64) == 64) {
            List<IndexBean> indexBeanList = queryIndexInfos(cityId, cityName);
            weatherInfo.setIndexBeans(indexBeanList);
        }
        if ((infoFlag & 128) == 128) {
            List<AlertBean> alertBeanList = queryAlertInfoList(cityId, cityName);
            weatherInfo.setAlertBeanList(alertBeanList);
        }

        return weatherInfo;
    }

    /**
     * Reads the lbsstate value from row _id=1 of the location-state table. Returns -1 when the row
     * is missing, the cursor is null or the query throws. queryWeatherInfo treats only 0 as
     * location off and getCityList treats only 1 as location on, so -1 takes their default
     * branches.
     */
    public int getLbsState() {
        int state = -1;
        Cursor cursor = null;
        try {
            String[] columns = new String[]{"lbsstate"};
            String selection = "_id=1";
            cursor = contentResolver.query(DBUtils.LOCATION_STATE_URI, columns, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                state = cursor.getInt(cursor.getColumnIndex("lbsstate"));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "isLbStateOn exception " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        LogUtils.d(TAG, "isLbStateOn:" + state);
        return state;
    }
}
