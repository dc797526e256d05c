/*
 * Samples the top threads through the daemon shell and condenses them into one short string.
 * PropUtils.isDaemonVersionSupported picks which command string runShell receives. Each of the
 * first three output lines contributes its second and third whitespace-separated fields joined by
 * "^". Entries are joined by "&" and cut to 256 characters. Empty output, no usable line or any
 * exception returns "@null".
 */
package com.vivo.fileupload.util;

import android.text.TextUtils;

public final class CpuInfoUtil {
    private static final String TAG = LogUtil2.buildTag("CPUInfoUtil");

    public static String getTopThreadInfo() {
        try {
            String topThreadResult = ShellUtils.runShell(PropUtils.isDaemonVersionSupported()
                    ? "inGb71U1v6E+xgyiHNBst/BDzjoxoHmESp85NAYGYkInn1mH2a/k9YGIJ1ry+Wm6s4ybUCt5Vonr4bO4cfELIlFOigxKvFrFMLhn/JARA9WOomqeI3nflFlaFBedIHJyO3hmHqyAnVxLNmsjSSQxWxtiFv7ruY55G5D1/r2j4V11zuU5voxFAOo7y1Pm427ebYbHPn4P0+lFhsPwvckKLZvLwUKJ74ar3OPQDVnr1BWH0nREFktGMR2s6MNa7pER8AOjGbn3XVkCmCRcUP96eqYs61jAsCLpGkCi0e2rd4rHk8DsDWijwJKteX8jgii4eF5Agaezgn7/bUkTK9HWJw==" : "cat /sys/rsc/ktop | grep logsystem");
            LogUtil2.debug(TAG, "getTopThreadInfo result:" + topThreadResult);
            if (!TextUtils.isEmpty(topThreadResult)) {
                String[] topThreadInfoResults = topThreadResult.split("\\r?\\n");
                StringBuilder info = new StringBuilder("");
                int line = 0;
                // The limit counts lines examined, not entries appended, so a short line among the
                // first three still uses up a slot.
                while (topThreadInfoResults != null && line < topThreadInfoResults.length && line < 3) {
                    String[] obs = topThreadInfoResults[line].trim().split("\\s+");
                    if (obs != null && obs.length >= 3) {
                        if (info.length() > 0) {
                            info.append("&");
                        }
                        // E.g. the line " 12 abc 3.5" yields "abc^3.5"; a line with fewer than
                        // three fields adds nothing.
                        info.append((obs[1] + "^") + obs[2]);
                    }
                    line++;
                }
                String result = info.length() > 256 ? info.substring(0, 256) : info.toString();
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, "getTopThreadInfo failed:" + e);
        }
        return "@null";
    }
}
