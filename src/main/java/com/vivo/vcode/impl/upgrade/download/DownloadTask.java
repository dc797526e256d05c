/*
 * Runs one package download. start checks free storage, then runDownload builds a FileDownloader
 * with a ProgressCallback and runs it. The outcome goes to DownloadListener.onError: code 0 with
 * the file path on success, or 6 when the download returns false. Exceptions from the downloader
 * become UpgradeException codes and are rethrown. ProgressCallback shares the cancelled flag and
 * the downloadedBytes counter with the task, and that counter is reported as traffic when the run
 * ends.
 */
package com.vivo.vcode.impl.upgrade.download;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.vcode.bean.UpgradeInfo2;
import com.vivo.vcode.impl.upgrade.UpgradeException;
import com.vivo.vcode.net.NetworkTrafficStat;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * Download runner of a package.
 */
public class DownloadTask {
    private static final String TAG = RuleUtil.genTag(DownloadTask.class);
    private Context context;
    private String url;
    private String targetPath;
    private DownloadListener listener;
    private UpgradeInfo2 info;
    private long fileSize;
    private int priority;
    private boolean cancelled = false;
    /**
     * Counts only the bytes received over the network in this run; it is reset to 0 at each
     * runDownload.
     */
    private long downloadedBytes;

    private DownloadTask(DownloadTaskBuilder builder) {
        this.context = builder.context;
        url = builder.url;
        this.info = builder.info;
        // setInfo must be called before build because info is dereferenced here; apkSize, not a
        // length from the server, becomes the total given to the listener.
        fileSize = info.apkSize;
        targetPath = builder.targetPath;
        listener = builder.listener;
        priority = builder.priority;

        LogUtil.i(TAG, "mTargetFilePath: " + targetPath + ", ApkName:"
                + info.pkgName + ", apk size:" + fileSize);

    }

    public void start() throws UpgradeException {
        if (!SystemUtil.isCommonDiskEnough()) {
            throw new UpgradeException(3, "storage not enough. ");
        }

        try {
            runDownload();
        } catch (UpgradeException e) {
            LogUtil.e(TAG, "download failed, code:" + e.getCode() + ", message:" + e.getMessage());
            throw e;
        }
    }

    private void runDownload() throws UpgradeException {
        // The task priority is passed as the timeout, and setTimeout ignores values of 0 or less,
        // which keeps the 45000 ms default. build throws code 7 before the try block below, so
        // start logs that exception and rethrows it unchanged.
        FileDownloader downloader = new FileDownloader.FileDownloaderBuilder()
                .setContext(context)
                .setUrl(url)
                .setTimeout(priority)
                .setMd5(info.apkMd5)
                .setTargetPath(targetPath)
                .setProgressListener(new ProgressCallback())
                .build();

        try {
            downloadedBytes = 0;
            boolean success = downloader.download();
            if (listener != null) {
                if (success) {
                    listener.onError(0, downloader.getTargetPath());
                } else {
                    listener.onError(6, "download failed.");
                }
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException is an IOException, so it has to be caught above the
            // IOException clause to keep its own code 8.
            throw new UpgradeException(8, e.getMessage());
        } catch (SocketTimeoutException | SocketException e) {
            LogUtil.e(TAG, android.os.Process.myTid() + "DownloadTaskState exception: ", e);
            // "ENOSPC" in the message means the disk is full.
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("ENOSPC")) {
                throw new UpgradeException(3, "storage not enough. "
                        + e.getMessage());
            }
            // SocketTimeoutException is an InterruptedIOException, so this clause must stay above
            // the interrupt clause; otherwise a timeout would mark the task cancelled with code 5
            // instead of code 2.
            throw new UpgradeException(2, "socket exception. "
                    + e.getMessage());
        } catch (InterruptedException | InterruptedIOException e) {
            cancelled = true;
            throw new UpgradeException(5,
                    "interrupt exception. " + e.getMessage());
        } catch (IOException e) {
            throw new UpgradeException(4, "io exception. " + e.getMessage());
        } catch (UpgradeException e) {
            // An UpgradeException, such as code 5 on cancellation, passes through unchanged
            // instead of becoming an unknown exception with code 6.
            throw e;
        } catch(Exception e) {
            throw new UpgradeException(6, "unknown exception. "
                    + e.getMessage());
        } finally {
            // Traffic is recorded after both success and failure, but only when new bytes arrived.
            if (downloadedBytes > 0) {
                NetworkTrafficStat.onTrafficUsed(downloadedBytes, 2, true);
            }
        }
    }

    class ProgressCallback implements FileDownloader.ProgressListener {

        private ProgressCallback() {
        }

        @Override
        public boolean isCancelled() {
            // The local flag is checked first; with no listener and no interruption, the transfer
            // never cancels.
            if (cancelled) {
                return cancelled;
            }
            if (listener != null) {
                return listener.isCancelled();
            } else {
                return false;
            }
        }

        @Override
        public void onProgress(long currentBytes, int incremental) throws UpgradeException {
            // The resume notice comes with incremental 0, so bytes already on disk are not
            // counted. For example, a 1000-byte temp file followed by one 8192-byte read leaves
            // downloadedBytes at 8192.
            if (incremental > 0) {
                downloadedBytes = downloadedBytes + incremental;
            }
            if (listener != null) {
                listener.onProgress(currentBytes, fileSize);
            }
        }
    }

    public static class DownloadTaskBuilder {
        private Context context;
        private String url;
        private UpgradeInfo2 info;
        private String targetPath;
        private DownloadListener listener;
        private int priority;

        public DownloadTaskBuilder(final Context context, final String url) {
            this.context = context;
            this.url = url;
        }

        public DownloadTaskBuilder setInfo(final UpgradeInfo2 info) {
            this.info = info;
            return this;
        }

        public DownloadTaskBuilder setTargetPath(final String path) {
            // An empty path is ignored and targetPath stays null, which FileDownloader's builder
            // rejects with code 7.
            if (!TextUtils.isEmpty(path)) {
                targetPath = path;
            }
            return this;
        }

        public DownloadTaskBuilder setListener(final DownloadListener listener) {
            this.listener = listener;
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(this);
        }
    }
}
