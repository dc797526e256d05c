package com.vivo.aisdk.cv.api;

/** Told when the system's vision service connects to or leaves the app. */
public interface CVIpcConnListener {
    void onServiceConnected(String serviceName);

    void onServiceDisconnected(String serviceName);
}
