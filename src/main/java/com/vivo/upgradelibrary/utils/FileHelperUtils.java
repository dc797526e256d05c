/*
 * Checks file existence and deletes files, first asking whether the download path from
 * UpgradeModleBuilder lies under the external storage root. When it does, external storage must be
 * mounted before a file counts as present or is deleted.
 */
package com.vivo.upgradelibrary.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;

import java.io.File;

public class FileHelperUtils {
    public static final String TAG = "FileHelperUtils";

    /**
     * Returns false for null or empty paths and for directories, since isFile must hold.
     */
    public static boolean isFileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (isExternalPath()) {
            if (isExternalStorageOK() && file.isFile() && file.exists()) {
                return true;
            }
        } else {
            if (file.isFile() && file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The path is logged after each delete attempt, whether or not the delete succeeded.
     */
    public static void deleteFile(String path) {
        if (isExternalPath()) {
            if (isExternalStorageOK() && isFileExists(path)) {
                new File(path).delete();
                LogPrinter.print(TAG, "deleteFile:", path);
            }
        } else {
            if (isFileExists(path)) {
                new File(path).delete();
                LogPrinter.print(TAG, "deleteFile:", path);
            }
        }
    }

    public static boolean isExternalStorageOK() {
        try {
            String state = Environment.getExternalStorageState();
            LogPrinter.print(TAG, "ExternalStorageState:", state);
            // Only MEDIA_MOUNTED counts, so a read-only mount is treated as unavailable.
            return Environment.MEDIA_MOUNTED.equals(state);
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage(), e);
            return false;
        }
    }

    /**
     * Decides by whether the download path string starts with the external storage root path.
     */
    public static boolean isExternalPath() {
        return UpgradeModleBuilder.getsDownloadPath().startsWith(Environment.getExternalStorageDirectory().getPath());
    }
}
