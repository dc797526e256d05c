package com.vivo.vcode.impl.upgrade.download;

/**
 * Download status change listener.
 */
public interface DownloadListener {
    /**
     * callback of the downloading progress
     *
     * @param currentBytes The current downloaded bytes index(notice : not increment bytes)
     * @param totalBytes   The total bytes of download file
     */
    void onProgress(long currentBytes, long totalBytes);

    /**
     * Callback when the download has finished.
     *
     * @param code   result code, 0 on success
     * @param reason path of the downloaded file on success, otherwise description for error
     */
    void onError(int code, String reason);

    /**
     * @return true if the download should stop
     */
    boolean isCancelled();
}
