package com.vivo.network.okhttp3.vivo.cronet;

/**
 * The bandwidth samples of the calls a Cronet engine serves: init starts a fresh evaluation, dropping
 * the samples of an earlier engine.
 */
public class CronetBandwidthEvaluateData {
    public static volatile CronetBandwidthEvaluateData instance;

    public long evaluateStartTime;
    public long bytes;

    public static CronetBandwidthEvaluateData getInstance() {
        if (instance == null) {
            synchronized (CronetBandwidthEvaluateData.class) {
                if (instance == null) {
                    instance = new CronetBandwidthEvaluateData();
                }
            }
        }
        return instance;
    }

    public synchronized void init() {
        evaluateStartTime = System.currentTimeMillis();
        bytes = 0;
    }
}
