/*
 * Declares the Retrofit calls to the weather service: a batch lookup that posts a request bean as
 * the body, and a single lookup whose query parameters come from a map.
 */
package com.vivo.framework.weather;

import com.vivo.framework.bean.weather.WeatherRequestBean;
import com.vivo.weathersdk.bean.onlineInfo.onlineWeatherInfoBean;
import com.vivo.framework.bean.weather.onlineInfo.onlineWeatherInfoListBean;
import com.vivo.framework.network.VURL;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

@VURL("weather.base.url")
public interface WeatherOnlineApiService {
    @POST("/weather-service/batchGetWeather")
    Observable<onlineWeatherInfoListBean> getBatchWeather(@Body WeatherRequestBean requestBean);

    @POST("/weather-service/getWeather")
    Observable<onlineWeatherInfoBean> getWeather(@QueryMap Map<String, String> queryMap);
}
