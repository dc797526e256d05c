package com.vivo.speechsdk.core.portinglayer.service;

import android.os.Bundle;

/** A speech engine: initialised with a config, then used until destroyed. */
public interface ServiceEngine {
    ServiceEngine init(Bundle config, IInitializeListener listener);

    boolean isInit();

    void destroyEngine();

    boolean isDestroy();
}
