package com.vivo.speechsdk.base.utils;

import java.lang.reflect.Method;

/**
 * The phone's system log switch ("bbklog"), the system property persist.sys.log.ctrl. While it
 * is "yes" the SDK also keeps the recorded audio.
 */
public final class BbklogReceiver {
    private static final BbklogReceiver INSTANCE = new BbklogReceiver();

    private BbklogReceiver() {
    }

    public static BbklogReceiver getInstance() {
        return INSTANCE;
    }

    public boolean isBbklogOn() {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return "yes".equals(get.invoke(null, "persist.sys.log.ctrl", "no"));
        } catch (Exception e) {
            return false;
        }
    }
}
