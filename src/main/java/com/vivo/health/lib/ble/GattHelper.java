/*
 * Static wrappers around BluetoothGatt operations. Disconnect, close, service discovery,
 * descriptor write, notification setup and characteristic write skip the platform call when gatt
 * is null and then return false where a result exists. The platform's boolean is returned as it
 * is. Failures are logged as warnings every time, and successes are logged only in initial debug
 * mode. A true result only means the request was accepted; the real outcome arrives later through
 * GattCallbackDispatcher.
 */
package com.vivo.health.lib.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.vivo.health.lib.ble.util.BtUtil;
import com.vivo.health.lib.ble.util.Log;
import com.vivo.health.lib.ble.util.Util;

import java.util.ArrayList;
import java.util.List;

public class GattHelper {
    private static final String TAG = "GattHelper";

    private static int counter = 1;

    private static List<String> closedGatts = new ArrayList<String>();

    public static void requestDisconnect(BluetoothGatt gatt) {
        if (Config.debugModeInitial) {
            Log.d(TAG, "try disconnect gatt:" + describeGatt(gatt));
        }
        // Only disconnects; the gatt object still holds its client resources until requestClose is
        // called.
        disconnectGatt(gatt);
    }

    private static void disconnectGatt(BluetoothGatt gatt) {
        if (gatt != null) {
            gatt.disconnect();
        }
        if (Config.debugModeInitial) {
            Log.d(TAG, "disconnect gatt: " + describeGatt(gatt) + "  gatt: " + gatt);
        }
    }

    public static void requestClose(BluetoothGatt gatt) {
        if (Config.debugModeInitial) {
            Log.d(TAG, "try close gatt:" + describeGatt(gatt));
        }
        closeGatt(gatt);
    }

    /**
     * A null gatt skips the platform close but still runs the list removal and the log, using the
     * text "null".
     */
    private static void closeGatt(BluetoothGatt gatt) {
        if (gatt != null) {
            gatt.close();
        }
        closedGatts.remove(describeGatt(gatt));
        if (Config.debugModeInitial) {
            Log.d(TAG, "close gatt: " + describeGatt(gatt) + "  gatt: " + gatt);
        }
    }

    public static boolean requestServiceDiscovery(BluetoothGatt gatt) {
        if (Config.debugModeInitial) {
            Log.d(TAG, "try discoverServices gatt:" + describeGatt(gatt));
        }
        return startServiceDiscovery(gatt);
    }

    /**
     * With a null gatt the result stays false, so a warning "[false]discoverServices " is logged.
     */
    private static boolean startServiceDiscovery(BluetoothGatt gatt) {
        boolean result = false;
        if (gatt != null) {
            result = gatt.discoverServices();
        }
        if (!result || Config.debugModeInitial) {
            String summary = "[" + (result) + "]discoverServices ";
            if (result) {
                Log.d(TAG, summary);
            } else {
                Log.w(TAG, summary);
            }

        }
        return result;
    }

    public static boolean writeDescriptor(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        boolean result = false;
        if (gatt != null) {
            result = gatt.writeDescriptor(descriptor);
        }
        if (!result || Config.debugModeInitial) {
            // This log line runs whenever the result is false, including when gatt is null, so
            // descriptor must be non-null.
            String tag = "[" + (result) + "]writeDescriptor uuid:" + BtUtil.toShortUuid(descriptor.getUuid()) + " data: " + Util.toHexString(descriptor.getValue(), 4);
            if (result) {
                Log.d(TAG, tag);
            } else {
                Log.w(TAG, tag);
            }
        }
        return result;
    }

    /**
     * Enables or disables notification delivery on the local client only. The remote side is told
     * separately by writing the descriptor through writeDescriptor.
     */
    public static boolean setNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enabled) {
        boolean result = false;
        if (gatt != null) {
            result = gatt.setCharacteristicNotification(characteristic, enabled);
        }
        if (!result || Config.debugModeInitial) {
            String tag = "[" + (result) + "]setCharacteristicNotification uuid:" + BtUtil.toShortUuid(characteristic.getUuid()) + " enable:" + enabled;
            if (result) {
                Log.d(TAG, tag);
            } else {
                Log.w(TAG, tag);
            }
        }
        return result;
    }

    public static boolean writeCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        boolean result = false;
        if (gatt != null) {
            result = gatt.writeCharacteristic(characteristic);
        }
        if (!result || Config.debugModeInitial) {
            // As with writeDescriptor, the failure log reads the characteristic, so it must be
            // non-null even when gatt is null.
            String tag = "[" + (result) + "]writeCharacteristic. uuid:" + BtUtil.toShortUuid(characteristic.getUuid()) + " data:" + Util.toHexString(characteristic.getValue(), 4);
            if (result) {
                Log.d(TAG, tag);
            } else {
                Log.w(TAG, tag);
            }
        }
        if (Config.enableStressTest) {
            // Logged under the dispatcher's tag so that sent packets (C--->-P) and received
            // packets (C-<---P) appear interleaved in one log stream.
            Log.d("GattCallbackDispatcher", "C--->-P:" + Util.toHexString(characteristic.getValue()) + " uuid:" + BtUtil.toShortUuid(characteristic.getUuid()));
        }
        return result;
    }

    public static boolean requestMtu(BluetoothGatt gatt, int mtu) {
        // Unlike the other wrappers, there is no null check here, so gatt must be non-null.
        boolean result = gatt.requestMtu(mtu);
        if (!result || Config.debugModeInitial) {
            String tag = "[" + (result) + "]requestMtu. mtu:" + mtu;
            if (result) {
                Log.d(TAG, tag);
            } else {
                Log.w(TAG, tag);
            }
        }
        return result;
    }

    /**
     * Gives a printable name that tolerates null, for the log lines and for the closedGatts key.
     */
    private static String describeGatt(BluetoothGatt gatt) {
        return gatt == null ? "null" : gatt.toString();
    }
}
