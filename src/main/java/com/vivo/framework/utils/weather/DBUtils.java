/*
 * Holds the content URIs of the weather provider's tables: the city table lives under its own
 * authority, every other table under AUTHORITY.
 */
package com.vivo.framework.utils.weather;

import android.net.Uri;

/**
 * Tables of the phone's weather provider.
 */
public class DBUtils {
    /**
     * WeatherSdkUtils resolves this authority to find the provider's package and its version.
     */
    public static final String AUTHORITY = "com.vivo.weather.provider";
    public static final String AUTHORITY_CITY = "com.vivo.weather.provider.city";

    public static final Uri CITY_URI = Uri.parse("content://" + AUTHORITY_CITY + "/city");
    public static final Uri HOUR_URI = Uri.parse("content://" + AUTHORITY + "/hourdata");
    public static final Uri FORECAST_URI = Uri.parse("content://" + AUTHORITY + "/weathermessage");
    public static final Uri AIR_URI = Uri.parse("content://" + AUTHORITY + "/cityAQI");
    public static final Uri ALERT_URI = Uri.parse("content://" + AUTHORITY + "/alert");
    public static final Uri INDEX_URI = Uri.parse("content://" + AUTHORITY + "/weather_index");
    public static final Uri LOCATION_STATE_URI = Uri.parse("content://" + AUTHORITY + "/locationstate");

    private DBUtils() {
    }
}
