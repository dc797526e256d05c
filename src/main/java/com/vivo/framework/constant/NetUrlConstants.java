/*
 * Holds base addresses for the app's servers as public, non-final static fields, so other code can
 * reassign them at run time.
 */
package com.vivo.framework.constant;

public class NetUrlConstants {
    /**
     * Read once when the class initializes: the JVM system property health.baseUrl wins if set,
     * and otherwise the default is used.
     */
    public static String baseUrl = System.getProperty("health.baseUrl", "https://health.example/");

    /** Base addresses of the watch services (DynamicUrlHelper's defaults). */
    public static String IOT_WATCH_BASE_URL = "https://iot-watch.example/";
    public static String IOT_WATCH_BASE_URL_OVERSEA = "https://iot-watch-oversea.example/";
    public static String THEME_WATCH_BASE_URL = "https://theme-watch.example/";
    public static String WATCH_CARE_BASE_URL = "https://watch-care.example/";
    public static String WEATHER_BASE_URL = "https://weather-api.example/";
    public static String WATCH_OTA_BASE_URL = "https://watch-ota.example/";
    public static String WATCH_OTA_BETA_BASE_URL = "https://watch-ota-beta.example/";
}
