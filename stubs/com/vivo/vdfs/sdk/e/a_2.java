// Stand-in for the phone's distributed-device SDK (com.vivo.vdfs, not served by any registry): only the
// members this project calls, under the names the project calls them by. The SDK's log: a(tag, msg)
// debug, b(tag, msg) error, a(tag, msg, e) error with cause, a(id) masks an id.
package com.vivo.vdfs.sdk.e;

import android.util.Log;

import com.vivo.vdfs.sdk.log.VdfsLog;

public class a_2 {
    public static void a(String tag, String msg) {
        Log.d("v_dfs_sdk" + tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.e("v_dfs_sdk" + tag, msg);
    }

    public static void a(String tag, String msg, Throwable e) {
        Log.e("v_dfs_sdk" + tag, msg, e);
    }

    public static String a(String id) {
        return VdfsLog.mask(id);
    }
}
