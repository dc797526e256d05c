/*
 * Downloads dial packages into a dial_package folder under the public Downloads directory, naming
 * each file from the dial id and version. startDownload starts a transfer; observeDownload follows
 * events for the same URL and, on the finishing event, compares the file's MD5 with the dial's
 * expected value. On a mismatch it deletes the file and throws, which ends the event stream with
 * an error. The directory and downloader are created lazily and shared across calls.
 */
package com.vivo.health.devices.watch.dial.view.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.velridor.self.plugin.downloader.Downloader;
import com.velridor.self.plugin.downloader.entity.DownloadEvent;
import com.vivo.framework.utils.FileUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;
import com.vivo.health.lib.router.application.BusinessAppLifecycleMgr;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;

final class DialDownloadHelper {

    private static final String logTag = "DialDownloadHelper";
    /**
     * Cached download folder, reused while it still exists on disk.
     */
    private static File downloadDir;
    @SuppressLint("StaticFieldLeak")
    private static Downloader downloader;

    static void startDownload(DialInfo dial) {
        File downloadDir = ensureDownloadDir(BusinessAppLifecycleMgr.getApplication());
        if (downloadDir == null) {
            return;
        }
        // The transfer is subscribed without keeping a handle; progress and the result are
        // followed separately through observeDownload for the same URL.
        getDownloader()
                .download(dial.fileUrl, buildFileName(dial), downloadDir.getAbsolutePath())
                .subscribe();
    }

    /**
     * Events are keyed by the file URL; each one passes through the verification step before
     * reaching the subscriber.
     */
    static Observable<DownloadEvent> observeDownload(final DialInfo dial) {
        return getDownloader()
                .receiveDownloadEvent(dial.fileUrl)
                .doOnNext((Consumer<DownloadEvent>) event -> onDownloadEvent(dial, event));
    }

    private static void onDownloadEvent(DialInfo dial, DownloadEvent event) throws Exception {
        LogUtils.d("================>", event != null ? event.toString() : "null event");
        // only a finished download (event code 9994) is verified
        if (event == null || event.getFlag() != 9994) {
            return;
        }

        File downloadFile = getDownloadFile(dial);
        // A missing file is not treated as a failure here; the event passes through unchanged.
        if (downloadFile == null || !downloadFile.exists()) {
            return;
        }

        String readlMd5 = computeMd5(downloadFile);
        // A null digest counts as a mismatch, since only an equal value returns early.
        if (readlMd5 != null && readlMd5.equalsIgnoreCase(dial.fileMd5)) {
            return;
        }

        if (downloadFile.exists()) {
            // Removing the bad file makes isDownloaded false afterwards, so the dial is downloaded
            // again.
            downloadFile.delete();
        }

        throw new IllegalStateException("Dial download file md5 verify error. Excepted is " + dial.fileMd5 + ", Real is " + readlMd5);
    }

    private static String computeMd5(File file) {
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }
        return FileUtils.getFileMD5(file);
    }

    /**
     * Checks existence only; the file's digest is not checked here.
     */
    static boolean isDownloaded(DialInfo dial) {
        File downloadFile = getDownloadFile(dial);
        return downloadFile != null && downloadFile.exists();
    }

    static String getDownloadPath(DialInfo dial) {
        File downloadDir = getDownloadFile(dial);
        // Yields an empty string when the download folder cannot be resolved.
        return downloadDir != null ? downloadDir.getAbsolutePath() : "";
    }

    private static File getDownloadFile(DialInfo dial) {
        File downloadDir = ensureDownloadDir(BusinessAppLifecycleMgr.getApplication());
        if (downloadDir == null) {
            return null;
        }
        String fileName = buildFileName(dial);
        return new File(downloadDir, fileName);
    }

    private static String buildFileName(DialInfo dial) {
        // For example, dial id 12 at version 3 is stored as 12_3, so each version gets its own
        // file.
        return dial.dialId + "_" + dial.version;
    }

    private static File ensureDownloadDir(Context context) {
        if (context == null) {
            return null;
        }
        if (downloadDir != null && downloadDir.exists()) {
            return downloadDir;
        }
        // mkdir creates only this last level, so the Downloads directory itself must already
        // exist.
        File dialDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "dial_package");
        if (dialDir.exists()) {
            downloadDir = dialDir;
            return dialDir;
        }
        if (!dialDir.mkdir()) {
            return null;
        }
        // A folder created here is not cached yet; the next call finds it on disk and caches it.
        return dialDir;
    }

    private static Downloader getDownloader() {
        if (downloader == null) {
            downloader = Downloader.getInstance(BusinessAppLifecycleMgr.getApplication());
        }
        return downloader;
    }
}
