package com.velridor.self.plugin.downloader.entity;

import java.io.Serializable;

/**
 * What to download: the URL, and the file name and folder it is saved as. A null file name is
 * taken from the server's answer (HttpUtils.fileName) when the download starts.
 */
public class DownloadInfo implements Serializable {
    private final String url;
    private String fileName;
    private String localPath;

    public DownloadInfo(String url, String fileName, String localPath) {
        this.url = url;
        this.fileName = fileName;
        this.localPath = localPath;
    }

    public String getUrl() {
        return url;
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

    public static class Builder {
        private final String url;
        private String fileName;
        private String localPath;

        public Builder(String url) {
            this.url = url;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder localPath(String localPath) {
            this.localPath = localPath;
            return this;
        }

        public DownloadInfo build() {
            return new DownloadInfo(url, fileName, localPath);
        }
    }
}
