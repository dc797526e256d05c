/*
 * Calls BluetoothAdapter's configHciSnoopLog by reflection; if the method cannot be found or the
 * call throws, the stack trace is printed and false is returned.
 */
package com.vivo.health.lib.ble.util;

import android.bluetooth.BluetoothAdapter;

import java.lang.reflect.Method;

public class BluetoothAdapterCompat {

    public static boolean configHciSnoopLog(BluetoothAdapter object, boolean enable) {
        try {
            Method method = object.getClass().getMethod("configHciSnoopLog", boolean.class);
            if (method != null) {
                return (boolean) method.invoke(object, enable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
