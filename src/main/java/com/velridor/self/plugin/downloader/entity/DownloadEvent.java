package com.velridor.self.plugin.downloader.entity;

/**
 * One event of a download, as EventFactory builds it. The flag is the event code: 9990 prepare,
 * 9992 started (progress), 9993 paused, 9994 completed, 9995 failed. File name and local path are
 * set on completed events; the error on failed ones.
 */
public class DownloadEvent {
    private int code;
    private String url;
    private String fileName;
    private String localPath;
    private DownloadStatus status;
    private Throwable error;

    public int getFlag() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public DownloadStatus getDownloadStatus() {
        return status;
    }

    public DownloadStatus getProgress() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "DownloadEvent{flag=" + code + ", url=" + url + ", fileName=" + fileName + ", localPath=" + localPath
                + ", status=" + status + ", error=" + error + '}';
    }
}
