/*
 * Reads and updates the weather data exposed by content providers through a ContentResolver, and
 * packs the rows into result beans and status codes for SDK callers. City search and city-order
 * queries choose their column sets from version checks in WeatherSdkUtils, and the matching parse
 * methods read columns by position, so each projection and its parser must keep the same order.
 * queryWeatherInfo and queryWeatherInfoByCityId first resolve a CityBean, then hand it to
 * getWeatherInfoById, which uses an info bit mask to decide which per-topic query fills it.
 * Setters write a single row of the local-weather or city-order table and then, in most cases,
 * send a data-change broadcast.
 */
package com.vivo.weathersdk.impl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.weathersdk.IWeatherBase;
import com.vivo.weathersdk.bean.info.AirBean;
import com.vivo.weathersdk.bean.info.AlertBean;
import com.vivo.weathersdk.bean.info.CityBean;
import com.vivo.weathersdk.bean.info.CitySearchBean;
import com.vivo.weathersdk.bean.info.DayBean;
import com.vivo.weathersdk.bean.info.DetailBean;
import com.vivo.weathersdk.bean.info.HourBean;
import com.vivo.weathersdk.bean.info.IndexBean;
import com.vivo.weathersdk.bean.info.LiveBean;
import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.weathersdk.bean.param.AppointedCity;
import com.vivo.weathersdk.bean.param.AppointedInfo;
import com.vivo.weathersdk.bean.result.CityInfoResult;
import com.vivo.weathersdk.bean.result.WeatherInfoResult;
import com.vivo.weathersdk.utils.DBUtils;
import com.vivo.weathersdk.utils.SLog;
import com.vivo.weathersdk.utils.TextHelperUtils;
import com.vivo.weathersdk.utils.WeatherSdkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no state beyond the context and its resolver, so every call goes to the providers again and
 * nothing is cached between calls.
 */
public class WeatherBaseImpl implements IWeatherBase {

    private static final String TAG = "WeatherBaseImpl";

    /**
     * Kept as passed in, because the version checks, the locate start and the data-change
     * broadcasts in WeatherSdkUtils all take it.
     */
    private Context mContext;
    /**
     * Taken from the application context in the constructor, and used for every query and update
     * in this class.
     */
    private ContentResolver mResolver;

    /**
     * Selection for a search with Chinese input, with three placeholders filled with the same
     * pattern. Spaces are stripped from the stored city, higher_city and province values but not
     * from the input, so "New York" in a column is compared as "NewYork".
     */
    private final String citySearchChinese = "replace(city,' ','')like ? or replace(higher_city,' ','')like ? or replace(province,' ','')like ?";
    /**
     * English counterpart of the Chinese selection, over the _en columns; it also strips stored
     * spaces and takes three arguments.
     */
    private final String getCitySearchEnglish = "replace(city_en,' ','') like ? or replace(higher_city_en,' ','') like ? or replace(province_en,' ','')like ?";

    /**
     * Column order is fixed: parseCityCousor reads index 0 as area_id and index 9 as timezone, so
     * inserting or reordering a name here shifts every field it builds.
     */
    private final String[] citySearchProjection = new String [] {"area_id", "city", "city_en", "higher_city",
            "higher_city_en", "province", "province_en", "country", "country_en",
            "timezone"};

    /**
     * Five-column city-order projection for older weather versions. Index 3 (local) is also read
     * directly by queryWeatherInfo to decide whether the first row is the local city.
     */
    private final String[] cityInfoProjection = new String[] {"area_id",
            "city", "timezone",
            "local", "recommend"};

    /**
     * Extends the five-column projection with five more columns and keeps the first five in the
     * same order, so index 3 stays "local" for both variants.
     */
    private final String[] cityInfoProjectionAbove5210 = new String[] {"area_id",
            "city", "timezone",
            "local", "recommend",
            "noticemark", "widgt_selected",
            "countrycode", "parent_id",
            "parent_city"};

    /**
     * Must be given a non-null context; the resolver is fetched at once, so a null context fails
     * here rather than on the first query.
     */
    public WeatherBaseImpl(Context context) {
        mContext = context;
        mResolver = mContext.getApplicationContext().getContentResolver();
    }

    @Override
    public CityInfoResult queryCityByName(String cityName) {
        CityInfoResult result = new CityInfoResult();
        if(TextUtils.isEmpty(cityName)) {
            result.setCode(1);
            return result;
        }
        List<CitySearchBean> cityBeanList = null;
        Cursor c = null;
        // Both checks run on the same string; when both are true, the Chinese branch wins because
        // it is tested first.
        boolean isChinese = TextHelperUtils.isChineseStr(cityName);
        boolean isEnglish = TextHelperUtils.isEnglishStr(cityName);
        try {
            if(isChinese) {
                // Chinese input matches anywhere in the value: "京" becomes "%京%" for each of the
                // three columns.
                c = mResolver.query(DBUtils.CITY_CONTENT_URI, citySearchProjection, citySearchChinese,
                        new String[]{"%" + cityName + "%", "%" + cityName + "%", "%" + cityName + "%"}, null);
            } else if(isEnglish) {
                // English input matches only as a prefix: "york" becomes "york%", so a stored
                // "NewYork" is not found but "Yorkshire" is.
                c = mResolver.query(DBUtils.CITY_CONTENT_URI, citySearchProjection, getCitySearchEnglish,
                        new String[]{cityName + "%", cityName + "%", cityName + "%"}, null);
            }
            if(c != null) {
                cityBeanList = parseCityCousor(c);
            }
        } catch (Exception e) {
            SLog.e(TAG, "queryCityByName:" + e.getMessage());
            // On an exception the list stays null, so the code set here is replaced by 3 in the
            // check below.
            result.setCode(2);
        } finally {
            // Closed in finally, so the cursor is released whether parsing returned normally or
            // threw.
            if(c != null && !c.isClosed()) {
                c.close();
            }
        }
        if(cityBeanList == null || cityBeanList.isEmpty()) {
            result.setCode(3);
        } else {
            result.setCode(0);
            result.setCityBeanList(cityBeanList);
        }
        return result;
    }

    @Override
    public int isLbStateOn() {
        int result = -1;
        Cursor cursor = null;
        try {
            cursor = mResolver.query(DBUtils.LOCALWEATHER_CONTENT_URI, new String[]{"lbsstate"}, "_id=1", null, null);
            if(cursor != null && cursor.moveToFirst()) {
                // The column is found by name here rather than by position, unlike the other
                // readers in this class.
                result = cursor.getInt(cursor.getColumnIndex("lbsstate"));
            }
        } catch (Exception e) {
            SLog.e(TAG, "isLbStateOn exception " + e.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        SLog.v(TAG, "isLbStateOn:" + result);
        return result;
    }

    @Override
    public int setLbStateOn() {
        int setStatus = 1;
        //当前是开启状态就不进行以下操作，
        if (isLbStateOn() == 1) {
            return 0;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("lbsstate", 1);
            // The flag is written before startLocate and the broadcast, so anything reacting to
            // the broadcast reads lbsstate as 1.
            mResolver.update(DBUtils.LOCALWEATHER_CONTENT_URI, values, "_id=1", null);
            WeatherSdkUtils.startLocate(mContext);
            // setStatus becomes 0 before the broadcast, so a failure in sendDataChangeBroadcast is
            // logged but still returns 0.
            setStatus = 0;
            WeatherSdkUtils.sendDataChangeBroadcast(mContext);
        } catch (Exception e) {
            SLog.e(TAG, "setLbStateOn exception:" + e.getMessage());
        }
        return setStatus;
    }

    @Override
    public int setWidgtSeletedCity(String cityId) {
        int setStatus = 1;
        ContentValues values = new ContentValues();
        if ("-1".equals(cityId)) {
            try {
                values.put("widgt_selected", "");
                // "1=1" matches every row, so the column is set to an empty string across the
                // whole table.
                mResolver.update(DBUtils.CITYORDER_CONTENT_URI, values, "1=1", null);
                setStatus = 0;
                WeatherSdkUtils.sendDataChangeBroadcast(mContext);
            } catch (Exception e) {
                SLog.e(TAG, "setWidgtSeletedCity -1 exception:" + e.getMessage());
            }
        } else {
            try {
                values.put("widgt_selected", "widgt_selected");
                // The row is marked before the others are cleared; if this update throws, the
                // clearing update is skipped and the old marks stay.
                mResolver.update(DBUtils.CITYORDER_CONTENT_URI, values, "area_id=?", new String[]{cityId});
                // The same ContentValues is reused, and put replaces the earlier value for the
                // key, so the second update writes an empty string.
                values.put("widgt_selected", "");
                mResolver.update(DBUtils.CITYORDER_CONTENT_URI, values, "area_id!=?", new String[]{cityId});
                setStatus = 0;
                WeatherSdkUtils.sendDataChangeBroadcast(mContext);
            } catch (Exception e) {
                SLog.e(TAG, "setWidgtSeletedCity exception:" + e.getMessage());
            }
        }
        SLog.v(TAG, "setWidgtSeletedCity cityId:" + cityId + ":" + setStatus);
        return setStatus;
    }

    @Override
    public int setWidgetStatus(int status) {
        int setStatus = 1;
        try {
            ContentValues values = new ContentValues();
            values.put("doubleclock", status - 1);
            mResolver.update(DBUtils.LOCALWEATHER_CONTENT_URI, values, "_id = 1", null);
            setStatus = 0;
        } catch (Exception e) {
            SLog.e(TAG, "setWidgetStatus exception:" + e.getMessage());
        }
        return setStatus;
    }

    @Override
    public boolean isAddCityAvailable() {
        boolean result = false;
        int maxCityCount = getMaxCityCount();
        int allCityCount = getAllCityCount();
        if(allCityCount < maxCityCount) {
            result = true;
        }
        SLog.v(TAG, "isAddCityAvailable:" + result);
        return result;
    }

    @Override
    public List<String> getAllCitys() {
        List<String> cityIdList = new ArrayList<>();
        int lbStateOn = isLbStateOn();
        Cursor cursor = null;
        // Only an lbsstate of exactly 1 lists every row. For 0 or -1, only rows with added=1 are
        // listed, which leaves out rows not marked as added.
        if(lbStateOn == 1) {
            try {
                cursor = mResolver.query(DBUtils.CITYORDER_CONTENT_URI, new String[]{"area_id"},
                        null, null, "orderid");
                if(cursor != null && cursor.moveToFirst()) {
                    do {
                        // Reads column 0, the only projected column (area_id).
                        cityIdList.add(cursor.getString(0));
                    } while(cursor.moveToNext());
                }
            } catch (Exception e) {
                SLog.e(TAG, "getAllCitys exception1:" + e.getMessage());
            } finally {
                if(cursor != null) {
                    cursor.close();
                }
            }
        } else {
            try {
                cursor = mResolver.query(DBUtils.CITYORDER_CONTENT_URI, new String[]{"area_id"},
                        "added=1", null, "orderid");
                if(cursor != null && cursor.moveToFirst()) {
                    do {
                        cityIdList.add(cursor.getString(0));
                    } while(cursor.moveToNext());
                }
            } catch (Exception e) {
                SLog.e(TAG, "getAllCitys exception2:" + e.getMessage());
            } finally {
                if(cursor != null) {
                    cursor.close();
                }
            }
        }
        return cityIdList;
    }

    @Override
    public int getTempUnit() {
        int tempUnit = 0;
        Cursor cursor = null;
        try {
            cursor = mResolver.query(DBUtils.LOCALWEATHER_CONTENT_URI, new String[]{"temperatureunit"},
                    "_id=1", null, null);
            if(cursor != null && cursor.moveToFirst()) {
                tempUnit = cursor.getInt(0);
            }
        } catch (Exception e) {
            SLog.e(TAG, "getTempUnit exception " + e.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        SLog.v(TAG, "tempUnit:" + tempUnit);
        return tempUnit;
    }

    @Override
    public WeatherInfoResult queryWeatherInfo(AppointedCity appointedCity, AppointedInfo appointedInfo) {
        WeatherInfoResult weatherInfoResult = new WeatherInfoResult();
        Map<Integer, WeatherInfo> weatherInfos = new HashMap<>();
        if(appointedCity != null && appointedInfo != null) {
            Map<Integer, CityBean> cityBeans = new HashMap<>();
            Cursor c = null;
            try {
                // The projection must match the one parseCityOrderCursor expects, since that
                // method runs the same version check again to decide how many columns to read.
                if(WeatherSdkUtils.isWeatherVersionAbove5210(mContext)) {
                    c = mResolver.query(DBUtils.CITYORDER_CONTENT_URI, cityInfoProjectionAbove5210, null, null,
                            "orderid");
                } else {
                    c = mResolver.query(DBUtils.CITYORDER_CONTENT_URI, cityInfoProjection, null, null,
                            "orderid");
                }
                if(c != null) {
                    int lbState = isLbStateOn();
                    // Defaults to true; with an empty cursor this only picks the branch, and every
                    // moveToPosition call then fails, so no city is added.
                    boolean isLocalPosition = true;
                    if (c.moveToFirst()) {
                        // Index 3 is the "local" column in both projections; only the exact value
                        // "local" counts as the local city.
                        isLocalPosition = "local".equals(c.getString(3));
                    }
                    // An lbsstate of -1 goes to the else branch and is handled like location on,
                    // reading rows 0 and 1.
                    if (lbState == 0) {
                        // location off: skip the leading local-city row if present
                        if (isLocalPosition) {
                            // With location off and a local row first, the row is skipped:
                            // positions 1 and 2 become the first and second cities. For example,
                            // rows [local, A, B] give slot 0 = A and slot 1 = B.
                            if ((appointedCity.getCityFlag() & 1) == 1
                                    && c.moveToPosition(1)) {
                                CityBean cityBean = parseCityOrderCursor(c);
                                cityBeans.put(0, cityBean);
                            }
                            if ((appointedCity.getCityFlag() & 2) == 2
                                    && c.moveToPosition(2)) {
                                CityBean cityBean = parseCityOrderCursor(c);
                                cityBeans.put(1, cityBean);
                            }
                        } else {
                            // With no local row first, positions 0 and 1 are used, so rows [A, B]
                            // give slot 0 = A and slot 1 = B.
                            if ((appointedCity.getCityFlag() & 1) == 1
                                    && c.moveToPosition(0)) {
                                CityBean cityBean = parseCityOrderCursor(c);
                                cityBeans.put(0, cityBean);
                            }
                            if ((appointedCity.getCityFlag() & 2) == 2
                                    && c.moveToPosition(1)) {
                                CityBean cityBean = parseCityOrderCursor(c);
                                cityBeans.put(1, cityBean);
                            }
                        }
                    } else {
                        // With location on, the local row counts as a city, so rows [local, A]
                        // give slot 0 = local and slot 1 = A.
                        if ((appointedCity.getCityFlag() & 1) == 1
                                && c.moveToPosition(0)) {
                            CityBean cityBean = parseCityOrderCursor(c);
                            cityBeans.put(0, cityBean);
                        }
                        if ((appointedCity.getCityFlag() & 2) == 2
                                && c.moveToPosition(1)) {
                            CityBean cityBean = parseCityOrderCursor(c);
                            cityBeans.put(1, cityBean);
                        }
                    }
                }
            } catch (Exception e) {
                SLog.e(TAG, "getCityInfoById exception:" + e.getMessage());
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            // Codes are written in order, and a later step can overwrite an earlier one. With flag
            // 3, if only the second city is found, this step sets 3, the next sets 0, and the
            // final check sets 4.
            if((appointedCity.getCityFlag() & 1) == 1) {
                CityBean cityBean = cityBeans.get(0);
                if(cityBean != null) {
                    WeatherInfo weatherInfo = new WeatherInfo();
                    weatherInfo.setCityBean(cityBean);
                    // getWeatherInfoById fills the same WeatherInfo it is given and returns it, so
                    // the CityBean set just above stays in the result.
                    WeatherInfo info = getWeatherInfoById(weatherInfo, cityBean.getCityId(), appointedInfo.getInfoFlag());
                    weatherInfos.put(0, info);
                    weatherInfoResult.setCode(0);
                    // The same map is set again after each city, so with both bits set the result
                    // holds both entries.
                    weatherInfoResult.setWeatherInfos(weatherInfos);
                } else {
                    weatherInfoResult.setCode(3);
                }
            }

            if((appointedCity.getCityFlag() & 2) == 2) {
                CityBean cityBean = cityBeans.get(1);
                if(cityBean != null) {
                    WeatherInfo weatherInfo = new WeatherInfo();
                    weatherInfo.setCityBean(cityBean);
                    WeatherInfo info = getWeatherInfoById(weatherInfo, cityBean.getCityId(), appointedInfo.getInfoFlag());
                    weatherInfos.put(1, info);
                    weatherInfoResult.setCode(0);
                    weatherInfoResult.setWeatherInfos(weatherInfos);
                } else {
                    weatherInfoResult.setCode(3);
                }
            }
            // This check runs last so it overrides 0 or 3. With flag 3 and only one city found,
            // the result is 4 while the map still holds that one city.
            if((appointedCity.getCityFlag() & 1) == 1
                    && (appointedCity.getCityFlag() & 2) == 2
                    && cityBeans.size() == 1) {
                weatherInfoResult.setCode(4);
            }
        } else {
            weatherInfoResult.setCode(1);
        }
        return weatherInfoResult;
    }

    @Override
    public WeatherInfoResult queryWeatherInfoByCityId(String countyId, AppointedInfo appointedInfo) {
        WeatherInfoResult weatherInfoResult = new WeatherInfoResult();
        if(!TextUtils.isEmpty(countyId) && appointedInfo != null) {
            // getCityInfoById returns null both when the id has no row and when the query throws,
            // so both cases give code 3.
            CityBean cityBean = getCityInfoById(countyId);
            if(cityBean == null) {
                weatherInfoResult.setCode(3);
                return weatherInfoResult;
            }
            int infoFlag = appointedInfo.getInfoFlag();
            Map<Integer, WeatherInfo> weatherInfos = new HashMap<>();
            WeatherInfo weatherInfo = new WeatherInfo();
            weatherInfo.setCityBean(cityBean);
            WeatherInfo info = getWeatherInfoById(weatherInfo, countyId, infoFlag);
            weatherInfos.put(0, info);
            weatherInfoResult.setCode(0);
            weatherInfoResult.setWeatherInfos(weatherInfos);
        } else {
            weatherInfoResult.setCode(1);
        }
        return weatherInfoResult;
    }

    private CityBean parseCityOrderCursor(Cursor c) {
        // Reads by position from the cursor's current row, so the cursor must already be moved and
        // must come from the projection that matches the version check below.
        CityBean cityBean = null;
        if(WeatherSdkUtils.isWeatherVersionAbove5210(mContext)) {
            String areaId = c.getString(0);
            String cityName = c.getString(1);
            String timeZone = c.getString(2);
            String local = c.getString(3);
            String recommend = c.getString(4);
            String noticeMark = c.getString(5);
            String widgetSelected = c.getString(6);
            String countryCode = c.getString(7);
            String parentId = c.getString(8);
            String parentCityName = c.getString(9);
            // In this layout a row counts as recommended only when the column is "recommend_auto",
            // noticemark counts only as "1", and widgt_selected only as the literal
            // "widgt_selected".
            cityBean = new CityBean(areaId, cityName, timeZone, "local".equals(local), "recommend_auto".equals(recommend),
                    "1".equals(noticeMark), "widgt_selected".equals(widgetSelected), countryCode, parentId, parentCityName);
        } else {
            String areaId = c.getString(0);
            String cityName = c.getString(1);
            String timeZone = c.getString(2);
            String local = c.getString(3);
            String recommend = c.getString(4);
            // Older rows have no extra columns, so notice and widget flags are false and the other
            // extras are empty strings; here a recommended row is one with the value "recommend".
            cityBean = new CityBean(areaId, cityName, timeZone, "local".equals(local), "recommend".equals(recommend), false, false, "", "", "");
        }
        return cityBean;
    }

    private List<CitySearchBean> parseCityCousor(Cursor c) {
        // Returns null when the cursor has no rows, never an empty list from that case. The caller
        // treats null and empty the same way.
        if(c != null && c.moveToFirst()) {
            List<CitySearchBean> cityLists = new ArrayList<>();
            do{
                String areaId = c.getString(0);
                // Stops at the first row whose area_id is null or empty and returns the rows
                // collected so far. Rows [A, "", B] give only [A].
                if(TextUtils.isEmpty(areaId)) {
                    return cityLists;
                }
                String city = c.getString(1);
                String city_en = c.getString(2);
                String higher_city = c.getString(3);
                String higher_city_en = c.getString(4);
                String province = c.getString(5);
                String province_en = c.getString(6);
                String country = c.getString(7);
                // Only country_en is trimmed, and getString is called twice for the same column; a
                // null stays null.
                String country_en = c.getString(8) == null ? null : c.getString(8).trim();
                String timezone = c.getString(9);
                CitySearchBean cityBean = new CitySearchBean(areaId, city, city_en,
                        higher_city, higher_city_en, province, province_en, country, country_en, timezone);
                cityLists.add(cityBean);
            }while(c.moveToNext());
            return cityLists;
        }
        return null;
    }

    /**
     * Package-private, and it fills the bean it is given in place. Each info bit adds one topic: 1
     * live, 2 hourly, 4 daily, 8 detail, 0x10 air, 0x20 alert, 0x40 index. For example, infoFlag 5
     * (1|4) sets only live and daily data. A topic whose query finds nothing is set to null.
     */
    WeatherInfo getWeatherInfoById(WeatherInfo weatherInfo, String cityId, int infoFlag) {
        SLog.v(TAG, "getWeatherInfoById() cityId: " + cityId + ", infoFlag:" + infoFlag);
        if((infoFlag & 1) == 1) {
            weatherInfo.setLiveBean(getLiveInfo(cityId));
        }
        if((infoFlag & 2) == 2) {
            weatherInfo.setHourBeans(getHourInfo(cityId));
        }
        if((infoFlag & 4) == 4) {
            weatherInfo.setDayBeans(getDayInfo(cityId));
        }
        if((infoFlag & 8) == 8) {
            weatherInfo.setDetailBean(getDetailInfo(cityId));
        }
        if((infoFlag & 0x10) == 0x10) {
            weatherInfo.setAirBean(getAirInfo(cityId));
        }
        if((infoFlag & 0x20) == 0x20) {
            weatherInfo.setAlertBean(getAlertInfo(cityId));
        }
        if((infoFlag & 0x40) == 0x40) {
            weatherInfo.setIndexBeans(getIndexInfo(cityId));
        }
        return weatherInfo;
    }

    private CityBean getCityInfoById(String cityId) {
        // Returns null when the id has no row or the query throws. The cityId argument is used as
        // the area_id instead of reading column 0.
        CityBean cityBean = null;
        Cursor cursor = null;
        try {
            boolean above5210 = WeatherSdkUtils.isWeatherVersionAbove5210(mContext);
            if(above5210) {
                cursor = mResolver.query(DBUtils.CITYORDER_CONTENT_URI, cityInfoProjectionAbove5210, "area_id=?", new String[]{cityId}, null);
            } else {
                cursor = mResolver.query(DBUtils.CITYORDER_CONTENT_URI, cityInfoProjection, "area_id=?", new String[]{cityId}, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                if(above5210) {
                    String cityName = cursor.getString(1);
                    String timeZone = cursor.getString(2);
                    String local = cursor.getString(3);
                    String recommend = cursor.getString(4);
                    String noticemark = cursor.getString(5);
                    String widgetSelected = cursor.getString(6);
                    String countrycode = cursor.getString(7);
                    String parentId = cursor.getString(8);
                    String parentName = cursor.getString(9);
                    // Unlike parseCityOrderCursor, any local value other than an empty string
                    // counts as local here, and a null value also counts as local because
                    // "".equals(null) is false.
                    cityBean = new CityBean(cityId, cityName, timeZone, !"".equals(local), "recommend_auto".equals(recommend),
                            "1".equals(noticemark), "widgt_selected".equals(widgetSelected), countrycode, parentId, parentName);
                } else {
                    String cityName = cursor.getString(1);
                    String timeZone = cursor.getString(2);
                    String local = cursor.getString(3);
                    String recommend = cursor.getString(4);
                    cityBean = new CityBean(cityId, cityName, timeZone, !"".equals(local), "recommend".equals(recommend), false, false, "", "", "");
                }
                // Logged only when a row was parsed, so cityBean is not null at this point.
                SLog.v(TAG, "getCityInfoById:" + cityBean.toString());
            }
        } catch (Exception e) {
            SLog.e(TAG, "getCityInfoById exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cityBean;
    }

    private LiveBean getLiveInfo(String cityId) {
        // Reads the current conditions from the city-order table, not a separate live table, using
        // only the first matching row. Returns null when there is no row or the query fails.
        SLog.v(TAG, "getLiveInfo cityId:" + cityId);
        LiveBean liveBean = null;
        Cursor cursor = null;
        try {
            cursor = mResolver.query(DBUtils.CITYORDER_CONTENT_URI,  new String[]{"condition_real", "temp",
                    "icon", "background", "releasetime", "mobilelink"},
                    "area_id=?", new String[]{cityId}, null);
            if(cursor != null && cursor.moveToFirst()) {
                String condition = cursor.getString(0);
                String temperature = cursor.getString(1);
                int iconId = cursor.getInt(2);
                int background = cursor.getInt(3);
                String releaseTime = cursor.getString(4);
                String mobileLink = cursor.getString(5);
                liveBean = new LiveBean(condition, temperature, iconId, background, releaseTime, mobileLink);
            }
        } catch (Exception e) {
            SLog.e(TAG, "getLiveBean exception:" + e.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return liveBean;
    }

    /**
     * Returns a list in cursor order with one HourBean per row for the city, or null when there
     * are no rows or the query fails.
     */
    private List<HourBean> getHourInfo(String cityId) {
        SLog.v(TAG, "getHourInfo cityId:" + cityId);
        List<HourBean> hourlyList = null;
        Cursor c = null;
        try {
            // Only newer versions query the prob column; the older path passes an empty string for
            // it, so callers see "" rather than null there.
            if(WeatherSdkUtils.isWeatherVersionAbove4022(mContext)) {
                c = mResolver.query(DBUtils.HOUR_CONTENT_URI, new String[]{"time",
                                "temp", "pic",
                                "count", "mobilelink", "prob"},
                        "area_id=?", new String[]{cityId}, null);
                if (c != null && c.moveToFirst()) {
                    hourlyList = new ArrayList<>();
                    do{
                        String hourlytpdate = c.getString(0);
                        String hourlytp = c.getString(1);
                        int hourlyticon = c.getInt(2);
                        int hourlycount = c.getInt(3);
                        String hourlymobilelink = c.getString(4);
                        String prob = c.getString(5);
                        HourBean bean = new HourBean(hourlytpdate, hourlytp, hourlyticon, hourlycount, hourlymobilelink, prob);
                        hourlyList.add(bean);
                    }while(c.moveToNext());
                }
            } else {
                c = mResolver.query(DBUtils.HOUR_CONTENT_URI, new String[]{"time",
                                "temp", "pic",
                                "count", "mobilelink"},
                        "area_id=?", new String[]{cityId}, null);
                if (c != null && c.moveToFirst()) {
                    hourlyList = new ArrayList<>();
                    do{
                        String hourlytpdate = c.getString(0);
                        String hourlytp = c.getString(1);
                        int hourlyticon = c.getInt(2);
                        int hourlycount = c.getInt(3);
                        String hourlymobilelink = c.getString(4);
                        HourBean bean = new HourBean(hourlytpdate, hourlytp, hourlyticon, hourlycount, hourlymobilelink, "");
                        hourlyList.add(bean);
                    }while(c.moveToNext());
                }
            }
        } catch (Exception e) {
            SLog.e(TAG, "getHourInfo exception:" + e.getMessage());
        } finally {
            if(c != null) {
                c.close();
            }
        }
        return hourlyList;
    }

    /**
     * Returns one DayBean per matching row in cursor order, or null when there are no rows or the
     * query fails.
     */
    private List<DayBean> getDayInfo(String cityId) {
        SLog.v(TAG, "getDayInfo cityId:" + cityId);
        List<DayBean> dayList = null;
        Cursor c = null;
        try {
            // The prob column sits at index 4 only in the newer projection; in the older one every
            // later index moves down by one (mobilelink 5 to 4, condition 6 to 5, icon 7 to 6).
            if(WeatherSdkUtils.isWeatherVersionAbove4022(mContext)){
                c = mResolver.query(DBUtils.DAY_CONTENT_URI, new String[]{"date",
                                "week", "high", "low", "prob",
                                "mobilelink", "condition", "icon"},
                        "area_id=?", new String[]{cityId}, null);
                if (c != null && c.moveToFirst()) {
                    dayList = new ArrayList<>();
                    do {
                        String date = c.getString(0);
                        String week = c.getString(1);
                        String high = c.getString(2);
                        String low = c.getString(3);
                        String prob = c.getString(4);
                        String mobileLink = c.getString(5);
                        String condition = c.getString(6);
                        int iconId = c.getInt(7);
                        DayBean dayBean = new DayBean(date, week, high, low, prob, mobileLink, condition, iconId);
                        dayList.add(dayBean);
                    }while(c.moveToNext());
                }
            } else {
                c = mResolver.query(DBUtils.DAY_CONTENT_URI, new String[]{"date",
                                "week", "high", "low",
                                "mobilelink", "condition", "icon"},
                        "area_id=?", new String[]{cityId}, null);
                if (c != null && c.moveToFirst()) {
                    dayList = new ArrayList<>();
                    do {
                        String date = c.getString(0);
                        String week = c.getString(1);
                        String high = c.getString(2);
                        String low = c.getString(3);
                        String mobileLink = c.getString(4);
                        String condition = c.getString(5);
                        int iconId = c.getInt(6);
                        DayBean dayBean = new DayBean(date, week, high, low,"", mobileLink, condition, iconId);
                        dayList.add(dayBean);
                    }while(c.moveToNext());
                }
            }
        } catch (Exception e) {
            SLog.e(TAG, "getDayInfo exception:" + e.getMessage());
        } finally {
            if(c != null) {
                c.close();
            }
        }
        return dayList;
    }

    /**
     * Merges two tables: sunrise, sunset, feelslike, humidity and wind come from the first daily
     * row, and pressure comes from the city-order row. Returns null only when both queries give
     * nothing.
     */
    private DetailBean getDetailInfo(String cityId) {
        SLog.v(TAG, "getDetailInfo cityId:" + cityId);
        DetailBean detailBean = null;
        Cursor cursor = null;
        try {
            cursor = mResolver.query(DBUtils.DAY_CONTENT_URI, new String[]{"sunrise",
                    "sunset", "feelslike", "humidity",
                    "direction", "wind"},
                    "area_id=?", new String[]{cityId}, null);
            if(cursor != null && cursor.moveToFirst()) {
                String sunrise = cursor.getString(0);
                String sunset = cursor.getString(1);
                String bodytp = cursor.getString(2);
                String humidity = cursor.getString(3);
                String winddirection = cursor.getString(4);
                String windpower = cursor.getString(5);
                // Pressure is left empty here and filled by the second query when it finds a row.
                detailBean = new DetailBean(sunrise, sunset, bodytp, humidity, winddirection, windpower, "");
            }
        } catch (Exception e) {
            SLog.e(TAG, "getLiveBean exception:" + e.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        // The cursor was already closed in finally; resetting it keeps the next finally from
        // closing it a second time if the next query throws before assigning it.
        cursor = null;
        try {
            cursor = mResolver.query(DBUtils.CITYORDER_CONTENT_URI, new String[]{"pressure"},
                    "area_id=?", new String[]{cityId}, null);
            if(cursor != null && cursor.moveToFirst()) {
                String pressure = cursor.getString(0);
                if(detailBean != null) {
                    detailBean.setPresure(pressure);
                } else {
                    // Without a daily row, the bean still carries the pressure, with empty strings
                    // for the daily fields.
                    detailBean = new DetailBean("", "", "", "", "", "", pressure);
                }
            }
        } catch (Exception e) {
            SLog.e(TAG, "getLiveBean exception:" + e.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return detailBean;
    }

    /**
     * Uses only the first air row for the city; returns null when none exists or the query fails.
     */
    private AirBean getAirInfo(String cityId) {
        SLog.v(TAG, "getAirInfo cityId:" + cityId);
        AirBean airBean = null;
        Cursor cursor = null;
        try {
            cursor = mResolver.query(DBUtils.AIR_CONTENT_URI, new String[]{"level_code",
                    "level", "aqi", "pm25",
                    "mobilelink"},
                    "area_id=?", new String[]{cityId}, null);
            if(cursor != null && cursor.moveToFirst()) {
                int airLevelCode = cursor.getInt(0);
                String airLevel = cursor.getString(1);
                String airAqi = cursor.getString(2);
                String airPm25 = cursor.getString(3);
                String airMobileLink = cursor.getString(4);
                airBean = new AirBean(airLevelCode, airLevel, airAqi, airPm25, airMobileLink);
            }
        } catch (Exception e) {
            SLog.e(TAG, "getLiveBean exception:" + e.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return airBean;
    }

    /**
     * Uses only the first alert row for the city, so any further rows for the same area_id are not
     * returned.
     */
    private AlertBean getAlertInfo(String cityId) {
        SLog.v(TAG, "getAlertInfo cityId:" + cityId);
        AlertBean alertBean = null;
        Cursor cursor = null;
        try {
            cursor = mResolver.query(DBUtils.ALERT_CONTENT_URI, new String[]{"type",
                    "level", "description",
                    "content", "publisher"},
                    "area_id=?", new String[]{cityId}, null);
            if(cursor != null && cursor.moveToFirst()) {
                String type = cursor.getString(0);
                String level = cursor.getString(1);
                String description = cursor.getString(2);
                String content = cursor.getString(3);
                String publisher = cursor.getString(4);
                alertBean = new AlertBean(type, level, description, content, publisher);
            }
        } catch (Exception e) {
            SLog.e(TAG, "getLiveBean exception:" + e.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return alertBean;
    }

    /**
     * Expands one index row into three IndexBeans with types 1, 2 and 3 for the dress, comfort and
     * spf column groups, in that order. Returns null when no row exists.
     */
    private List<IndexBean> getIndexInfo(String cityId) {
        SLog.v(TAG, "getIndexInfo cityId:" + cityId);
        List<IndexBean> indexBeanList = null;
        Cursor cursor = null;
        try {
            cursor = mResolver.query(DBUtils.INDEX_CONTENT_URI, new String[]{"dress_index",
                            "dress_category", "dress_details",
                            "comfort_index", "comfort_category", "comfort_details",
                            "spf_index", "spf_category", "spf_details"},
                    "area_id=?", new String[]{cityId}, null);
            if(cursor != null && cursor.moveToFirst()) {
                int dressIndex = cursor.getInt(0);
                String dressCategory = cursor.getString(1);
                String dressDetails = cursor.getString(2);
                int comfortIndex = cursor.getInt(3);
                String comfortCategory = cursor.getString(4);
                String comfortDetails = cursor.getString(5);
                int spfIndex = cursor.getInt(6);
                String spfCategory = cursor.getString(7);
                String spfDetails = cursor.getString(8);
                indexBeanList = new ArrayList<>();
                IndexBean indexBean1 = new IndexBean(1, dressIndex, dressCategory, dressDetails);
                IndexBean indexBean2 = new IndexBean(2, comfortIndex, comfortCategory, comfortDetails);
                IndexBean indexBean3 = new IndexBean(3, spfIndex, spfCategory, spfDetails);
                indexBeanList.add(indexBean1);
                indexBeanList.add(indexBean2);
                indexBeanList.add(indexBean3);
            }
        } catch (Exception e) {
            SLog.e(TAG, "getLiveBean exception:" + e.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return indexBeanList;
    }

    /**
     * Returns maxcitycount from row 1, or 15 when the query fails or finds no row.
     */
    private int getMaxCityCount() {
        Cursor c = null;
        int maxCityCount = 15;
        try {
            c = mResolver.query(DBUtils.LOCALWEATHER_CONTENT_URI,
                    new String[]{"maxcitycount"},
                    "_id=1", null, null);
            if (c != null && c.moveToFirst()) {
                maxCityCount = c.getInt(0);
            }
        } catch (Exception e) {
            SLog.e(TAG, "getMaxCityCount exception " + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        SLog.v(TAG, "getMaxCityCount:" + maxCityCount);
        return maxCityCount;
    }

    /**
     * Counts every city-order row, using no selection, so the count includes rows whether or not
     * added is set. If the query throws, 15 is returned.
     */
    private int getAllCityCount() {
        Cursor cursor = null;
        int allCityCount = 15;
        try {
            // A null projection asks for all columns, even though only getCount is read.
            cursor = mResolver.query(DBUtils.CITYORDER_CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                allCityCount = cursor.getCount();
            }
        } catch (Exception e) {
            SLog.e(TAG, "getAllCityCount exception " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        SLog.v(TAG, "getAllCityCount:" + allCityCount);
        return allCityCount;
    }
}
