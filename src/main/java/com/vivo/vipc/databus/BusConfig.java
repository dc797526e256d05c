/*
 * Process-wide configuration for the data bus: named Storage backends, the default storage key,
 * the Scheduler whose executor runs bus work, and the application Context. One of the init
 * overloads must run before any static getter except getApplicationContext; until then getInstance
 * throws IllegalStateException. Each init call replaces the whole instance. Builder.build adds the
 * three built-in storages, the "SQLite" default key and the shared Schedulers instance wherever
 * the builder has none.
 */
package com.vivo.vipc.databus;

import android.content.Context;
import android.support.annotation.Nullable;

import com.vivo.vipc.databus.interfaces.Scheduler;
import com.vivo.vipc.databus.storage.MmkvStorage;
import com.vivo.vipc.databus.storage.SQLiteSdCardStorage;
import com.vivo.vipc.databus.storage.SQLiteStorage;
import com.vivo.vipc.databus.storage.Storage;
import com.vivo.vipc.databus.utils.Schedulers;
import com.vivo.vipc.internal.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置集合
 * <p>
 * 这里直接持有ApplicationContext
 */
public class BusConfig {
    /**
     * Null until the first init call, then replaced by every later one.
     */
    private volatile static BusConfig instance;
    private Map<String, Storage> storages;
    private String defaultStorageKey;
    private Scheduler scheduler;
    
    /**
     * Holds the application Context taken from the caller's Context, so it outlives any single
     * Activity.
     */
    static private Context appContext;
    
    private BusConfig(Builder builder) {
        storages = builder.storages;
        defaultStorageKey = builder.defaultStorageKey;
        scheduler = builder.scheduler;
    }
    
    /**
     * Shares the class lock with both init overloads and throws rather than returning null when
     * neither has run.
     */
    static synchronized private BusConfig getInstance() {
        if (instance == null) {
            throw new IllegalStateException("BusConfig not initialized");
        }
        return instance;
    }
    
    /**
     * Unlike the other getters this never throws; it returns null before init.
     */
    static public Context getApplicationContext() {
        return appContext;
    }
    
    static public String getDefaultStorageKey() {
        return getInstance().defaultStorageKey;
    }
    
    static public Scheduler getScheduler() {
        return getInstance().scheduler;
    }
    
    /**
     * 通过Storage的key获取Storage
     *
     * @param key
     * @return {@link Storage}
     */
    @Nullable
    static public Storage getStorage(String key) {
        // Null when nothing is registered under the key, for example "mmkv" when creating that
        // storage failed during build.
        return getInstance().storages.get(key);
    }

    /**
     * Throws IllegalStateException for a null Context before touching any state, so a failed call
     * leaves the previous config in place.
     */
    static public synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalStateException("applicationContext is null");
        }

        //保存APP全局Context
        appContext = context.getApplicationContext();
        // A fresh Builder yields the three built-in storages, "SQLite" as default key and the
        // shared scheduler.
        instance = new Builder().build();
        LogUtils.d("BusConfig","BusConfig init 1");
    }

    /**
     * Same as the one-argument init, but built from the caller's Builder, whose existing entries
     * are kept.
     */
    static public synchronized void init(Context context, Builder builder) {
        if (context == null) {
            throw new IllegalStateException("applicationContext is null");
        }
        appContext = context.getApplicationContext();
        instance = builder.build();
        LogUtils.d("BusConfig","BusConfig init 2");
    }
    
    public static class Builder {
        private Map<String, Storage> storages;
        private String defaultStorageKey;
        private Scheduler scheduler;
        
        public Builder() {
            storages = new HashMap<>(4);
        }
        
        private BusConfig build() {
            // Each built-in storage is added only when its key is absent, so an entry already in
            // the map is never replaced.
            if (!storages.containsKey("SQLite")) {
                SQLiteStorage sqLiteStorage = SQLiteStorage.getInstance();
                storages.put("SQLite", sqLiteStorage);
            }
            if (!storages.containsKey("SQLiteSdCard")) {
                SQLiteSdCardStorage sQLiteSdCardStorage = SQLiteSdCardStorage.getInstance();
                storages.put("SQLiteSdCard", sQLiteSdCardStorage);
            }
            if (!storages.containsKey("mmkv")) {
                // Errors are caught as well as Exceptions, so a failing MMKV storage only leaves
                // "mmkv" unregistered instead of aborting init.
                try {
                    MmkvStorage mmkvStorage = MmkvStorage.getInstance();
                    storages.put("mmkv", mmkvStorage);
                } catch (Exception e) {
                    LogUtils.e("BusConfig","BusConfig build mmkv init fail:" + e.getMessage());
                }catch(Error error){
                    LogUtils.e("BusConfig","BusConfig build mmkv init fail:" + error.getMessage());
                }
            }

            // Falls back to "SQLite", which build has just guaranteed is present.
            if (defaultStorageKey == null) {
                defaultStorageKey = "SQLite";
            }
            // Falls back to the shared Schedulers instance, whose executor CallProxy uses for all
            // its work.
            if (scheduler == null) {
                scheduler = Schedulers.getInstance();
            }
            return new BusConfig(this);
        }
    }
        
}
