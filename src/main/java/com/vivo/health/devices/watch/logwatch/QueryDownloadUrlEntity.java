/*
 * Pairs an attachment code with its download URL through plain getters and setters; both fields
 * stay null until set.
 */
package com.vivo.health.devices.watch.logwatch;

/**
 * The download address of one uploaded attachment.
 */
public class QueryDownloadUrlEntity {

    private String code;
    private String url;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
