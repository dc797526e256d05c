package com.velridor.self.plugin.downloader.entity;

/**
 * How far one download has come: the bytes saved so far and the file's whole size (0 while
 * unknown).
 */
public class DownloadStatus {
    private long downloadSize;
    private long totalSize;

    public DownloadStatus() {
    }

    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * The whole percent saved, "0" to "100"; "0" while the size is unknown. For example 512 of
     * 2048 bytes gives "25".
     */
    /** Per cent downloaded, 0 to 100. */
    public long getPercentNumber() {
        if (totalSize <= 0) {
            return 0;
        }
        return Math.min(100L, downloadSize * 100 / totalSize);
    }

    public String getPercent() {
        if (totalSize <= 0) {
            return "0";
        }
        return String.valueOf(Math.min(100L, downloadSize * 100 / totalSize));
    }

    @Override
    public String toString() {
        return "DownloadStatus{downloadSize=" + downloadSize + ", totalSize=" + totalSize + '}';
    }
}
