package com.baidu.vivosec.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The plugins loaded in this process, by plugin id and by the path they were loaded from.
 * ApkDatabase keeps the records of tracked plugins when it removes unused ones.
 */
public final class ApkTracker {
    /**
     * Ids of the loaded plugins; null until the first plugin is tracked.
     */
    public static volatile Set<Integer> trackedIds;

    private static ApkTracker instance;

    private final Map<Integer, Object> plugins = new HashMap<Integer, Object>();
    private final Map<Integer, String> paths = new HashMap<Integer, String>();

    private ApkTracker() {
    }

    public static synchronized ApkTracker getInstance() {
        if (instance == null) {
            instance = new ApkTracker();
        }
        return instance;
    }

    public synchronized Object get(int id) {
        return plugins.get(id);
    }

    public synchronized void track(int id, String path, Object plugin) {
        if (trackedIds == null) {
            trackedIds = ConcurrentHashMap.newKeySet();
        }
        plugins.put(id, plugin);
        paths.put(id, path);
        trackedIds.add(id);
    }

    /**
     * Drops the plugin loaded from path; the next call to it loads it again.
     */
    public synchronized void untrack(String path) {
        Iterator<Map.Entry<Integer, String>> it = paths.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, String> entry = it.next();
            if (entry.getValue().equals(path)) {
                it.remove();
                plugins.remove(entry.getKey());
                trackedIds.remove(entry.getKey());
            }
        }
    }
}
