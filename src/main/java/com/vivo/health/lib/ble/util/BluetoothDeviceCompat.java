/*
 * Reflective wrappers around BluetoothDevice.createBond, with and without a transport argument,
 * that return false instead of throwing.
 */
package com.vivo.health.lib.ble.util;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

public class BluetoothDeviceCompat {

    /**
     * Looks up createBond(int) by reflection so a transport can be passed; any failure prints the
     * stack trace and returns false.
     */
    public static boolean createBond(BluetoothDevice object, int transport){
        try {
            Method method = object.getClass().getMethod("createBond", int.class);
            if (method != null) {
                return (boolean) method.invoke(object, transport);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same as the transport variant, but calls the no-argument createBond.
     */
    public static boolean createBond(BluetoothDevice object){
        try {
            Method method = object.getClass().getMethod("createBond");
            if (method != null) {
                return (boolean) method.invoke(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
