package com.vivo.framework.devices.control.bind.util;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.CommonInit;

/**
 * Feature items a watch reports about itself (generation, health sensors, model line), kept per
 * device in the multi-process store and read for the current device.
 */
public class FeatureItemUtil {
    private static final String MMKV_ID = "watch_feature_item";
    /** Watch generation from which the third-generation rules apply. */
    private static final int THIRD_GENERATION = 3;
    private static final String IQOO_BRAND = "iqoo";

    private static final FeatureItemUtil INSTANCE = new FeatureItemUtil();

    public enum FeatureType {
        watchVersion("watch_version"),
        ecg("ecg"),
        gagarin("gagarin");

        private final String key;

        FeatureType(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    private FeatureItemUtil() {
    }

    public static FeatureItemUtil sharedInstance() {
        return INSTANCE;
    }

    /** Value of a feature of the current device, null when the device did not report it. */
    public String getFeatureValue(String key) {
        return getFeatureValue(OnlineDeviceManager.getDeviceId(), key);
    }

    private String getFeatureValue(String deviceId, String key) {
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(key)) {
            return null;
        }
        return MMKV.mmkvWithID(MMKV_ID, MMKV.MULTI_PROCESS_MODE).decodeString(deviceId + "_" + key, null);
    }

    private static int getWatchVersion() {
        String value = INSTANCE.getFeatureValue(FeatureType.watchVersion.getKey());
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean isFeatureOn(FeatureType type) {
        String value = INSTANCE.getFeatureValue(type.getKey());
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static boolean isWThirdGeneration() {
        return getWatchVersion() == THIRD_GENERATION;
    }

    public static boolean isOverOrEqualWThirdGeneration() {
        return getWatchVersion() >= THIRD_GENERATION;
    }

    public static boolean isECGWatch() {
        return isFeatureOn(FeatureType.ecg);
    }

    public static boolean isGagarinWatch() {
        return isFeatureOn(FeatureType.gagarin);
    }

    /** True when the bound device of that id carries the iQOO brand in its name. */
    public static boolean iQOOWatch(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        for (DeviceInfoBean bean : CommonInit.INSTANCE.getDaoSession().getDeviceInfoBeanDao().loadAll()) {
            if (bean != null && deviceId.equals(bean.deviceId)) {
                return bean.deviceName != null && bean.deviceName.toLowerCase().contains(IQOO_BRAND);
            }
        }
        return false;
    }
}
