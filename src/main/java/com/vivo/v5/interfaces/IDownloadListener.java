package com.vivo.v5.interfaces;

import java.util.Map;

/** Download start callback of a V5 web view. */
public interface IDownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                         long contentLength, String backupUrl, String fileName, String fileType,
                         Map<String, String> responseHeaders);
}
