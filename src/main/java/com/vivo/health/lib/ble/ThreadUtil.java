package com.vivo.health.lib.ble;

/**
 * Thread descriptions for the BLE logs.
 */
public class ThreadUtil {

    /** "name(id)", with "main" marked, for example "main(2)[main]". */
    public static String threadToString(Thread thread) {
        if (thread == null) {
            return "null";
        }
        String text = thread.getName() + "(" + thread.getId() + ")";
        if (android.os.Looper.getMainLooper() != null
                && android.os.Looper.getMainLooper().getThread() == thread) {
            text += "[main]";
        }
        return text;
    }
}
