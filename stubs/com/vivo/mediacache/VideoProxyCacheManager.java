// Stand-in for the phone maker's video proxy cache (com.vivo.mediacache): not served by any
// registry; only the members this project calls. It caches nothing.
package com.vivo.mediacache;

import android.content.Context;

import com.vivo.mediacache.listener.IProxyCacheListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** The proxy cache of one package: holds its settings and its listener. */
public final class VideoProxyCacheManager {
    private static final Map<String, VideoProxyCacheManager> INSTANCES = new HashMap<>();

    private VideoCacheConfig config;
    private IProxyCacheListener listener;

    private VideoProxyCacheManager() {
    }

    /** The manager of this package, made on first use. */
    public static synchronized VideoProxyCacheManager get(String packageName) {
        VideoProxyCacheManager manager = INSTANCES.get(packageName);
        if (manager == null) {
            manager = new VideoProxyCacheManager();
            INSTANCES.put(packageName, manager);
        }
        return manager;
    }

    /**
     * This stub only keeps the settings and creates the cache directory. It starts no proxy and
     * stores no video data, unlike the real manager, which caches video under that root. The
     * builder's switches from setFlowControl to setPingInterval are also dropped here, so a config
     * carries only root, size and expiry.
     */
    public void initConfig(VideoCacheConfig config) {
        this.config = config;
        File root = config.getCacheRoot();
        if (root != null && !root.exists()) {
            root.mkdirs();
        }
    }

    public void setGlobalProxyCacheListener(IProxyCacheListener listener) {
        this.listener = listener;
    }

    /** Builds a VideoCacheConfig; the switches this stand-in has no use for are accepted and left. */
    public static final class Build {
        private File cacheRoot;
        private long cacheSize;
        private long expiredTime;

        public Build(Context context) {
            cacheRoot = context == null ? null : context.getCacheDir();
        }

        public Build setCacheRoot(File cacheRoot) {
            this.cacheRoot = cacheRoot;
            return this;
        }

        public Build setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Build setExpiredTime(long expiredTime) {
            this.expiredTime = expiredTime;
            return this;
        }

        public Build setFlowControl(boolean flowControl) {
            return this;
        }

        public Build setLimitBufferSize(long limitBufferSize) {
            return this;
        }

        public Build setAutoClean(boolean autoClean) {
            return this;
        }

        public Build setUseBlockingProxy(boolean useBlockingProxy) {
            return this;
        }

        public Build setSupportQuic(boolean supportQuic) {
            return this;
        }

        public Build setMp4Enable(boolean mp4Enable) {
            return this;
        }

        public Build setIgnoreHeader(boolean ignoreHeader) {
            return this;
        }

        public Build setUseOkHttp(boolean useOkHttp) {
            return this;
        }

        public Build setSupportHttp2(boolean supportHttp2) {
            return this;
        }

        public Build setSupportProxy(boolean supportProxy) {
            return this;
        }

        public Build setEvaluateNetworkSpeedEnable(boolean enable) {
            return this;
        }

        public Build setTimeOut(int connectTimeout, int readTimeout, int writeTimeout) {
            return this;
        }

        public Build setStreamWindowSize(int streamWindowSize) {
            return this;
        }

        public Build setPingInterval(int pingInterval) {
            return this;
        }

        public VideoCacheConfig buildConfig() {
            return new VideoCacheConfig(cacheRoot, cacheSize, expiredTime);
        }
    }
}
