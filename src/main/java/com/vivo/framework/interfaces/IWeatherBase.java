/*
 * Contract for weather lookups: a city list as string arrays, and a weather query for an appointed
 * city and info.
 */
package com.vivo.framework.interfaces;

import com.vivo.weathersdk.bean.param.AppointedCity;
import com.vivo.weathersdk.bean.param.AppointedInfo;
import com.vivo.weathersdk.bean.result.WeatherInfoResult;

import java.util.List;

public interface IWeatherBase {
    List<String[]> getCityList();

    WeatherInfoResult queryWeatherInfo(AppointedCity mAppointedCity, AppointedInfo mAppointedInfo);
}
