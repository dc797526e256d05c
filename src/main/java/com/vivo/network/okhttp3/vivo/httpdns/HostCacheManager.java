/*
 * Provides a lazily created process-wide singleton holding one enabled flag, which starts false;
 * the double-checked lock on the volatile field creates the instance only once.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

/**
 *  缓存管理类 单例
 */
public class HostCacheManager {

    public boolean enabled = false;

    public static volatile HostCacheManager instance;

    public HostCacheManager(){

    }

    public static HostCacheManager getInstance(){
        // double check,防止指令重排等问题
        if(instance == null){
            synchronized(HostCacheManager.class) {
                if (instance == null) {
                    instance = new HostCacheManager();
                }
            }
        }
        return instance;
    }
}
