/*
 * Base engine that keeps its configuration in a Bundle, which subclasses such as
 * VivoRecognizeEngine merge into. Here, init returns null, and isInit and isDestroy report false.
 */
package com.vivo.speechsdk.core.portinglayer.service;

import android.os.Bundle;
import android.text.TextUtils;

public class ServiceEngineImpl implements ServiceEngine {

    protected Bundle mParams = new Bundle();


    @Override
    public ServiceEngine init(Bundle config, IInitializeListener listener) {
        synchronized (this) {
        }
        return null;
    }


    /**
     * Later keys overwrite earlier ones, and a null config is ignored.
     */
    public void setConfigParams(final Bundle config) {
        if (config != null) {
            mParams.putAll(config);
        }
    }

    /**
     * An empty or null key or value is dropped silently, unlike in the boolean overload.
     */
    public void setParameter(String param, String value) {
        if (!TextUtils.isEmpty(param) && !TextUtils.isEmpty(value)) {
            mParams.putString(param, value);
        }
    }

    public void setParameter(String param, boolean value) {
        mParams.putBoolean(param, value);
    }

    /**
     * Returns the live Bundle, so changes made by the caller affect this engine.
     */
    public Bundle getConfigParams() {
        return mParams;
    }


    @Override
    public boolean isInit() {
        return false;
    }

    @Override
    public synchronized void destroyEngine() {

    }

    @Override
    public boolean isDestroy() {
        return false;
    }

}
