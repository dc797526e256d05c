package com.vivo.pay.base.ble.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.blebiz.NfcDeviceModule;

/**
 * Facts about the watch connection the card services need.
 */
public class BleNfcUtils {

    private static final String AI_ENGINE_PACKAGE = "com.vivo.aiengine";

    /**
     * The NFC device module's state while the watch is connected.
     */
    private static final int WATCH_CONNECTED = 119;

    private BleNfcUtils() {
    }

    /**
     * True when card suggestions can be learnt: the watch is connected and the phone has the AI
     * engine.
     */
    public static boolean isSupportAie() {
        if (NfcDeviceModule.getInstance().getDeviceState() != WATCH_CONNECTED) {
            return false;
        }
        Context context = VivoNfcPayApplication.getInstance().getVivoPayApplication();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(AI_ENGINE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
