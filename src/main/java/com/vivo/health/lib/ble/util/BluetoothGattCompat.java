/*
 * Calls the BluetoothGatt methods refresh and discoverServiceByUuid by reflection, returning their
 * boolean result.
 */
package com.vivo.health.lib.ble.util;

import android.bluetooth.BluetoothGatt;

import java.lang.reflect.Method;
import java.util.UUID;

public class BluetoothGattCompat {

    /**
     * A missing method or a failed call only logs a warning and returns false, so callers cannot
     * tell failure from a false result.
     */
    public static boolean refresh(BluetoothGatt object) {
        try {
            Method method = object.getClass().getMethod("refresh");
            if (method != null) {
                return (boolean) method.invoke(object);
            }
        } catch (Exception e) {
            Log.w("BluetoothGattCompat", "call gatt.refresh failed.");
        }

        return false;
    }

    /**
     * Same pattern as refresh, passing the service UUID to discoverServiceByUuid.
     */
    public static boolean discoverServiceByUuid(BluetoothGatt object, UUID uuid) {
        try {
            Method method = object.getClass().getMethod("discoverServiceByUuid", UUID.class);
            if (method != null) {
                return (boolean) method.invoke(object, uuid);
            }
        } catch (Exception e) {
            Log.w("BluetoothGattCompat", "call gatt.discoverServiceByUuid failed.");
        }

        return false;
    }
}
