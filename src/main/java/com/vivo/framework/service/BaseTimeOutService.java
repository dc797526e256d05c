package com.vivo.framework.service;

import android.app.Service;

import com.vivo.framework.utils.LogUtils;

/**
 * Foreground service that stops itself when the system says its allowed running time is over
 * (Android 14 and later), instead of letting the system stop the app.
 */
public abstract class BaseTimeOutService extends Service {

    @Override
    public void onTimeout(int startId) {
        LogUtils.w(getClass().getSimpleName(), "onTimeout startId:" + startId);
        stopSelf(startId);
    }

    @Override
    public void onTimeout(int startId, int fgsType) {
        LogUtils.w(getClass().getSimpleName(), "onTimeout startId:" + startId + " type:" + fgsType);
        stopSelf(startId);
    }
}
