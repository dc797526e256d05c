package com.vivo.framework.utils.weather;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * Version of the app that publishes the weather provider, which decides the columns the provider
 * offers.
 */
public class WeatherSdkUtils {
    /** First provider version with two time zones (double weather). */
    private static final int VERSION_DOUBLE_WEATHER = 5210;
    private static final int VERSION_4022 = 4022;

    private WeatherSdkUtils() {
    }

    /** Version code of the provider's app, -1 when there is no weather provider. */
    private static long getWeatherProviderVersion(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ProviderInfo provider = pm.resolveContentProvider(DBUtils.AUTHORITY, 0);
            if (provider == null) {
                return -1;
            }
            return pm.getPackageInfo(provider.packageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static boolean isWeatherProviderVersionAboveTarget(Context context, int target) {
        return getWeatherProviderVersion(context) >= target;
    }

    public static boolean isWeatherProviderVersionSuportDoubleWeather(Context context) {
        return isWeatherProviderVersionAboveTarget(context, VERSION_DOUBLE_WEATHER);
    }

    public static boolean isWeatherProviderVersionAbove4022(Context context) {
        return isWeatherProviderVersionAboveTarget(context, VERSION_4022);
    }
}
