package com.vivo.framework.bean.weather.onlineInfo;

/**
 * The weather server's answer to a batch request (WeatherOnlineApiService.getBatchWeather). No
 * code of the app reads it yet, so it carries no fields.
 */
public class onlineWeatherInfoListBean {
}
