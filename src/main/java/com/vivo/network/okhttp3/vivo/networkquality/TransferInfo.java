package com.vivo.network.okhttp3.vivo.networkquality;

/**
 * One transfer: on which network, when (ms since the epoch) and how many bytes.
 */
public class TransferInfo {
    public final int networkEnvType;
    public final int networkType;
    public final String networkId;
    public final long startTime;
    public final long endTime;
    public final long bytes;

    public TransferInfo(int networkEnvType, int networkType, String networkId, long startTime, long endTime, long bytes) {
        this.networkEnvType = networkEnvType;
        this.networkType = networkType;
        this.networkId = networkId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.bytes = bytes;
    }
}
