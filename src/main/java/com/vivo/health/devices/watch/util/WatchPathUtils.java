/*
 * Maps a FileParam transfer type to its folder on the watch by appending a per-type folder name to
 * ROOT, and every path it returns ends with a slash.
 */
package com.vivo.health.devices.watch.util;

import com.vivo.health.devices.watch.file.FileParam;

/**
 * Folders on the watch for each kind of file of a transfer (FileParam types).
 */
public class WatchPathUtils {

    public static final String ROOT = "/data/";

    public static String getWatchPathByType(int fileType) {
        if (fileType == FileParam.TYPE_MUSIC) {
            return ROOT + "music/";
        } else if (fileType == FileParam.TYPE_DIAL) {
            return ROOT + "dial/";
        } else if (fileType == FileParam.TYPE_OTA) {
            return ROOT + "ota/";
        } else if (fileType == FileParam.TYPE_LOG) {
            return ROOT + "log/";
        } else if (fileType == FileParam.TYPE_CONTACT) {
            return ROOT + "contact/";
        } else if (fileType == FileParam.TYPE_PHOTO) {
            return ROOT + "photo/";
        } else if (fileType == FileParam.TYPE_VIDEO) {
            return ROOT + "video/";
        } else if (fileType == FileParam.TYPE_DOCUMENT) {
            return ROOT + "document/";
        }
        // A type not matched above, such as an unknown value, gets "/data/other/" instead of an
        // error.
        return ROOT + "other/";
    }
}
