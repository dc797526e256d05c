// Stand-in for the phone maker's video proxy cache (com.vivo.mediacache): not served by any
// registry; only the members this project calls. It caches nothing.
package com.vivo.mediacache;

import java.io.File;

/** The settings of a proxy cache, as its builder made them. */
public final class VideoCacheConfig {
    private final File cacheRoot;
    private final long cacheSize;
    private final long expiredTime;

    VideoCacheConfig(File cacheRoot, long cacheSize, long expiredTime) {
        this.cacheRoot = cacheRoot;
        this.cacheSize = cacheSize;
        this.expiredTime = expiredTime;
    }

    public File getCacheRoot() {
        return cacheRoot;
    }
}
