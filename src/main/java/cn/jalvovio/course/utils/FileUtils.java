package cn.jalvovio.course.utils;

import android.content.Context;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The folder dirName (for example "miao/actioncourse/") under the app's external cache, or
     * under its internal cache when there is no external storage; created when missing. The path
     * ends with a separator, so a file or folder name can be appended directly.
     */
    public static String getCacheDirectory(Context context, String dirName) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, dirName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = new File(context.getCacheDir(), dirName);
            dir.mkdirs();
        }
        String path = dir.getAbsolutePath();
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
