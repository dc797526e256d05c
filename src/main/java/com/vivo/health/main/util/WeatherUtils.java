package com.vivo.health.main.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.vivo.health.main.R;

import java.util.Locale;

/**
 * Weather details of the sport page: the icon of a weather warning's level and the air quality
 * line.
 */
public final class WeatherUtils {
    private WeatherUtils() {
    }

    /**
     * The icon of the warning's level, read from its colour word ("blue" to "red", as the warning
     * text names it); 0 when the text names no level.
     */
    @DrawableRes
    public static int getWarnLevelImage(Context context, String alertType) {
        if (TextUtils.isEmpty(alertType)) {
            return 0;
        }
        String text = alertType.toLowerCase(Locale.ROOT);
        if (text.contains("红") || text.contains("red")) {
            return R.drawable.weather_warn_red;
        }
        if (text.contains("橙") || text.contains("orange")) {
            return R.drawable.weather_warn_orange;
        }
        if (text.contains("黄") || text.contains("yellow")) {
            return R.drawable.weather_warn_yellow;
        }
        if (text.contains("蓝") || text.contains("blue")) {
            return R.drawable.weather_warn_blue;
        }
        return 0;
    }

    /**
     * The air quality line for an AQI value, for example "AQI 42 Good"; null for a negative value
     * (no reading).
     */
    public static String showWeatherAqi(Context context, int aqi) {
        if (aqi < 0) {
            return null;
        }
        int level;
        if (aqi <= 50) {
            level = R.string.weather_aqi_good;
        } else if (aqi <= 100) {
            level = R.string.weather_aqi_moderate;
        } else if (aqi <= 150) {
            level = R.string.weather_aqi_light;
        } else if (aqi <= 200) {
            level = R.string.weather_aqi_medium;
        } else if (aqi <= 300) {
            level = R.string.weather_aqi_heavy;
        } else {
            level = R.string.weather_aqi_severe;
        }
        return context.getString(R.string.weather_aqi_template, aqi, context.getString(level));
    }
}
