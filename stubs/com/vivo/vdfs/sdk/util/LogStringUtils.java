// Stand-in for the phone's distributed-device SDK (com.vivo.vdfs, not served by any registry): only the
// members this project calls. Builds log lines with masked ids.
package com.vivo.vdfs.sdk.util;

import com.vivo.vdfs.sdk.log.VdfsLog;

public class LogStringUtils {
    /** Appends the masked id and then the suffix to the builder, and returns it. */
    public static StringBuilder append(String id, StringBuilder builder, String suffix) {
        return builder.append(VdfsLog.mask(id)).append(suffix);
    }
}
