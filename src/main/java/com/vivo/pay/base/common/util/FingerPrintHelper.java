/*
 * Checks fingerprint availability through the platform FingerprintManager, and reads a system
 * property that says whether the sensor is front-mounted.
 */
package com.vivo.pay.base.common.util;

import android.hardware.fingerprint.FingerprintManager;
import android.text.TextUtils;

/**
 * 检查指纹是否可用
 *
 */
public class FingerPrintHelper {

    /**
     * 判断是否支持指纹
     * 0:不可用;
     * 1:已录入;
     * 2:未录入
     *
     * @param manager manager
     * @return 指纹类型
     */
    public static int checkFingerStatus(FingerprintManager manager) {
        // Checked in order: no manager or no hardware gives 0, hardware without enrolled prints
        // gives 2, and otherwise the result is 1.
        if (manager == null) {
            Logger.e("FingerPrintHelper", "finger magnager null");
            return 0;
        }
        if (!manager.isHardwareDetected()) {
            Logger.e("FingerPrintHelper", "finger device not detected");
            return 0;
        }
        if (!manager.hasEnrolledFingerprints()) {
            Logger.i("FingerPrintHelper", "has not enrolled fingerprints");
            return 2;
        }
        Logger.i("FingerPrintHelper", "has enrolled fingerprints");
        return 1;

    }

    /**
     * M#获取指纹类型 true表示前置指纹 false表示其他
     *
     * @return 指纹类型
     */
    public static boolean getFingerDevice() {
        String mFinger = DeviceUtils.getSystemProperties("persist.vivo.fingerprint.front", "false");
        // Only the exact string "true" gives true; the default "false" and any other value give
        // false.
        if (TextUtils.equals("true", mFinger)) {
            return true;
        } else {
            return false;
        }
    }


}
