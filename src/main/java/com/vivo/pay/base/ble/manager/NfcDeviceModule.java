package com.vivo.pay.base.ble.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.framework.devices.control.bind.util.FeatureItemUtil;
import com.vivo.pay.base.common.util.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The connected watch as the card pages see it: the Bluetooth connection (relayed from the NFC
 * device module of com.vivo.pay.base.blebiz, which owns it) and the watch generation, which decides
 * card art and applet versions.
 */
public class NfcDeviceModule {

    private static final String TAG = "NfcDeviceModule";

    /**
     * getBleConnectState while the watch is connected.
     */
    public static final int BLE_STATE_CONNECTED = 0x77;

    /**
     * getBleConnectState while it is not.
     */
    public static final int BLE_STATE_DISCONNECTED = 0x2A5;

    private static final String RELAY_LISTENER_NAME = "ble_manager_nfc_device_module";

    private static final String FEATURE_WATCH_VERSION = "watch_version";

    private static volatile NfcDeviceModule sInstance;

    private final Map<String, BleStatusListener> mListeners = new ConcurrentHashMap<>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private NfcDeviceModule() {
        com.vivo.pay.base.blebiz.NfcDeviceModule.getInstance().addListener(
                new com.vivo.pay.base.blebiz.NfcDeviceModule.BleStatusListener() {
                    @Override
                    public void onConnected() {
                        dispatch(true);
                    }

                    @Override
                    public void onDisconnected() {
                        dispatch(false);
                    }
                }, RELAY_LISTENER_NAME);
    }

    public static NfcDeviceModule getInstance() {
        if (sInstance == null) {
            synchronized (NfcDeviceModule.class) {
                if (sInstance == null) {
                    sInstance = new NfcDeviceModule();
                }
            }
        }
        return sInstance;
    }

    /**
     * BLE_STATE_CONNECTED (0x77) while the watch is connected, BLE_STATE_DISCONNECTED otherwise.
     */
    public int getBleConnectState() {
        return com.vivo.pay.base.blebiz.NfcDeviceModule.getInstance().getDeviceState() == BLE_STATE_CONNECTED
                ? BLE_STATE_CONNECTED : BLE_STATE_DISCONNECTED;
    }

    /**
     * Adds the listener under the name, replacing one added before under it. It hears of each
     * connection change, on the main thread.
     */
    public void addBleStatusListener(BleStatusListener listener, String name) {
        if (listener == null || TextUtils.isEmpty(name)) {
            return;
        }
        mListeners.put(name, listener);
    }

    public void removeBleStatusListener(String name) {
        if (!TextUtils.isEmpty(name)) {
            mListeners.remove(name);
        }
    }

    private void dispatch(final boolean connected) {
        Logger.d(TAG, "ble connected: " + connected + ", listeners " + mListeners.keySet());
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BleStatusListener listener : mListeners.values()) {
                    if (connected) {
                        listener.onBleConnected();
                    } else {
                        listener.onBleDisconnected();
                    }
                }
            }
        });
    }

    /**
     * The generation of the connected watch, -1 when it has not told.
     */
    private int getWatchVersion() {
        String value = FeatureItemUtil.sharedInstance().getFeatureValue(FEATURE_WATCH_VERSION);
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public boolean isWatch2Device() {
        return getWatchVersion() == 2;
    }

    public boolean isWatch3Device() {
        return FeatureItemUtil.isWThirdGeneration();
    }

    /**
     * True for the third generation and later, whose card applets need newer NFC versions.
     */
    public boolean isHighVersionDevice() {
        return FeatureItemUtil.isOverOrEqualWThirdGeneration();
    }

    /**
     * True for the watch line with its own bus-card shift guide.
     */
    public boolean isGagarinDevice() {
        return FeatureItemUtil.isGagarinWatch();
    }

    public interface BleStatusListener {
        void onBleConnected();

        void onBleDisconnected();
    }
}
