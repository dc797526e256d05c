/*
 * Process-wide entry point for NFC messaging with the watch over BLE. init registers the common
 * NFC response type and creates the client; until init runs, getClient and getNfcBleClient return
 * null. The client looks up the current IBleClient from NfcDeviceModule on every send, so it
 * follows connects and disconnects without being rebuilt. The registration overloads all reach
 * MessageRegister, and the NFC ones use category 17. Connection state and NFC support are read
 * from NfcDeviceModule's state and the device's feature values.
 */
package com.vivo.pay.base.blebiz;

import android.text.TextUtils;

import com.vivo.framework.devices.control.bind.util.FeatureItemUtil;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.pay.base.secard.util.LogUtil;

public class BleNfc {

    private static final String TAG = "BleNfc";

    private INfcBleClient nfcBleClient = null;

    /**
     * The holder class creates the instance on first access to get(). JVM class initialisation
     * makes that creation happen once, even under concurrent calls.
     */
    static class MySingletonBleApdu {
        private static BleNfc instance = new BleNfc();

        private MySingletonBleApdu() {
        }
    }

    public static BleNfc get() {
        return MySingletonBleApdu.instance;
    }


    /**
     * Maps NFC type 128 to NfcCommonRsp. Calling init again replaces the client object.
     */
    public void init() {
        registerCommand(128, NfcCommonRsp.class);
        nfcBleClient = new NfcBleClient();
    }

    public INfcBleClient getNfcBleClient() {
        return nfcBleClient;
    }


    /**
     * Every command type goes under message category 17.
     */
    public void registerCommand(int type, Class cmdClass) {

        registerMessage(17, type, cmdClass);
    }

    public void registerMessage(int catId, int type, Class cmdClass) {
        MessageRegister.add(catId, type, cmdClass);
    }

    /**
     * Same as registerCommand: the type is registered under the NFC category 17.
     */
    public void registerMessage(int type, Class cmdClass) {
        registerCommand(type, cmdClass);
    }

    public void register(int type, Class cmdClass) {
        registerCommand(type, cmdClass);
    }

    public INfcBleClient getClient() {
        return nfcBleClient;
    }

    /**
     * True while the watch is connected (device state 119).
     */
    public boolean isConnected() {
        return NfcDeviceModule.getInstance().getDeviceState() == 119;
    }

    /**
     * The NFC OTA version the connected watch reports among its feature items, 0 when it reported
     * none.
     */
    public int getNfcOtaVersion() {
        String value = FeatureItemUtil.sharedInstance().getFeatureValue("nfc_ota_version");
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Surrounding spaces are allowed, so " 12 " yields 12. A non-numeric value such as
            // "abc" yields 0, the same as a missing value.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True when the connected watch has NFC, that is, reports an NFC OTA version.
     */
    public boolean isNfcSupported() {
        return getNfcOtaVersion() > 0;
    }


    class NfcBleClient implements INfcBleClient {
        @Override
        public boolean sendMessage(Message msg) {
            LogUtil.log("message = " + msg);
            IBleClient bleClient = NfcDeviceModule.getInstance().getBleClient();
            if (bleClient == null) {

                LogUtil.log("error: retry getCurrentBleClient was null");
                return false;
            }
            return bleClient.sendMessage(msg, null);
        }

        @Override
        public <REQ, RSP> boolean sendRequest(REQ request, final INfcBleRespCb<RSP> callback) {
            IBleClient centerClient = NfcDeviceModule.getInstance().getBleClient();
            if (centerClient == null) {
                LogUtil.log("error: retry getCurrentBleClient was null");
                if (callback != null) {
                    // Error code 265 means no BLE client is available. It is reported through the
                    // callback as well as the false return value.
                    callback.onError(265);
                }

                return false;
            }
            IResponseCallback innerBleCallback = new IResponseCallback() {
                @Override
                public void onResponse(Response response) {
                    if (callback != null) {
                        if (response == null) {
                            // A missing response is reported as error 420003 rather than as a
                            // success with null.
                            callback.onError(420003);
                        } else {
                            // An unchecked cast: the response class registered for the reply type
                            // must match the RSP the caller expects.
                            callback.onSuccess((RSP) response);
                        }
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            };

            return centerClient.sendRequest((Message) request, innerBleCallback);
        }


    }


    public boolean isAvailable() {
        // Always returns false.
        return false;

    }


}
