/*
 * Fetches online weather for the location saved in the location_info preferences and turns the
 * response into the beans sent to the watch. requestLocation and saveLocation fill that preference
 * file with coordinates and geocoded address fields. syncWeatherOnline later reads them, requests
 * weather, and on a usable response passes buildSendRequest's result to WeatherLogic.sendWeather.
 * The build methods map one online response into a realtime entry, up to 24 hourly entries and up
 * to 7 daily entries, plus the sync switch and temperature unit from SPUtil. If no location has
 * been saved yet, empty strings are sent as the location.
 */
package com.vivo.health.devices.watch.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.vivo.framework.interfaces.ILocCallback;
import com.vivo.framework.location.LocationTask;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.weather.ble.bean.FiveDayWeatherBean;
import com.vivo.health.devices.watch.weather.ble.bean.FiveHourWeatherBean;
import com.vivo.health.devices.watch.weather.ble.bean.RealtimeWeatherBean;
import com.vivo.health.devices.watch.weather.ble.bean.WeatherWarnBean;
import com.vivo.health.devices.watch.weather.ble.model.WeatherGetFromWatchResponse;
import com.vivo.health.devices.watch.weather.ble.model.WeatherSendRequest;
import com.vivo.weathersdk.IWeatherOnlineBase;
import com.vivo.weathersdk.WeatherBaseManager;
import com.vivo.weathersdk.bean.onlineInfo.onlineWeatherInfoBean;
import com.vivo.weathersdk.net.RequestCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class WeatherInfoUtils {
    private static final String TAG = "WeatherInfoUtils";
    /**
     * Created lazily by getInstance; the class keeps no other instance state, so every caller
     * shares this one object.
     */
    private static WeatherInfoUtils instance;
    /**
     * Name of the preference file that saveLocation writes and that syncWeatherOnline and
     * buildRealtimeWeather read, always opened in private mode.
     */
    public static String locationInfoFile = "location_info";
    private WeatherInfoUtils(){

    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each creating one.
     */
    public static WeatherInfoUtils getInstance(){
        if(instance == null){
            synchronized (WeatherInfoUtils.class){
                if(instance == null){
                    instance = new WeatherInfoUtils();
                }
            }
        }
        return instance;
    }


    /**
     * Automatic sync path: requested is false, so nothing happens while the sync switch is off.
     */
    public void syncWeather(Context context, WeatherLogic weatherLogic){
        syncWeatherOnline(context, weatherLogic, false);
    }

    /**
     * Requests weather for the stored location and, when the response is usable, sends it to the
     * watch through weatherLogic; the result arrives asynchronously through the callback. Passing
     * requested as true bypasses the sync switch check.
     */
    public void syncWeatherOnline(Context context, WeatherLogic weatherLogic, boolean requested){
        // The switch defaults to true, so sync stays on until weather_sync_swicth is stored as
        // false.
        if (!SPUtil.get("weather_sync_swicth", true) && !requested) {
            return;
        }
        IWeatherOnlineBase mWeatherOnline = WeatherBaseManager.getInstanceOnline(context);
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess(Object Object) {
                // The callback receives an untyped Object; this cast throws ClassCastException if
                // anything other than an onlineWeatherInfoBean is delivered.
                handleResponse((onlineWeatherInfoBean) Object);
            }

            public void handleResponse(onlineWeatherInfoBean response) {
                if (response == null) return;
                // Only code 0 with a data block is treated as success; a null response or any
                // other code is dropped without logging.
                if (response.getCode() == 0 && response.getData() != null) {
                    // Building the request reads the location, current weather, air data and the
                    // first daily entry, so a response missing any of them throws inside this
                    // callback.
                    weatherLogic.sendWeather(buildSendRequest(response, context));
                    // The logged request is built a second time, so its timestamp can differ
                    // slightly from the one that was sent.
                    LogUtils.i(TAG, "success" + buildSendRequest(response, context).toString());
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                LogUtils.i(TAG, "onError:" + volleyError);
            }
        };
        LogUtils.i(TAG, "begin");
        // Each location value defaults to an empty string when saveLocation has not stored it yet.
        SharedPreferences prefs = context.getSharedPreferences(locationInfoFile, Context.MODE_PRIVATE);
        if (prefs != null) {
            String appVersionName = getVersionName(context);
            // Passes longitude before latitude, then the stored country, admin, city and
            // thoroughfare strings, three empty strings, the package name and the app version
            // name, in that order.
            mWeatherOnline.requestWeatherInfoOnline(prefs.getString("longitude", ""), prefs.getString("latitude", ""),
                    prefs.getString("country", ""), prefs.getString("admin", ""), prefs.getString("city", ""), prefs.getString("thoroughfare", ""),
                    "", "", "", "com.vivo.health", appVersionName, callback);
        }
    }


    /**
     * Fills a WeatherGetFromWatchResponse from the same sources as buildSendRequest: the current
     * time, the realtime, hourly and daily beans, the sync switch (default true) and the unit
     * (default 0).
     */
    public WeatherGetFromWatchResponse buildWatchResponse(onlineWeatherInfoBean onlineWeatherInfoBean, Context context) {
        WeatherGetFromWatchResponse weatherCommonResponse = new WeatherGetFromWatchResponse();
        weatherCommonResponse.setTimestamp(System.currentTimeMillis());
        weatherCommonResponse.setRealTimeWeather(buildRealtimeWeather(onlineWeatherInfoBean, context));
        weatherCommonResponse.setFiveHourWeather(buildFiveHourWeather(onlineWeatherInfoBean));
        weatherCommonResponse.setFiveDayWeather(buildFiveDayWeather(onlineWeatherInfoBean));
        weatherCommonResponse.setState(SPUtil.get("weather_sync_swicth", true));
        weatherCommonResponse.setUnit(SPUtil.get("weather_temper_unit", 0));
        return weatherCommonResponse;
    }

    public WeatherSendRequest buildSendRequest(onlineWeatherInfoBean onlineWeatherInfoBean, Context context){
        WeatherSendRequest weatherSendRequest = new WeatherSendRequest();
        // The timestamp is the time of building, not a time taken from the weather data.
        weatherSendRequest.setTimestamp(System.currentTimeMillis());
        weatherSendRequest.setRealTimeWeather(buildRealtimeWeather(onlineWeatherInfoBean, context));
        weatherSendRequest.setFiveHourWeather(buildFiveHourWeather(onlineWeatherInfoBean));
        weatherSendRequest.setFiveDayWeather(buildFiveDayWeather(onlineWeatherInfoBean));
        weatherSendRequest.setState(SPUtil.get("weather_sync_swicth", true));
        // Temperature unit index from preferences, 0 when weather_temper_unit was never stored.
        weatherSendRequest.setUnit(SPUtil.get("weather_temper_unit", 0));
        return weatherSendRequest;
    }

    /**
     * build 实时
     */
    public RealtimeWeatherBean buildRealtimeWeather(onlineWeatherInfoBean onlineWeatherInfoBean, Context context) {
        RealtimeWeatherBean realtimeWeatherBean = new RealtimeWeatherBean();
        SharedPreferences prefs = context.getSharedPreferences(locationInfoFile, Context.MODE_PRIVATE);
        if (prefs != null) {
            // Uses getNameZh when it is non-empty and the saved city otherwise; the block below
            // then replaces the saved-city case with the response's getCity when that is
            // non-empty. The resulting order is getNameZh, then getCity, then the saved city, so
            // an empty getNameZh with getCity "Paris" yields "Paris".
            realtimeWeatherBean.setLocation(TextUtils.isEmpty(onlineWeatherInfoBean.getData().getLocation().getNameZh()) ? prefs.getString("city", "") : onlineWeatherInfoBean.getData().getLocation().getNameZh());
            if (TextUtils.isEmpty(onlineWeatherInfoBean.getData().getLocation().getNameZh())) {
                realtimeWeatherBean.setLocation(TextUtils.isEmpty(onlineWeatherInfoBean.getData().getLocation().getCity()) ? prefs.getString("city", "") : onlineWeatherInfoBean.getData().getLocation().getCity());
            }
        }
        // Icon and air level codes are narrowed to short by a cast, which keeps only the low 16
        // bits of a larger int.
        realtimeWeatherBean.setWeather_id((short) onlineWeatherInfoBean.getData().getCurrent().getIcon());
        realtimeWeatherBean.setCurrent_temper(onlineWeatherInfoBean.getData().getCurrent().getTemp());
        // Index 0 of the daily list is read as today and supplies the high, low, sunrise and
        // sunset; an empty list throws IndexOutOfBoundsException here.
        List<onlineWeatherInfoBean.DataBean.DailyBean> dailyBeanList = onlineWeatherInfoBean.getData().getDaily();
        realtimeWeatherBean.setTemper_high(dailyBeanList.get(0).getMaxTemp());
        realtimeWeatherBean.setTemper_low(dailyBeanList.get(0).getMinTemp());
        realtimeWeatherBean.setAir_quality((short) onlineWeatherInfoBean.getData().getAir().getLevelCode());
        LogUtils.i(TAG, "dailyBeanList.get(0).getSunRise(): " + dailyBeanList.get(0).getSunRise());
        LogUtils.i(TAG, "dailyBeanList.get(0).getSunRise(): " + dailyBeanList.get(0).getSunSet());
        // parseTime returns 0 for a string that does not match yyyy-MM-dd HH:mm, so the watch then
        // receives 0 for that time.
        realtimeWeatherBean.setSunRise(parseTime(dailyBeanList.get(0).getSunRise()));
        realtimeWeatherBean.setSunSet(parseTime(dailyBeanList.get(0).getSunSet()));

        // Converts the current sea-level pressure to station pressure using the altitude listed
        // for this location key in the bundled weather_station.json asset.
        realtimeWeatherBean.setPressure(getStationPressure(context, onlineWeatherInfoBean.getData().getLocation().getLocationKey(), onlineWeatherInfoBean.getData().getCurrent().getPressure()));
        ArrayList<WeatherWarnBean> weather_warns = new ArrayList<>();
        List<onlineWeatherInfoBean.AlertBean> alertBeans = onlineWeatherInfoBean.getData().getAlert();
        LogUtils.i(TAG, "weather_warns :" + weather_warns.size());
        if (alertBeans != null) {
            // Both resource arrays work as lookup tables: an alert's type or level is encoded as
            // its position in the matching array.
            String[] warn_categorys = context.getResources().getStringArray(R.array.warn_category);
            String[] warn_levels = context.getResources().getStringArray(R.array.warn_level);
            for (int i = 0; i < alertBeans.size(); i++) {
                WeatherWarnBean weatherWarnBean = new WeatherWarnBean();
                String warntemp = alertBeans.get(i).getAlertType();
                String warnlevel = alertBeans.get(i).getAlertLevel();
                LogUtils.i(TAG, "warntemp : " + warntemp + "; warnlevel = " + warnlevel);
                // 1、设置 预警类型
                weatherWarnBean.setType(((short) -1));
                if (warntemp != null) {
                    for (int j = 0; j < warn_categorys.length; j++) {
                        if (warn_categorys[j].equals(warntemp)) {
                            weatherWarnBean.setType(((short) j));
                            break;
                        }
                    }
                }
                // 2、设置 预警等级
                weatherWarnBean.setLevel(((short) -1));
                if (warnlevel != null) {
                    for (int j = 0; j < warn_levels.length; j++) {
                        if (warn_levels[j].equals(warnlevel)) {
                            weatherWarnBean.setLevel(((short) j));
                            break;
                        }
                    }
                }
                // 3、设置 预警标题
                String warnTitle = alertBeans.get(i).getAlertType() + alertBeans.get(i).getAlertLevel();
                if (!TextUtils.isEmpty(warnTitle) && warnTitle.length() > 20) {
                    warnTitle = warnTitle.substring(0, 20);
                }
                weatherWarnBean.setType_name(warnTitle);
                // 4、设置 预警内容
                String warnDesc = alertBeans.get(i).getAlertText();
                if (!TextUtils.isEmpty(warnDesc) && warnDesc.length() > 200) {
                    warnDesc = warnDesc.substring(0, 200);
                }
                weatherWarnBean.setDetails(warnDesc);
                // Only the first alert is added, so the watch gets at most one warning even though
                // every alert is mapped.
                if (weather_warns.size() < 1) {
                    weather_warns.add(weatherWarnBean);
                }
            }
        }
        realtimeWeatherBean.setWeather_warn(weather_warns);

        return realtimeWeatherBean;
    }


    /**
     * 未来7天
     */
    public List<FiveDayWeatherBean> buildFiveDayWeather(onlineWeatherInfoBean onlineWeatherInfoBean) {
        List<FiveDayWeatherBean> fiveDayWeatherBeanList = new ArrayList<>(7);

        List<onlineWeatherInfoBean.DataBean.DailyBean> onlineDailyList = onlineWeatherInfoBean.getData().getDaily();
        // 从数组中取 daily 的下标为1开始，一直到下标为7，也是未来7天
        for (int i = 1; i < 8 && i < onlineDailyList.size(); i++) {
            // A null entry is skipped without taking its place, so a list of size 5 with no nulls
            // gives 4 entries (indices 1 to 4), and each null among them removes one more.
            if (onlineDailyList.get(i) == null) continue;
            FiveDayWeatherBean bleDailyBean = new FiveDayWeatherBean();
            bleDailyBean.setTime(onlineDailyList.get(i).getDate());
            bleDailyBean.setTemper_high(onlineDailyList.get(i).getMaxTemp());
            bleDailyBean.setTemper_low(onlineDailyList.get(i).getMinTemp());
            // Probability and icon code are narrowed to short by a cast.
            bleDailyBean.setRainrate((short)onlineDailyList.get(i).getProb());
            bleDailyBean.setWeather_id((short) onlineDailyList.get(i).getIcon());
            fiveDayWeatherBeanList.add(bleDailyBean);
        }
        return fiveDayWeatherBeanList;
    }

    /**
     * 未来24小时
     */
    public List<FiveHourWeatherBean> buildFiveHourWeather(onlineWeatherInfoBean onlineWeatherInfoBean) {
        List<FiveHourWeatherBean> fiveHourWeatherBeanList = new ArrayList<>(24);

        List<onlineWeatherInfoBean.DataBean.HourlyBean> hourlyBeanList = onlineWeatherInfoBean.getData().getHourly();
        LogUtils.d(TAG, "hourlyBeanList:" + hourlyBeanList.toString());
        // 从数组中取下标为0开始，一直到下标为23，最多是未来24小时。
        for (int i = 0; i < 24 && i < hourlyBeanList.size(); i++) {
            // Entries start at index 0, so the first one covers the current hour slot; null
            // entries are skipped and shorten the list.
            if (hourlyBeanList.get(i) == null) continue;
            FiveHourWeatherBean fiveHourWeatherBean = new FiveHourWeatherBean();
            // Passing i lets parseHour fall back to the current hour plus i when the time string
            // cannot be parsed.
            int hour = parseHour(hourlyBeanList.get(i).getTime(), i);
            fiveHourWeatherBean.setHour((short) hour);
            fiveHourWeatherBean.setTemper((short) hourlyBeanList.get(i).getTemp());
            fiveHourWeatherBean.setRainrate((short)hourlyBeanList.get(i).getProb());
            fiveHourWeatherBean.setWeather_id((short) hourlyBeanList.get(i).getIcon());
            fiveHourWeatherBeanList.add(fiveHourWeatherBean);
        }
        return fiveHourWeatherBeanList;
    }



    /**
     * Starts an asynchronous location request; a fix is stored by saveLocation, while a failure is
     * only logged and leaves location_info as it was.
     */
    public void requestLocation(final Context context) {
        ILocCallback callback = new ILocCallback() {
            @Override
            public void onLocation(Location location) {
                saveLocation(location, context);
            }

            @Override
            public void onError(int code) {
                LogUtils.d(TAG, "onLocFail");
            }
        };
        LocationTask task = new LocationTask(callback);
        task.requestLocation();
    }


    /**
     * 将定位的经纬度及地址信息存入 location_info。
     *
     * @param location
     * @param context
     */
    public void saveLocation(Location location, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(locationInfoFile, Context.MODE_PRIVATE);
        // A null location writes nothing, so any earlier saved values remain.
        if (location == null) {//获取定位失败
        } else {//定位成功，存入SharedPreferences
            SharedPreferences.Editor edited = prefs.edit();
            Geocoder mGeoCoder = new Geocoder(context);
            List<Address> mLocations;
            double dLatitude = location.getLatitude();
            double dLongitude = location.getLongitude();
            // Coordinates are stored as decimal strings and are applied even if the geocoder
            // fails, because apply runs after the try block.
            edited.putString("latitude", "" + dLatitude);
            edited.putString("longitude", "" + dLongitude);
            try {
                mLocations = mGeoCoder.getFromLocation(dLatitude, dLongitude, 1);
                if (mLocations != null) {
                    // An empty result list makes get(0) throw; that exception, like any other
                    // geocoder failure, is caught below and leaves the address keys at their
                    // previous values.
                    Address mLocation = mLocations.get(0);
                    if (mLocation != null) {
                        // Prefixing with an empty string stores a missing address field as the
                        // text "null" rather than leaving the key out.
                        edited.putString("country", "" + mLocation.getCountryName());//获取当前国家名称
                        edited.putString("admin", "" + mLocation.getAdminArea());//获取当前管理的行政区域
                        edited.putString("city", "" + mLocation.getLocality());//获取城市名称
                        edited.putString("thoroughfare", "" + mLocation.getThoroughfare());//获取街道信息
                        LogUtils.i(TAG, mLocation.toString());
                    }
                }
                LogUtils.d(TAG, "mGeoCoder.getFromLocation() finish");
            } catch (Exception ex) {
                LogUtils.d(TAG, "mGeoCoder.getFromLocation() failed");
            }
            // apply writes to disk asynchronously, but readers in this process see the new values
            // at once through the in-memory preferences.
            edited.apply();
        }
    }


    /**
     * Expects text like "x 08:30". The part between the first space and the first colon is " 08",
     * and dropping the space gives 8. On any parse failure it returns the current hour plus index,
     * wrapped at 24.
     */
    private int parseHour(String time, int index) {
        try {
            int start = time.indexOf(" ");
            int end = time.indexOf(":");
            return Integer.parseInt(time.substring(start, end).substring(" ".length()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        // Fallback example: at 22 o'clock with index 3 this returns (22 + 3) % 24 = 1.
        return (calendar.get(Calendar.HOUR_OF_DAY) + index) % 24;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm" string in the device's default time zone into epoch
     * milliseconds, and returns 0 when the text does not parse.
     */
    private long parseTime(String time) {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long ts = 0;
        try {
            ts = df.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ts;
    }

    /**
     * Returns this app's versionName from the package manager, or the text "null" when the lookup
     * throws.
     */
    public String getVersionName(Context context) {
        String versionName = "null";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ex) {
            LogUtils.e("VersionInfo", "Exception", ex);
        }
        LogUtils.i(TAG, "versionName ：" + versionName);
        return versionName;
    }


    /**
     * Applies p = p0 * (1 - h / 44330.77)^5.255876, where h is the altitude found for locationKey.
     * For example, p0 = 1013 and h = 443.3 give 1013 * 0.99^5.2559 ≈ 960.9, and h = 0 returns p0
     * unchanged.
     */
    private float getStationPressure(Context context, String locationKey, int seaLevelPressure) {

        StringBuilder jsonLowCity = new StringBuilder();
        BufferedReader bufferReader = null;
        try {
            AssetManager am = context.getAssets();
            InputStream jsonStream = am.open("weather_station.json");
            bufferReader = new BufferedReader(new InputStreamReader(jsonStream));
            String line;
            // Lines are joined without separators, which leaves the JSON content intact.
            while ((line = bufferReader.readLine()) != null)
                jsonLowCity.append(line);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // A failed close is caught and printed; if the asset could not be opened,
                // bufferReader is still null and that exception is caught here as well.
                bufferReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            String json = jsonLowCity.toString();
            Gson gson = new Gson();
            // The whole asset is parsed as one JSON object keyed by location key.
            HashMap<String, String> mapLocations = gson.fromJson(json, new HashMap<String, String>().getClass());
            double p0 = (double) seaLevelPressure;
            String s0 = mapLocations.get(locationKey);
            // The last character of the stored value is dropped and the rest is parsed as the
            // altitude. A missing key leaves s0 null, and that exception, like any parse failure,
            // falls through to the fixed 1010 returned below.
            s0 = s0.substring(0, s0.length() - 1);
            double currentAltitude = Float.parseFloat(s0);
            // 由海平面气压和站点海拔换算站点气压
            p0 = p0 * Math.pow(1 - (currentAltitude) / 44330.77, 5.255876);
            LogUtils.i(TAG, "p0:" + p0);
            return (float) p0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when the asset cannot be read, the key is absent or the value does not parse.
        return 1010f;
    }
}
