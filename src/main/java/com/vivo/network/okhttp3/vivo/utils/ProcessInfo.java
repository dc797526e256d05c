package com.vivo.network.okhttp3.vivo.utils;

import android.app.Application;

/**
 * Which process of the app this is, so each process keeps its own files.
 */
public class ProcessInfo {
    private static final ProcessInfo INSTANCE = new ProcessInfo();

    public static ProcessInfo getInstance() {
        return INSTANCE;
    }

    /**
     * The file name as it is in the main process; in a process "pkg:name" it gets "_name" before its
     * extension ("host_cache.db" becomes "host_cache_name.db").
     */
    public String appendProcessSuffix(String fileName) {
        String processName = Application.getProcessName();
        int colon = processName == null ? -1 : processName.indexOf(':');
        if (colon < 0 || colon == processName.length() - 1) {
            return fileName;
        }
        String suffix = "_" + processName.substring(colon + 1);
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName + suffix : fileName.substring(0, dot) + suffix + fileName.substring(dot);
    }
}
