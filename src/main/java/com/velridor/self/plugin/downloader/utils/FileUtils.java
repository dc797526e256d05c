package com.velridor.self.plugin.downloader.utils;

import com.velridor.self.plugin.downloader.entity.DownloadInfo;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * True when the download's target file (its folder and file name) is already on disk.
     */
    public static boolean isAimFileExist(DownloadInfo info) {
        return info.getFileName() != null && info.getLocalPath() != null
                && new File(info.getLocalPath(), info.getFileName()).isFile();
    }
}
