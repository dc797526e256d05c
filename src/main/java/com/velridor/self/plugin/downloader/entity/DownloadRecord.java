package com.velridor.self.plugin.downloader.entity;

/**
 * What the downloader knows of one URL: where it is saved, the code of its last event (see
 * DownloadEvent) and how far it has come.
 */
public class DownloadRecord {
    private final String url;
    private final String fileName;
    private final String localPath;
    private final int flag;
    private final DownloadStatus status;

    public DownloadRecord(String url, String fileName, String localPath, int flag, DownloadStatus status) {
        this.url = url;
        this.fileName = fileName;
        this.localPath = localPath;
        this.flag = flag;
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getFlag() {
        return flag;
    }

    public DownloadStatus getStatus() {
        return status;
    }
}
