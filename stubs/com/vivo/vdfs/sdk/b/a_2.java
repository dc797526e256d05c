// Stand-in for the phone's distributed-device SDK (com.vivo.vdfs, not served by any registry): only the
// members this project calls, under the names the project calls them by. a(id, builder, suffix)
// appends the masked id and the suffix, as LogStringUtils.append does.
package com.vivo.vdfs.sdk.b;

import com.vivo.vdfs.sdk.util.LogStringUtils;

public class a_2 {
    public static StringBuilder a(String id, StringBuilder builder, String suffix) {
        return LogStringUtils.append(id, builder, suffix);
    }
}
