package com.vivo.health.devices.watch.logwatch;

/**
 * One uploaded attachment: the code the server gave it and its name.
 */
public class AttachmentUploadEntity {

    private String code;
    private String fileName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
