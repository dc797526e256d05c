package com.vivo.framework.devices.control.bind.util;

import java.util.Locale;

/**
 * Phone settings in the codes of the watch protocol.
 */
public class DeviceInfoUtil {

    private DeviceInfoUtil() {
    }

    /** Language of the phone for the watch: 0 Chinese, 2 any other language. */
    public static int getLocaleLanguage() {
        return "zh".equals(Locale.getDefault().getLanguage()) ? 0 : 2;
    }
}
