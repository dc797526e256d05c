package com.vivo.proxy.audio;

import com.vivo.cowork.device.BaseManager;

/**
 * The manager DdsClient hands out for the audio relay between devices. No call of it is made through this SDK yet: it is the
 * one shared instance getManager returns.
 */
public class DdsAudioManager extends BaseManager {
    private static volatile DdsAudioManager sInstance;

    private DdsAudioManager() {
    }

    public static DdsAudioManager getInstance() {
        synchronized (DdsAudioManager.class) {
            if (sInstance == null) {
                sInstance = new DdsAudioManager();
            }
        }
        return sInstance;
    }
}
