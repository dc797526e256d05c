package com.vivo.framework.devices;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.mmkv.MMKV;
import com.vivo.framework.CommonInit;
import com.vivo.framework.utils.LogUtils;

/**
 * Number of watches bound in the app, kept in the multi-process store so a process can tell
 * whether it has any device to serve without opening the user's database.
 */
public class BoundDeviceHelper {
    private static final String TAG = "BoundDeviceHelper";
    private static final String MMKV_ID = "bound_device";
    private static final String KEY_BOUND_SIZE = "bound_watch_size";

    private static BroadcastReceiver sBondReceiver;

    private BoundDeviceHelper() {
    }

    private static MMKV kv() {
        return MMKV.mmkvWithID(MMKV_ID, MMKV.MULTI_PROCESS_MODE);
    }

    public static boolean hasDevices(Context context) {
        int size = kv().decodeInt(KEY_BOUND_SIZE, -1);
        if (size < 0) {
            size = countBoundDevices();
            kv().encode(KEY_BOUND_SIZE, size);
        }
        return size > 0;
    }

    /**
     * Recounts the bound watches whenever a Bluetooth bond changes, which happens when a watch is
     * bound or unbound.
     */
    public static synchronized void monitorBondWatchDeviceSizeChange(Context context) {
        if (sBondReceiver != null) {
            return;
        }
        sBondReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int size = countBoundDevices();
                LogUtils.i(TAG, "bound watch size:" + size);
                kv().encode(KEY_BOUND_SIZE, size);
            }
        };
        context.registerReceiver(sBondReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
        kv().encode(KEY_BOUND_SIZE, countBoundDevices());
    }

    private static int countBoundDevices() {
        try {
            return (int) CommonInit.INSTANCE.getDaoSession().getDeviceInfoBeanDao().count();
        } catch (Exception e) {
            LogUtils.e(TAG, "countBoundDevices", e);
            return 0;
        }
    }
}
