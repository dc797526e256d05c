/*
 * Helpers for copying bundled assets onto the file system and preparing the paths involved.
 * copyAssets walks an asset path recursively, creating destination folders with createDirsIfNeed
 * and writing each file with extractAsset. setPermissions applies chmod and an optional chown
 * through android.system.Os. Failures are logged and reported by return value, not thrown:
 * booleans for the create and extract helpers, an errno or -1 for setPermissions, and nothing for
 * copyAssets.
 */
package com.vivo.vipc.internal.producer.utils;

import android.content.Context;
import android.system.ErrnoException;
import android.system.Os;
import android.text.TextUtils;

import com.vivo.vipc.internal.utils.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 工具文件
 */
public class VipcFileUtils {
    private static final String TAG = "VipcFileUtils";

    /**
     * 拷贝Assets下的文件/文件夹
     */
    public static void copyAssets(Context context, String srcPath, String destDirPath) {
        try {
            // Only the destination must be non-empty; an empty source is allowed and stands for
            // the asset root.
            if (TextUtils.isEmpty(destDirPath)) {
                LogUtils.d(TAG, "copyAssets: invalid dest path");
                return;
            }
            LogUtils.pii(TAG, "copyAssets: srcPath:" + srcPath);
            LogUtils.pii(TAG, "copyAssets: destDirPath:" + destDirPath);
            if (TextUtils.isEmpty(srcPath)) {
                srcPath = "";
            }
            //如果是srcPath是文件，那么返回的是length=0的数组。如果是文件夹，那么返回的是文件夹下的文件的数组。
            String[] fileNames  = context.getAssets().list(srcPath);
            LogUtils.pii(TAG, "copyAssets: fileNames:" + Arrays.toString(fileNames));
            if (fileNames == null) {
                LogUtils.d(TAG, "copyAssets: files name invalid");
                return;
            }
            // A non-empty listing means srcPath is a folder. Its destination folder is created
            // first, then each child is copied by a recursive call with both paths extended by the
            // child name.
            if (fileNames .length > 0) {
                LogUtils.pii(TAG, "copyAssets: src is a folder");
                //如果是文件夹，需要创建对应文件夹。
                if (!createDirsIfNeed(destDirPath)) {
                    LogUtils.d(TAG, "copyAssets: create dest folder failed");
                    return;
                }
                for (String fileName : fileNames) {
                    // At the root the child name is used bare, because prefixing the empty srcPath
                    // would give a leading separator: fileName vipc becomes vipc rather than
                    // /vipc.
                    if (TextUtils.isEmpty(srcPath)) {
                        LogUtils.pii(TAG, "copyAssets: src is root folder");
                        copyAssets(context, fileName, destDirPath + File.separator + fileName);
                    } else {
                        LogUtils.pii(TAG, "copyAssets: src is sub folder");
                        // must have / here
                        copyAssets(context, srcPath + File.separator + fileName, destDirPath + File.separator + fileName);
                    }
                }
            } else {
                // file
                LogUtils.pii(TAG, "copyAssets: src is a file");
                // An empty listing is treated as a single file. For srcPath vipc/a.json and
                // destDirPath /data/bbkcore/a.json, the file is extracted only if that destination
                // does not exist yet, so existing files are never overwritten.
                File file = new File(destDirPath);
                if (file.exists()) {
                    LogUtils.d(TAG, "copyAssets: file already exist, skip copy");
                } else {
                    extractAsset(context, srcPath, file);
                }
            }
        } catch (Exception e) {
            // Each recursive call has its own catch, so an exception while copying one child is
            // logged there and the remaining siblings are still copied.
            LogUtils.e(TAG, "failed to copyAssets", e);
        }
    }

    public static boolean createDirsIfNeed(File file) {
        boolean result = false;
        if (file == null) {
            LogUtils.d(TAG, "createDirsIfNeed: file null");
            return result;
        }
        // Only exists() is checked, so any existing entry at the path gives true, whether it is a
        // folder or not.
        if (file.exists()) {
            result = true;
            LogUtils.d(TAG, "createDirsIfNeed: dir exists");
        } else {
            try {
                result = file.mkdirs();
            } catch (SecurityException e) {
                LogUtils.e(TAG, "failed to create dirs", e);
            }
        }
        LogUtils.d(TAG, "createDirsIfNeed: dirsCreated =" + result);
        return result;
    }

    public static boolean createDirsIfNeed(String path) {
        LogUtils.pii(TAG, "createDirsIfNeed: path=" + path);
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return createDirsIfNeed(new File(path));
    }

    public static boolean createFileIfNeed(File file) {
        boolean result = false;
        if (file == null) {
            LogUtils.d(TAG, "createFileIfNeed: file null");
            return result;
        }
        if (file.exists()) {
            result = true;
            LogUtils.d(TAG, "createFileIfNeed: file exists");
        } else {
            try {
                // createNewFile does not create parent folders. A missing parent raises
                // IOException, which is logged and leaves the result false.
                result = file.createNewFile();
            } catch (IOException | SecurityException e) {
                LogUtils.e(TAG, "failed to create file : " + file.getAbsolutePath(), e);
            }
        }
        LogUtils.d(TAG, "createFileIfNeed: fileCreated =" + result);
        return result;
    }

    public static boolean createFileIfNeed(String path) {
        LogUtils.pii(TAG, "createFileIfNeed: path=" + path);
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return createFileIfNeed(new File(path));
    }

    /**
     * 将assets文件释放到文件
     */
    public static boolean extractAsset(Context context, String assetName, File toFile) {
        // Returns false without touching the file system when either argument is missing.
        if (TextUtils.isEmpty(assetName) || (toFile == null)) {
            LogUtils.d(TAG, "extractAsset: invalid param");
            return false;
        }
        LogUtils.pii(TAG, "extractAsset: assetName=" + assetName);
        InputStream inputStream = null;
        FilterOutputStream outputStream = null;
        try {
            inputStream = context.getAssets().open(assetName);
            // FileOutputStream creates or truncates toFile. The bytes are then copied in 8192-byte
            // chunks until read returns -1.
            outputStream = new BufferedOutputStream(new FileOutputStream(toFile));
            final byte[] buffer = new byte[8192];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            inputStream.close();
            outputStream.close();
            LogUtils.pii(TAG, "success to extractAsset");
            return true;
        } catch (IOException e) {
            // After logging, control falls through to close whichever streams were opened,
            // ignoring their own close errors, and then returns false.
            LogUtils.e(TAG, "failed to extractAsset", e);
        }

        //if catch exception, close 2 stream
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }

        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
            }
        }
        return false;
    }

    public static int setPermissions(File file, int mode, int uid, int gid) {
        // The -1 here matches the empty-path result of the String overload and differs from the
        // positive errno values that overload may return.
        if (file == null || !file.exists()) {
            LogUtils.d(TAG, "setPermissions: file invalid");
            return -1;
        }
        return setPermissions(file.getAbsolutePath(), mode, uid, gid);
    }

    public static int setPermissions(String path, int mode) {
        // uid and gid of -1 skip the chown step, so only the mode changes.
        return setPermissions(path, mode, -1, -1);
    }

    public static int setPermissions(String path, int mode, int uid, int gid) {
        int error = 0;
        // mode is logged in decimal, so 0644 appears as 420.
        LogUtils.pii(TAG, "setPermissions: path=" + path + " mode=" + mode + " uid=" + uid + " gid=" + gid);
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        try {
            // A chmod failure returns its errno at once, and the ownership change is not
            // attempted.
            Os.chmod(path, mode);
        } catch (ErrnoException e) {
            LogUtils.w(TAG, "failed to chmod " + mode + "(" + path + ") ");
            error = e.errno;
            return error;
        }
        // chown runs when at least one id is given. Following POSIX, an id of -1 passed to chown
        // leaves that id unchanged.
        if (uid >= 0 || gid >= 0) {
            try {
                Os.chown(path, uid, gid);
            } catch (ErrnoException e) {
                LogUtils.w(TAG, "failed to chmod(" + path + ")");
                error = e.errno;
                return error;
            }
        }
        // 0 means chmod succeeded and chown either succeeded or was skipped.
        return error;
    }
}
