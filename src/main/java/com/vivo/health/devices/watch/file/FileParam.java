/*
 * Carries one file transfer's settings between callers. These cover what the file is (name, path,
 * size, raw bytes, CRC), how it moves (channel, offset, mode, priority, task direction) and what
 * the watch does with it (timeout, interval, notifyWatch, bid, moduleId). Identity rests only on
 * fileId, so two params with the same id count as equal whatever else differs. The static
 * constants give the int codes used in type, priority and taskType.
 */
package com.vivo.health.devices.watch.file;

import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.devices.watch.file.param.FtTaskStatistics;

public class FileParam {

    /**
     * Holds the caller's array itself. getData and setData pass the same reference, so later
     * changes to the array show through.
     */
    private byte[] data;

    private String name;
    private String path;
    /**
     * Because this is an int, sizes above Integer.MAX_VALUE bytes, about 2 GiB, cannot be held.
     */
    private int fileSize;
    private String fileId;

    private int type;
    private int subType;
    private int priority;
    private String tag;
    private int taskType;
    private boolean enabled;

    /**
     * These are the codes for type. TYPE_SYSTEM and TYPE_LOG both hold 4, so a param with type 4
     * reads as either one.
     */
    public static int TYPE_DEFAULT= 0;
    public static int TYPE_MUSIC= 1;
    public static int TYPE_DIAL= 2;
    public static int TYPE_SYSTEM= 4;
    public static int TYPE_CONTACT= 5;
    public static int TYPE_PHOTO= 6;
    public static int TYPE_VIDEO= 7;
    public static int TYPE_DOCUMENT= 8;
    public static int TYPE_OTHER= 9;
    public static int TYPE_OTA= 3;
    public static int TYPE_LOG= 4;
    /**
     * These are the codes for priority; a param that is never given one keeps 0, which none of
     * these match.
     */
    public static int PRIORITY_HIGH = 1;
    public static int PRIORITY_MEDIUM = 2;
    public static int PRIORITY_LOW = 3;
    public static int STATUS_NONE = 0x00;
    /**
     * These are the codes for taskType; the field's default of 0 matches neither.
     */
    public static int TASK_SEND = 1;
    public static int TASK_RECEIVE = 2;

    /**
     * Stays null until setChannel is called, and toString prints it as "null" until then.
     */
    private ChannelType channel;


    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FileParam)) return false;
        FileParam param = (FileParam) o;
        // Two params are equal only when both fileIds are non-null and equal, so a param with a
        // null fileId equals nothing but itself. For example, two params with fileId "42" and
        // different paths compare equal, so a HashSet keeps just one of them.
        return fileId != null && fileId.equals(param.fileId);
    }

    @Override
    public int hashCode() {
        // Hashes fileId alone, matching equals; every null id hashes to 0.
        return fileId == null ? 0 : fileId.hashCode();
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // Leaves out data, tag, subType, enabled, timeout and every field declared after it, so
        // the raw bytes never reach a log line.
        StringBuffer sb = new StringBuffer();
        sb.append("FileParam:").append("name:").append(name).append("||")
                .append("path:").append(path).append("||")
                .append("type:").append(type).append("||")
                .append("fileSize:").append(fileSize).append("||")
                .append("fileId:").append(fileId).append("||")
                .append("channel:").append(channel).append("||")
                .append("priority:").append(priority).append("||")
                .append("taskType:").append(taskType).append("||");
        return sb.toString();
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public ChannelType getChannel() {
        return channel;
    }

    public void setChannel(ChannelType channel) {
        this.channel = channel;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Seconds the watch waits before it installs the file (0 installs at once). */
    private int timeout;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Every new param starts with this value in mode.
     */
    public static final int DEFAULT_MODE = 0;

    /** Seconds between the watch's progress reports. */
    private int interval;
    /** CRC of the file, as FileTransferClientManager.getFileCrc gives it. */
    private String fileCrc;
    /** Byte to start the transfer from. */
    private int offset;
    private int mode = DEFAULT_MODE;
    /** Whether the watch is told when the transfer is done. */
    private boolean notifyWatch;
    /** Business id the file belongs to. */
    private int bid;
    /** Module of the watch the file goes to or comes from. */
    private int moduleId;
    private FtTaskStatistics statistics;

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getFileCrc() {
        return fileCrc;
    }

    public void setFileCrc(String fileCrc) {
        this.fileCrc = fileCrc;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isNotifyWatch() {
        return notifyWatch;
    }

    public void setNotifyWatch(boolean notifyWatch) {
        this.notifyWatch = notifyWatch;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public FtTaskStatistics getStatistics() {
        return statistics;
    }

    public void setStatistics(FtTaskStatistics statistics) {
        this.statistics = statistics;
    }
}
