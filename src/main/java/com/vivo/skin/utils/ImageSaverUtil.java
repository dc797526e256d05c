/*
 * Downloads a report's original image in the background into a per-report file under the app's
 * files directory, and reports progress and a result code through listeners. One shared instance
 * holds the two listener slots and the page-destroyed flag. The UI sets them, and a worker thread
 * started by loadReportImage reads them during the download. download looks up the report, streams
 * its URL into a .tmp file, renames that over the target and picks a code, which complete passes
 * to the save listener. Both listeners are called on that worker thread, not the main thread.
 */
package com.vivo.skin.utils;

import android.text.TextUtils;

import com.vivo.framework.base.app.BaseApplication;
import com.vivo.health.utils.log.LogUtils;
import com.vivo.skin.controller.SkinDataController;
import com.vivo.skin.model.report.SkinReportAnalyseBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载并保存检测报告的原图（files/skin/portrait/&lt;报告 id&gt;.jpg），回报进度与结果
 */
public final class ImageSaverUtil {
    private static final String TAG = "ImageSaverUtil";
    private static final String DIR_NAME = "skin/portrait";

    /**
     * The four result codes passed to OnSaveCompleteListener; download returns each of them and no
     * other value.
     */
    public static final int GET_IMAGE_SUCCESS = 0;
    public static final int GET_IMAGE_FAIL = 5;
    public static final int GET_IMAGE_VIEW_EXIT = 6;
    public static final int GET_IMAGE_FAILED_SERVER = 7;

    /**
     * 下载结果
     */
    public interface OnSaveCompleteListener {
        void onSaveComplete(int code);
    }

    /**
     * 下载进度 0..100
     */
    public interface OnProgressListener {
        void onProgress(int progress);
    }

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built object to other
     * threads.
     */
    private static volatile ImageSaverUtil instance;

    /**
     * These fields are volatile because the UI thread writes them and the download thread reads
     * them. Each listener field holds one listener, and a new set call replaces the old one.
     */
    private volatile boolean activityDestroyed;
    private volatile OnSaveCompleteListener saveCompleteListener;
    private volatile OnProgressListener progressListener;

    private ImageSaverUtil() {
    }

    public static ImageSaverUtil getInstance() {
        if (instance == null) {
            synchronized (ImageSaverUtil.class) {
                if (instance == null) {
                    instance = new ImageSaverUtil();
                }
            }
        }
        return instance;
    }

    public static File getReportPortraitFile(int reportId) {
        return new File(new File(BaseApplication.getInstance().getFilesDir(), DIR_NAME), reportId + ".jpg");
    }

    /**
     * Counts only a regular file with at least one byte, so an empty file or a directory at that
     * path reads as missing.
     */
    public static boolean isReportPortraitExists(int reportId) {
        File file = getReportPortraitFile(reportId);
        return file.isFile() && file.length() > 0;
    }

    public boolean isActivityDestroyed() {
        return activityDestroyed;
    }

    public void setActivityDestroyed(boolean destroyed) {
        activityDestroyed = destroyed;
    }

    public void setOnSaveCompleteListener(OnSaveCompleteListener listener) {
        saveCompleteListener = listener;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }

    /**
     * 在工作线程下载报告原图：报告或地址缺失为 GET_IMAGE_FAIL，下载出错为 GET_IMAGE_FAILED_SERVER，
     * 下载完成时页面已退出为 GET_IMAGE_VIEW_EXIT，否则为 GET_IMAGE_SUCCESS
     */
    public void loadReportImage(int reportId) {
        // Each call starts its own thread, and download's return code goes straight to complete.
        new Thread(() -> complete(download(reportId)), TAG).start();
    }

    private int download(int reportId) {
        SkinReportAnalyseBean report = SkinDataController.getInstance().getReportById(reportId);
        if (report == null || TextUtils.isEmpty(report.getOriginImageUrl())) {
            return GET_IMAGE_FAIL;
        }
        File target = getReportPortraitFile(reportId);
        // Missing directories are created here; if mkdirs fails, no connection is opened.
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return GET_IMAGE_FAIL;
        }
        // Bytes go to a sibling .tmp file first, so the target is replaced only after the stream
        // has been read to the end.
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(report.getOriginImageUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 returns GET_IMAGE_FAILED_SERVER; the finally block still
            // disconnects and removes the temp file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return GET_IMAGE_FAILED_SERVER;
            }
            // The content length is -1 when the server sends none, so total > 0 fails and no
            // progress is reported. Example: total 200000 and read 50000 give 50000 * 100 / 200000
            // = 25.
            long total = connection.getContentLengthLong();
            long read = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    // Copying the field to a local keeps a listener cleared on another thread
                    // between the null check and the call from being dereferenced.
                    OnProgressListener listener = progressListener;
                    if (listener != null && total > 0) {
                        listener.onProgress((int) (read * 100 / total));
                    }
                }
            }
            if (!temp.renameTo(target)) {
                return GET_IMAGE_FAIL;
            }
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "download error: " + e.getMessage());
            return GET_IMAGE_FAILED_SERVER;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Runs on every path: after a successful rename the temp file no longer exists;
            // otherwise a partial file is removed.
            if (temp.exists() && !temp.delete()) {
                LogUtils.d(TAG, "temp file left: " + temp);
            }
        }
        // The destroyed flag is checked only once the image is saved, so a page that closed during
        // the download gets GET_IMAGE_VIEW_EXIT while the file stays on disk.
        return activityDestroyed ? GET_IMAGE_VIEW_EXIT : GET_IMAGE_SUCCESS;
    }

    private void complete(int code) {
        // Uses the same local-copy pattern as the progress listener; when no listener is set, the
        // code is dropped.
        OnSaveCompleteListener listener = saveCompleteListener;
        if (listener != null) {
            listener.onSaveComplete(code);
        }
    }
}
