package com.vivo.health.devices.watch.file;

import com.vivo.health.devices.watch.file.param.ChannelType;

public class FileParam {

    private byte[] data;

    private String name;
    private String path;
    private int fileSize;
    private String fileId;

    private int type;
    private int subType;
    private int priority;
    private String tag;
    private int taskType;
    private boolean enabled;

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
    public static int PRIORITY_HIGH = 1;
    public static int PRIORITY_MEDIUM = 2;
    public static int PRIORITY_LOW = 3;
    public static int STATUS_NONE = 0x00;
    public static int TASK_SEND = 1;
    public static int TASK_RECEIVE = 2;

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
        FileParam param = (FileParam) o;
        return fileId.equals(param.fileId);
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
}
