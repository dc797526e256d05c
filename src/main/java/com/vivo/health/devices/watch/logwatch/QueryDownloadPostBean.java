/*
 * Request body that pairs a list of attachment codes with the module they were uploaded under. It
 * has plain getters and setters and no defaults, so both fields stay null until set.
 */
package com.vivo.health.devices.watch.logwatch;

import java.util.List;

/**
 * Asks the download addresses of uploaded attachments by their codes.
 */
public class QueryDownloadPostBean {

    private List<String> codeList;
    private String module;

    public List<String> getCodeList() {
        return codeList;
    }

    public void setCodeList(List<String> codeList) {
        this.codeList = codeList;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
