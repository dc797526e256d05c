/*
 * Joins its arguments with spaces and logs them at info level under a fixed tag, only when
 * persist.sys.log.ctrl is yes.
 */
package com.vivo.upgradelibrary.log;

import com.vivo.upgradelibrary.utils.SystemUtils;

public class LogPrinter {

    private static final String PROJRCT_TAG = "icupgrade";

    /**
     * Read once at class load; because it is public and non-final, it can be switched at runtime.
     */
    public static boolean sLog = SystemUtils.getSystemProperties("persist.sys.log.ctrl", "no").equals("yes");

    private static int RESERVED_CHAR_NUM = 20;
    
    public static void print(Object... val) {
        if (!sLog) {
            return;
        }
        if (val == null) {
            vivo.util.VLog.i(PROJRCT_TAG, "----null---");
        } else {
            StringBuilder sb = new StringBuilder(val.length * RESERVED_CHAR_NUM);
            for (Object one : val) {
                // Null elements print as "null".
                sb.append(one).append(" ");
            }
            vivo.util.VLog.i(PROJRCT_TAG, sb.toString());
        }
    }
}
