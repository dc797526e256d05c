/*
 * Weather requests to the server as Rx Singles, each emitting one answer or an error: one built
 * from a query map, one from a request bean and answered with a list bean.
 */
package com.vivo.framework.interfaces;

import com.vivo.framework.bean.weather.WeatherRequestBean;
import com.vivo.weathersdk.bean.onlineInfo.onlineWeatherInfoBean;
import com.vivo.framework.bean.weather.onlineInfo.onlineWeatherInfoListBean;

import io.reactivex.Single;

import java.util.Map;

/**
 * Weather from the weather server.
 */
public interface IWeatherOnlineBase {
    Single<onlineWeatherInfoBean> requestWeatherInfo(Map<String, String> params);

    Single<onlineWeatherInfoListBean> requestWeatherInfoList(WeatherRequestBean weatherRequestBean);
}
