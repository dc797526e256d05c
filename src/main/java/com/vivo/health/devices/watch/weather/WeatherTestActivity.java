/*
 * Test screen that fetches online weather for a typed-in longitude, latitude and city and pushes
 * the result to the watch through WeatherLogic. Pressing the send button calls the weather SDK. On
 * a successful result the callback converts the bean into a WeatherSendRequest, which holds
 * current conditions with alerts, up to five hourly entries and up to five following days, plus
 * the stored sync switch and temperature unit. Each build method reads one part of the SDK bean
 * and copies its values into watch-side beans, casting many numbers to short.
 */
package com.vivo.health.devices.watch.weather;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.weather.ble.bean.FiveDayWeatherBean;
import com.vivo.health.devices.watch.weather.ble.bean.FiveHourWeatherBean;
import com.vivo.health.devices.watch.weather.ble.bean.RealtimeWeatherBean;
import com.vivo.health.devices.watch.weather.ble.bean.WeatherWarnBean;
import com.vivo.health.devices.watch.weather.ble.model.WeatherSendRequest;
import com.vivo.weathersdk.IWeatherOnlineBase;
import com.vivo.weathersdk.WeatherBaseManager;
import com.vivo.weathersdk.bean.onlineInfo.onlineWeatherInfoBean;
import com.vivo.weathersdk.net.RequestCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Route(path = "/weather/test")
public class WeatherTestActivity extends BaseActivity {

    /**
     * The view binding class fills these fields from the layout ids, so they are package-private
     * rather than private.
     */
    @BindView(R.id.city_in)
    EditText city;

    @BindView(R.id.lon_in)
    EditText mLong;

    @BindView(R.id.loti_in)
    EditText mLoti;

    @BindView(R.id.test_send)
    Button test_send;

    private WeatherLogic weatherLogic;
    @Override
    public int getLayoutId() {
        return R.layout.activity_weather_test;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        super.init();
        initImmersionbar(R.color.white);
        // WeatherLogic is built with the activity's mHandler and does the actual sending in the
        // callback below.
        weatherLogic = new WeatherLogic(getApplicationContext(), mHandler);
        IWeatherOnlineBase mWeatherManager = WeatherBaseManager.getInstanceOnline(getApplicationContext());
        final RequestCallback mPresentRequestCallback = new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                onWeatherLoaded((onlineWeatherInfoBean) o);
            }

            public void onWeatherLoaded(onlineWeatherInfoBean weatherBean) {
                // Only a result with code 0 and data is sent; anything else is dropped without a
                // log.
                if (weatherBean != null && weatherBean.getCode() == 0 && weatherBean.getData() != null) {
                    weatherLogic.sendWeather(buildSendRequest(weatherBean,getApplicationContext()));
                    // The request is built a second time for the log, so the logged timestamp can
                    // differ from the one sent.
                    LogUtils.i("WeatherActivity", "success" + buildSendRequest(weatherBean,getApplicationContext()).toString());
                }
            }

            @Override
            public void onError(VolleyError error) {
                LogUtils.i("WeatherActivity","onError:" + error);
            }
        };
        //发送数据
        test_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Longitude goes first, then latitude, and the city goes in the fifth slot; every
                // other location and app field is blank, and each EditText value is turned into a
                // String by appending an empty string.
                mWeatherManager.requestWeatherInfoOnline(mLong.getText() + "",mLoti.getText() + "",
                            "","",city.getText() + "",
                            "","","","","",
                            "",mPresentRequestCallback);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public WeatherSendRequest buildSendRequest(onlineWeatherInfoBean weatherInfoBean, Context context) {
        WeatherSendRequest request = new WeatherSendRequest();
        // The timestamp is epoch milliseconds at build time.
        request.setTimestamp(System.currentTimeMillis());
        request.setRealTimeWeather(buildRealtimeWeather(weatherInfoBean,context));
        request.setFiveHourWeather(buildFiveHourForecast(weatherInfoBean));
        request.setFiveDayWeather(buildFiveDayForecast(weatherInfoBean));
        // When nothing is stored, the sync switch defaults to on and the temperature unit to 0.
        request.setState(SPUtil.get("weather_sync_swicth", true));
        request.setUnit(SPUtil.get("weather_temper_unit", 0));

        return request;
    }

    public RealtimeWeatherBean buildRealtimeWeather(onlineWeatherInfoBean weatherInfoBean, Context context) {
        RealtimeWeatherBean realtimeWeatherBean = new RealtimeWeatherBean();
        realtimeWeatherBean.setLocation(weatherInfoBean.getData().getLocation().getNameZh());
        realtimeWeatherBean.setWeather_id((short) (weatherInfoBean.getData().getCurrent().getIcon()));
        realtimeWeatherBean.setCurrent_temper(weatherInfoBean.getData().getCurrent().getTemp());

        List<onlineWeatherInfoBean.DataBean.DailyBean> dailyBeanList = weatherInfoBean.getData().getDaily();
        // Today's high and low come from daily entry 0, so the daily list must hold at least one
        // entry; the five-day forecast starts at index 1.
        realtimeWeatherBean.setTemper_high(dailyBeanList.get(0).getMaxTemp());
        realtimeWeatherBean.setTemper_low(dailyBeanList.get(0).getMinTemp());
        realtimeWeatherBean.setAir_quality((short) (weatherInfoBean.getData().getAir().getLevelCode()));

        List<WeatherWarnBean> weatherWarnBeanList = new ArrayList();
        List<onlineWeatherInfoBean.AlertBean> warn = weatherInfoBean.getData().getAlert();
        LogUtils.i("WeatherActivity","weather_warns :" + weatherWarnBeanList);
        if (warn != null) {
            // Alert type and level are turned into indexes of these resource arrays, so the order
            // of the arrays defines the codes put into each WeatherWarnBean.
            String[] warnCategory = context.getResources().getStringArray(R.array.warn_category);
            String[] warnLevel = context.getResources().getStringArray(R.array.warn_level);
            String warntemp;
            String warnlevel;
            for (int i = 0; i < warn.size(); i++) {
                WeatherWarnBean weatherWarnBean = new WeatherWarnBean();
                warntemp = warn.get(i).getAlertType();
                warnlevel = warn.get(i).getAlertLevel();
                LogUtils.i("WeatherActivity", "warntemp : " + warntemp + "; warnlevel = " + warnlevel);
                // -1 marks a null or unmatched type; otherwise the first matching index is used,
                // so a type equal to warnCategory[2] gives 2.
                weatherWarnBean.setType((short) -1);
                if (warntemp != null) {
                    for (int j = 0; j < warnCategory.length; j++) {
                        if (warnCategory[j].equals(warntemp)) {
                            weatherWarnBean.setType((short) j);
                            break;
                        }
                    }
                }
                // The level follows the same rule: -1 when it is null or not found in warnLevel.
                weatherWarnBean.setLevel((short) -1);
                if (warnlevel != null) {
                    for (int k = 0; k < warnLevel.length; k++) {
                        if (warnLevel[k].equals(warnlevel)) {
                            weatherWarnBean.setLevel((short) k);
                            break;
                        }
                    }
                }
                // The display name joins the type and level text; a null part appears as the text
                // null.
                weatherWarnBean.setType_name(warn.get(i).getAlertType() + warn.get(i).getAlertLevel());
                weatherWarnBean.setDetails(warn.get(i).getAlertText());
                weatherWarnBeanList.add(weatherWarnBean);
            }
        }
        realtimeWeatherBean.setWeather_warn(weatherWarnBeanList);
        return realtimeWeatherBean;
    }

    /**
     * Skips index 0, today, and takes days 1 to 5, or as many of them as the daily list holds.
     */
    public List<FiveDayWeatherBean> buildFiveDayForecast(onlineWeatherInfoBean weatherInfoBean) {
        List<FiveDayWeatherBean> fiveDayWeatherBeanList = new ArrayList<>(5);
        List<onlineWeatherInfoBean.DataBean.DailyBean> list = weatherInfoBean.getData().getDaily();
        for (int i = 1; i < 6 && i < list.size(); i++) {
            // Null entries are skipped without taking a slot, so the result can hold fewer than
            // five days.
            if(list.get(i) != null) {
                FiveDayWeatherBean fiveDayWeatherBean = new FiveDayWeatherBean();
                fiveDayWeatherBean.setTime(list.get(i).getDate());
                fiveDayWeatherBean.setTemper_high(list.get(i).getMaxTemp());
                fiveDayWeatherBean.setTemper_low(list.get(i).getMinTemp());
                fiveDayWeatherBean.setRainrate((short) (list.get(i).getProb()));
                fiveDayWeatherBean.setWeather_id((short) (list.get(i).getIcon()));
                fiveDayWeatherBeanList.add(fiveDayWeatherBean);
            }
        }

        return fiveDayWeatherBeanList;
    }

    /**
     * Takes the first five hourly entries, or fewer when the list is shorter.
     */
    public List<FiveHourWeatherBean> buildFiveHourForecast(onlineWeatherInfoBean weatherInfoBean) {
        List<FiveHourWeatherBean> fiveHourWeatherBeanList = new ArrayList<>(5);
        List<onlineWeatherInfoBean.DataBean.HourlyBean> list = weatherInfoBean.getData().getHourly();
        LogUtils.d("WeatherActivity", "hourlyBeanList:" + list.toString());
        for (int i = 0; i < 5 && i < list.size(); i++) {
            if(list.get(i) != null){
                FiveHourWeatherBean fiveHourWeatherBean = new FiveHourWeatherBean();
                // The list position doubles as the fallback offset, so an unparseable fifth entry
                // gets the current hour plus 4.
                fiveHourWeatherBean.setHour((short) parseHourOfDay(list.get(i).getTime(), i));
                fiveHourWeatherBean.setTemper((short) (list.get(i).getTemp()));
                fiveHourWeatherBean.setRainrate((short) (list.get(i).getProb()));
                fiveHourWeatherBean.setWeather_id((short) (list.get(i).getIcon()));
                fiveHourWeatherBeanList.add(fiveHourWeatherBean);
            }
        }

        return fiveHourWeatherBeanList;
    }

    /**
     * Reads the hour between the first space and the first colon, so "d 14:00" gives 14. On any
     * failure it returns the current hour plus offset, wrapped past midnight, for example 22 plus 3 gives 1.
     */
    private int parseHourOfDay(String time, int offset) {
        try {
            // The first substring still starts with the space, which the second one removes. A
            // missing space or colon gives -1 and a substring exception, and a null time also
            // throws; both land in the catch.
            return Integer.parseInt(time.substring(time.indexOf(" "), time.indexOf(":")).substring(" ".length()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + offset) % 24;
    }
}
