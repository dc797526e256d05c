/*
 * Holds the mutable progress of one OTA run: integer stage, transfer, download, install and
 * overall status codes, an error code, and two long pairs for a byte range and a packet range.
 * Callers set fields as the run advances and read them through predicates that compare against
 * fixed codes; reset() zeroes everything so one instance can serve the next run.
 */
package com.vivo.health.devices.watch.ota;

/**
 * ota状态
 */
public class OTAStatus {
    private int stage = 0;
    private int transferState = 0;
    private int errorCode;
    private int status = 0;
    private int downloadState = 0;
    private int installState = 0;

    long packetStart;
    long packetEnd;
    /**
     * bytesDone and bytesTotal hold the start and end passed to setRange and are not changed
     * anywhere else in this class.
     */
    long bytesDone;
    long bytesTotal;

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getTransferState() {
        return transferState;
    }

    public void setTransferState(int transferState) {
        this.transferState = transferState;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getInstallState() {
        return installState;
    }

    public void setInstallState(int installState) {
        this.installState = installState;
    }

    /**
     * True only for status 3 or 4; any other value, including the initial 0, counts as unfinished.
     */
    public boolean isFinished(){
        return status == 4 || status == 3;
    }

    public boolean isDownloadDone() {
        return downloadState == 2;
    }

    public boolean isInstallDone() {
        return installState == 2;
    }

    /**
     * Stores start into bytesDone and end into bytesTotal, so getRangeStart and getRangeEnd return
     * exactly these two values.
     */
    public void setRange(long start, long end) {
        this.bytesDone = start;
        this.bytesTotal = end;
    }

    public long getRangeStart() {
        return bytesDone;
    }


    public long getRangeEnd() {
        return bytesTotal;
    }

    public void setPacket(long start, long end) {
        this.packetStart = start;
        this.packetEnd = end;
    }

    public long getPacketStart() {
        return packetStart;
    }


    public long getPacketEnd() {
        return packetEnd;
    }

    /**
     * Each code is matched on its own; e.g. 9994 is in neither this set nor the fatal set, so both
     * predicates return false for it.
     */
    public boolean isRetryableError() {
        switch (getErrorCode()) {
            case 1001:
            case 9990:
            case 9991:
            case 9992:
            case 9993:
            case 9995:
                return true;
            default:
                break;
        }
        return false;
    }

    public boolean isFatalError() {
        switch (getErrorCode()) {
            case 20000:
            case 20002:
            case 20003:
            case 20005:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Also clears errorCode, so after reset both error predicates return false.
     */
    public void reset() {
        stage = 0;
        transferState = 0;
        errorCode = 0;
        status = 0;
        downloadState = 0;
        installState = 0;
        setRange(0, 0);
        setPacket(0, 0);
    }
}
