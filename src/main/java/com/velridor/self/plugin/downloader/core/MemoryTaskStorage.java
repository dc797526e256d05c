/*
 * TaskStorage that keeps tasks in a HashMap keyed by string, empty for each new instance.
 */
package com.velridor.self.plugin.downloader.core;

import java.util.HashMap;
import java.util.Map;

public class MemoryTaskStorage implements TaskStorage {

    private Map<String, DownloadTask> taskMap;

    public MemoryTaskStorage() {
        taskMap = new HashMap<>();
    }
}
