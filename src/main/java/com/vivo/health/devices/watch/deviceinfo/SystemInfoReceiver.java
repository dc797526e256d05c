/*
 * Forwards system time and locale broadcasts to DeviceInfoModule. Time zone, minute tick, date and
 * time changes each trigger syncTime, and a locale change triggers syncLanguage with the new
 * default language.
 */
package com.vivo.health.devices.watch.deviceinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.health.devices.watch.bind.BindLogger;

import java.util.Locale;

public class SystemInfoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (android.content.Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            BindLogger.i("ACTION_TIMEZONE_CHANGED");
            DeviceInfoModule.getInstance().syncTime();
        }
        // ACTION_TIME_TICK arrives every minute, so while this receiver is registered it sends a
        // time sync about once a minute.
        if (Intent.ACTION_TIME_TICK.equals(action)) {
            BindLogger.i("ACTION_TIME_TICK");
            DeviceInfoModule.getInstance().syncTime();
        }

        if (Intent.ACTION_DATE_CHANGED.equals(action)) {
            BindLogger.i("ACTION_DATE_CHANGED");
            DeviceInfoModule.getInstance().syncTime();
        }
        if (Intent.ACTION_TIME_CHANGED.equals(action)) {
            BindLogger.i("ACTION_TIME_CHANGED");
            DeviceInfoModule.getInstance().syncTime();
        }
        if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
            BindLogger.i("Language change");
            // Read after the change, so this is the new default language.
            String language = Locale.getDefault().getLanguage();
            DeviceInfoModule.getInstance().syncLanguage(language);
        }

    }
}
