package com.vivo.health.lib.ble.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * Bonds (classic Bluetooth pairing) of the phone with other devices.
 */
public class BtUtils {

    /** True when the device with this address is bonded with the phone. */
    public static boolean isPair(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || TextUtils.isEmpty(mac)) {
            return false;
        }
        try {
            Set<BluetoothDevice> bonded = adapter.getBondedDevices();
            if (bonded == null) {
                return false;
            }
            for (BluetoothDevice device : bonded) {
                if (mac.equalsIgnoreCase(device.getAddress())) {
                    return true;
                }
            }
        } catch (SecurityException e) {
            Log.w("BtUtils", "isPair no permission:" + e.getMessage());
        }
        return false;
    }

    /** Removes the bond with the device; the platform offers this only as a hidden method. */
    public static boolean removeBond(BluetoothDevice device) throws Exception {
        Method removeBond = BluetoothDevice.class.getMethod("removeBond");
        Object result = removeBond.invoke(device);
        return result instanceof Boolean && (Boolean) result;
    }
}
