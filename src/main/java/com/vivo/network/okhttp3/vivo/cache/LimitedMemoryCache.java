package com.vivo.network.okhttp3.vivo.cache;

import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * Keeps at most a fixed number of records in memory; subclasses pick which one goes when it is full.
 */
public abstract class LimitedMemoryCache {
    protected final int maxSize;
    protected final LinkedHashMap<String, JSONObject> entries = new LinkedHashMap<>();

    protected LimitedMemoryCache(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized void put(String key, JSONObject value) {
        entries.remove(key);
        if (entries.size() >= maxSize) {
            entries.remove(keyToEvict());
        }
        entries.put(key, value);
    }

    public synchronized JSONObject get(String key) {
        return entries.get(key);
    }

    /** The key of the record that leaves when a new one comes into a full cache. */
    protected abstract String keyToEvict();
}
