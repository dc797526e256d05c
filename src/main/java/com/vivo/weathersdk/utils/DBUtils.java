package com.vivo.weathersdk.utils;

import android.net.Uri;

public class DBUtils {
    /**
     * The city table has its own authority, and every other URI below uses AUTHORITY;
     * HOUR_CONTENT_URI, for example, is AUTHORITY followed by /hourdata.
     */
    public static final String AUTHORITY_CITY = "com.vivo.weather.provider.city";
    public static final String AUTHORITY = "com.vivo.weather.provider";

    public static final Uri CITY_CONTENT_URI = Uri.parse("content://" + AUTHORITY_CITY + "/city");
    public static final Uri LOCALWEATHER_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/localweather");
    public static final Uri CITYORDER_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/cityorder");
    public static final Uri HOUR_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/hourdata");
    /**
     * Day data sits under the path weathermessage and air data under cityAQI, so paths do not
     * always match the constant names.
     */
    public static final Uri DAY_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/weathermessage");
    public static final Uri AIR_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/cityAQI");
    public static final Uri ALERT_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/alert");
    public static final Uri INDEX_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/weather_index");
    public static final Uri USUALCITY_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/usualcity");
}
