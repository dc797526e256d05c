/*
 * Chooses the error-log upload URL. Non-overseas builds use a system property with a fixed
 * default. Overseas builds pick a default host by region code, and the remote config key
 * logsystem_cld_key may replace that host while the path stays the same.
 */
package com.vivo.fileupload.net;

import com.vivo.fileupload.util.PropUtils;
import com.vivo.fileupload.util.RemoteConfig;

public final class ErrorLogUrl {
    public ErrorLogUrl() {
    }

    public static String getErrorLogUrl() {
        if(!PropUtils.isOverseas) {
            return System.getProperty("fileupload.errorLogUrl", "https://errlog.example/errorlog/uploadv3/v1");
        } else {
            RemoteConfig remoteConfig = RemoteConfig.getInstance();

            // Pick the default upload host by region; the remote config may override it.
            byte regionIndex = -1;
            // The switch matches on the string's hash, then equals confirms the code, so another
            // string with the same hash does not pick a region.
            switch(PropUtils.regionCode.hashCode()) {
                case 2341:
                    if (PropUtils.regionCode.equals("IN")) {
                        regionIndex = 1;
                    }
                    break;
                case 2627:
                    if (PropUtils.regionCode.equals("RU")) {
                        regionIndex = 0;
                    }
                    break;
            }

            String cloudKey;
            // For example, region "RU" gives index 0 and its own default host; any region other
            // than "RU" or "IN" keeps -1 and falls to the default branch.
            switch(regionIndex) {
                case 0:
                    cloudKey = remoteConfig.getValue("logsystem_cld_key", "ru.errlog.example");
                    return "https://" + cloudKey + "/errorlog/uploadv3/v1";
                case 1:
                    cloudKey = remoteConfig.getValue("logsystem_cld_key", "in.errlog.example");
                    return "https://" + cloudKey + "/errorlog/uploadv3/v1";
                default:
                    cloudKey= remoteConfig.getValue("logsystem_cld_key", "asia.errlog.example");
                    return "https://" + cloudKey + "/errorlog/uploadv3/v1";
            }
        }
    }
}
