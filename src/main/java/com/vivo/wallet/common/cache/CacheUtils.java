/*
 * Stores a string in an app-private file and reads it back, using a fixed marker appended on save
 * to tell a complete write from a partial one. saveCache appends the marker, loadCache and
 * loadCacheEx accept content only if it contains the marker and then strip it, and deleteCache
 * removes the file. The write, the reads and the delete synchronize on one shared lock, and
 * failures while saving or loading are logged rather than thrown.
 */
package com.vivo.wallet.common.cache;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.utils.IoUtils;
import com.vivo.wallet.common.utils.WLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CacheUtils {
    private static final String TAG = "CacheUtils";
    /**
     * A zero-length array used only as a monitor by all four methods; it guards the single write,
     * read or delete call, not the opening of the stream.
     */
    private static final byte[] LOCK = new byte[0];

    public static void saveCache(Context context, String fileName, String cacheData) {
        if (TextUtils.isEmpty(cacheData)) {
            WLog.i(TAG, "cacheData is null");
            return;
        }

        // The marker goes at the end, so a file cut short during writing lacks it and loads as
        // null.
        cacheData = cacheData + DONE_FLAG;
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            synchronized (LOCK) {
                fos.write(cacheData.getBytes());
            }
        } catch (Exception exception) {
            Logger.e(TAG, "Exception:" + exception.getMessage());
        } finally {
            IoUtils.close(fos);
        }
    }

    public static String loadCache(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        FileInputStream fis = null;
        String strCache = null;
        try {
            fis = context.openFileInput(fileName);
            int fileLenth = (int) file.length();
            byte[] data = new byte[fileLenth];
            int readSize;
            synchronized (LOCK) {
                readSize = fis.read(data);
            }
            // One read may return fewer bytes than the file length, and only the bytes actually
            // read are decoded. An empty file reads zero bytes, has no marker and yields null.
            if (readSize < fileLenth) {
                byte[] readBuffer = new byte[readSize];
                System.arraycopy(data, 0, readBuffer, 0, readSize);
                strCache = new String(readBuffer);
            } else {
                strCache = new String(data);
            }

            if (strCache.contains(DONE_FLAG)) {
                // replaceAll takes a regular expression, but the marker holds no special
                // characters, so every literal occurrence is removed, not only the trailing one.
                strCache = strCache.replaceAll(DONE_FLAG, "");
            } else {
                WLog.i(TAG, "loadCache: cache is not complete");
                strCache = null;
            }
        } catch (Exception exception) {
            Logger.e(TAG, "Exception:" + exception.getMessage());
        } finally {
            IoUtils.close(fis);
        }

        return strCache;
    }

    public static String loadCacheEx(String fileName) {
        File file = new File(fileName);
        // Unlike loadCache, this takes a full path and reports a missing file as an empty string
        // rather than null.
        if (! file.exists()) {
            WLog.e(TAG, "file not exists");
            return "";
        }

        FileInputStream fis = null;
        String strCache = null;
        try {
            fis = new FileInputStream(fileName);
            int fileLenth = (int) file.length();
            byte[] data = new byte[fileLenth];
            int readSize;
            synchronized (LOCK) {
                readSize = fis.read(data);
            }
            if (readSize < fileLenth) {
                byte[] readBuffer = new byte[readSize];
                System.arraycopy(data, 0, readBuffer, 0, readSize);
                strCache = new String(readBuffer);
            } else {
                strCache = new String(data);
            }

            if (strCache.contains(DONE_FLAG)) {
                strCache = strCache.replaceAll(DONE_FLAG, "");
            } else {
                WLog.i(TAG, "loadCacheEx: cache is not complete");
                strCache = null;
            }
        } catch (Exception exception) {
            Logger.e(TAG, "Exception:" + exception.getMessage());
        } finally {
            IoUtils.close(fis);
        }

        return strCache;
    }

    public static void deleteCache(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (file.exists()) {
            synchronized (LOCK) {
                file.delete();
            }
        }
    }

    private static final String DONE_FLAG  = "@ANDROID@_@VIVO@_@WALLET@";
}
