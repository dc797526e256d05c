package com.vivo.health.devices.watch.file.param;

import android.text.TextUtils;

import java.io.File;

/**
 * Ids of received files: a file being received is named "&lt;fileId&gt;_&lt;name&gt;", so its
 * id is the part before the first '_'.
 */
public class FileIdManager {

    public static String getFileIdV2(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String name = new File(path).getName();
        int split = name.indexOf('_');
        return split > 0 ? name.substring(0, split) : null;
    }

    /**
     * Ids are hex strings; case does not matter.
     */
    public static boolean isFileIdEqual(String localId, String remoteId) {
        return localId != null && localId.equalsIgnoreCase(remoteId);
    }
}
