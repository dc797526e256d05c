/*
 * Holds an in-memory LRU map from String keys to CacheEntry wrappers, capped at 16 entries. Each
 * entry copies its record's expiry time when it is built.
 */
package com.baidu.vivosec.dns;

import android.annotation.SuppressLint;
import android.util.LruCache;

public final class DnsCache {
	@SuppressLint("NewApi")
	final LruCache<String, CacheEntry> cache = new LruCache<String, CacheEntry>(16);
	
    static final class CacheEntry {
        final DnsRecord record;
        final long expireTime;

        CacheEntry(DnsRecord record) {
            this.record = record;
            this.expireTime = record.expireTime;
        }
    }
}
