package com.vivo.network.okhttp3.vivo.networkquality;

/**
 * What a bandwidth evaluation found: KB/s, the span it covers in ms, and how many network types and
 * networks the samples came from (-1 when not known).
 */
public class NetworkQualityOutParameter {
    public float bandwidth;
    public int duration;
    public int networkTypeCount = -1;
    public int networkIdCount = -1;

    public NetworkQualityOutParameter(int bandwidth, int duration) {
        this.bandwidth = bandwidth;
        this.duration = duration;
    }

    public NetworkQualityOutParameter(int bandwidth, int duration, int networkTypeCount, int networkIdCount) {
        this(bandwidth, duration);
        this.networkTypeCount = networkTypeCount;
        this.networkIdCount = networkIdCount;
    }
}
