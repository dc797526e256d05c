/*
 * Builds DownloadEvent objects tagged with a numeric code per lifecycle stage. Each public builder
 * fixes one code and routes to the five-argument createEvent. That method fills in every field and
 * replaces a null status with a new DownloadStatus.
 */
package com.velridor.self.plugin.downloader.core;

import com.velridor.self.plugin.downloader.entity.DownloadEvent;
import com.velridor.self.plugin.downloader.entity.DownloadStatus;

public class EventFactory {

    public static DownloadEvent prepare(String url, DownloadStatus status) {

        return createEvent(9990, url, status);
    }

    public static DownloadEvent started(String url, DownloadStatus status) {

        return createEvent(9992, url, status);
    }

    public static DownloadEvent paused(String url, DownloadStatus status) {

        return createEvent(9993, url, status);
    }

    /**
     * The only builder that sets file name and local path; every other builder leaves them null.
     */
    public static DownloadEvent completed(String url, String downloadFileName, String localPath, DownloadStatus status) {

        return createEvent(9994, url, downloadFileName, localPath, status);
    }

    public static DownloadEvent failed(String url, DownloadStatus status, Throwable throwable) {

        return createFailedEvent(9995, url, status, throwable);
    }

    /**
     * Example: failed(url, null, e) gives code 9995, a default status, null name and path, and
     * error e.
     */
    private static DownloadEvent createFailedEvent(int code, String url, DownloadStatus status, Throwable error) {

        DownloadEvent evt = createEvent(code, url, status);
        evt.setError(error);
        return evt;
    }

    public static DownloadEvent createEvent(int code, String url, DownloadStatus status) {

        return createEvent(code, url, null, null, status);
    }

    public static DownloadEvent createEvent(int code, String url, String downloadFileName, String localPath, DownloadStatus status) {

        DownloadEvent evt = new DownloadEvent();
        // Because of this substitution, events built here never carry a null status.
        evt.setStatus(null == status ? new DownloadStatus() : status);
        evt.setFileName(downloadFileName);
        evt.setLocalPath(localPath);
        evt.setCode(code);
        evt.setUrl(url);
        return evt;
    }


}
