package com.vivo.proxy.file;

import com.vivo.cowork.device.BaseManager;

/**
 * The manager DdsClient hands out for file transfer between devices. No call of it is made through this SDK yet: it is the
 * one shared instance getManager returns.
 */
public class DdsFileManager extends BaseManager {
    private static volatile DdsFileManager sInstance;

    private DdsFileManager() {
    }

    public static DdsFileManager getInstance() {
        synchronized (DdsFileManager.class) {
            if (sInstance == null) {
                sInstance = new DdsFileManager();
            }
        }
        return sInstance;
    }
}
