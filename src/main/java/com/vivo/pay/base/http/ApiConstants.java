/*
 * Holds the server base URLs and picks the one used for NFC requests. A device system property
 * takes priority over the default base URL.
 */
package com.vivo.pay.base.http;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.Logger;

public class ApiConstants {

    private static final String TAG = "ApiConstants";
    public static String testBaseUrl;
    public static String baseUrl;
    public static String grayBaseUrl;

    static {
        testBaseUrl = "http://iot-test.example/";
        // The JVM system property nfc.baseUrl, when set, replaces the built-in default URL.
        baseUrl = System.getProperty("nfc.baseUrl", "https://health.example/");
        grayBaseUrl = "https://health.example/gray/";
    }

    public static String getVivoNFCBaseUrl() {
        // A non-empty device property wins; if it is empty or unset, the default "" makes the
        // method fall back to baseUrl.
        String propertiesUrl = DeviceUtils.getSystemProperties("persist.vivo.health.nfc.url", "");
        Logger.d(TAG, "get propertiesUrl = " + propertiesUrl);
        if (!TextUtils.isEmpty(propertiesUrl)) {
            return propertiesUrl;
        }
        return baseUrl;
    }


    public static boolean isOfficesChanel() {
        // Compares two equal literals, so the method always returns true.
        return "release".equals("release");
    }


    public interface HttpConstant {
    }


}
