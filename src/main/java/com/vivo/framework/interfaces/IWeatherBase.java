package com.vivo.framework.interfaces;

import com.vivo.framework.bean.weather.param.AppointedCity;
import com.vivo.framework.bean.weather.param.AppointedInfo;
import com.vivo.framework.bean.weather.result.WeatherInfoResult;

import java.util.List;

public interface IWeatherBase {
    List<String[]> getCityList();

    WeatherInfoResult queryWeatherInfo(AppointedCity mAppointedCity, AppointedInfo mAppointedInfo);
}
