/*
 * Holds no state or behaviour beyond the lazily created singleton, which getInstance builds under
 * double-checked locking on the class object.
 */
package com.vivo.health.main.manager;

public class SyncDataManager {
    private static SyncDataManager instance;

    public static SyncDataManager getInstance(){
        if (instance == null){
            synchronized (SyncDataManager.class){
                if (instance == null) {
                    instance = new SyncDataManager();
                }
            }
        }
        return instance;
    }
}
