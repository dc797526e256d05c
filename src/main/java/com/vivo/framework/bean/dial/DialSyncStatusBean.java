/*
 * Holds the stored state of one dial sync task as a mutable value that callers fill through the
 * full constructor or the setters. No field here is derived from another, and the setters do no
 * checks.
 */
package com.vivo.framework.bean.dial;

/**
 * Stored state of one dial sync task: syncId is the device id followed by the dial id.
 */
public class DialSyncStatusBean {

    /**
     * A boxed Long, null until assigned.
     */
    private Long id;
    /**
     * Stored exactly as given. Nothing here builds syncId from deviceId and dialId or checks that
     * they match, so code that changes either of them must keep syncId in step.
     */
    private String syncId;
    private long dialId;
    private String dialName;
    private long dialSize;
    private String dialUrl;
    private String dialIcon;
    /**
     * Only stored here. This class neither computes nor compares the checksum.
     */
    private String fileMd5;
    /**
     * taskStatus, syncStatus and action are plain ints with no named constants in this class. A
     * fresh bean reports 0 for all three until they are set.
     */
    private int taskStatus;
    private int syncStatus;
    private int action;
    private String deviceId;

    public DialSyncStatusBean() {
    }

    /**
     * Arguments are positional. dialName, dialUrl, dialIcon and fileMd5 are neighbouring Strings,
     * and taskStatus, syncStatus and action are neighbouring ints, so a swap among them compiles
     * and stores values in the wrong fields.
     */
    public DialSyncStatusBean(Long id, String syncId, long dialId, String dialName, long dialSize, String dialUrl, String dialIcon, String fileMd5, int taskStatus, int syncStatus, int action, String deviceId) {
        this.id = id;
        this.syncId = syncId;
        this.dialId = dialId;
        this.dialName = dialName;
        this.dialSize = dialSize;
        this.dialUrl = dialUrl;
        this.dialIcon = dialIcon;
        this.fileMd5 = fileMd5;
        this.taskStatus = taskStatus;
        this.syncStatus = syncStatus;
        this.action = action;
        this.deviceId = deviceId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSyncId() {
        return syncId;
    }

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }

    public long getDialId() {
        return dialId;
    }

    public void setDialId(long dialId) {
        this.dialId = dialId;
    }

    public String getDialName() {
        return dialName;
    }

    public void setDialName(String dialName) {
        this.dialName = dialName;
    }

    public long getDialSize() {
        return dialSize;
    }

    public void setDialSize(long dialSize) {
        this.dialSize = dialSize;
    }

    public String getDialUrl() {
        return dialUrl;
    }

    public void setDialUrl(String dialUrl) {
        this.dialUrl = dialUrl;
    }

    public String getDialIcon() {
        return dialIcon;
    }

    public void setDialIcon(String dialIcon) {
        this.dialIcon = dialIcon;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        // Prints every field, and null strings print as "null".
        return "DialSyncStatusBean{" + "id=" + id
                + ", syncId=" + syncId
                + ", dialId=" + dialId
                + ", dialName=" + dialName
                + ", dialSize=" + dialSize
                + ", dialUrl=" + dialUrl
                + ", dialIcon=" + dialIcon
                + ", fileMd5=" + fileMd5
                + ", taskStatus=" + taskStatus
                + ", syncStatus=" + syncStatus
                + ", action=" + action
                + ", deviceId=" + deviceId + "}";
    }
}
