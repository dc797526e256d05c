package com.vivo.framework.bean.weather;

/**
 * Body of a batch weather request (WeatherOnlineApiService.getBatchWeather). No code of the app
 * builds one yet, so it carries no fields.
 */
public class WeatherRequestBean {
}
