/*
 * Holds the figures of one file transfer in plain fields with getters and setters. Nothing here
 * computes them; the transfer code fills them in. toString prints the cost time in milliseconds.
 */
package com.vivo.health.devices.watch.file.param;

/**
 * Figures of one file transfer: size, time taken and how often pieces came out of order.
 */
public class FtTaskStatistics {

    private long fileSize;
    /**
     * Milliseconds, going by the unit toString prints.
     */
    private long costTime;
    /**
     * Starts at 0 and changes only through the setter.
     */
    private int offsetErrorCount;

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public int getOffsetErrorCount() {
        return offsetErrorCount;
    }

    public void setOffsetErrorCount(int offsetErrorCount) {
        this.offsetErrorCount = offsetErrorCount;
    }

    @Override
    public String toString() {
        return "FtTaskStatistics{size=" + fileSize + ", cost=" + costTime + "ms, offsetErrors=" + offsetErrorCount + "}";
    }
}
