package com.vivo.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.vivo.framework.CommonInit;

/**
 * Battery and screen state of the phone, and battery comparisons.
 */
public class PowerUtils {

    private PowerUtils() {
    }

    /** Battery level of the phone in percent, -1 when unknown. */
    public static int getBattery(Context context) {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return bm == null ? -1 : bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /** Whether the phone's battery is above the level. */
    public static boolean isBiggerThan(int level) {
        return isBiggerThan(getBattery(CommonInit.application), level);
    }

    /** Whether a battery value is above the level. */
    public static boolean isBiggerThan(long battery, int level) {
        return battery > level;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    public static boolean isCharging(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return false;
        }
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
