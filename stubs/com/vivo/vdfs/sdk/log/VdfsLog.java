// Stand-in for the phone's distributed-device SDK (com.vivo.vdfs, not served by any registry): only the
// members this project calls. The SDK's log, which masks device ids.
package com.vivo.vdfs.sdk.log;

import android.util.Log;

public class VdfsLog {
    public static void log(String tag, String msg) {
        Log.d("v_dfs_sdk" + tag, msg);
    }

    /** Keeps the first and last two characters and stars the rest; ids of four or fewer are starred whole. */
    public static String mask(String id) {
        if (id == null || id.isEmpty()) {
            return id;
        }
        int length = id.length();
        if (length <= 4) {
            return "*".repeat(length);
        }
        return id.substring(0, 2) + "*".repeat(length - 4) + id.substring(length - 2);
    }
}
