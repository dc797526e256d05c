package com.vivo.framework.bean;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * A phone notification forwarded to the watch: its id, the kind of app it came from (appType), title,
 * content and when it was posted (timestamp, milliseconds).
 */
public class NotifyMessageBean {

    private int id;
    private short appType;
    private String title;
    private String content;
    private long timestamp;

    public NotifyMessageBean() {
    }

    /**
     * The message as the watch reads it: id, appType, title, content and timestamp packed one after
     * the other, with "" for a missing title or content.
     */
    public byte[] pack() throws IOException {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            packer.packInt(id);
            packer.packShort(appType);
            packer.packString(title == null ? "" : title);
            packer.packString(content == null ? "" : content);
            packer.packLong(timestamp);
            return packer.toByteArray();
        } finally {
            packer.close();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public short getAppType() {
        return appType;
    }

    public void setAppType(short appType) {
        this.appType = appType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "NotifyMessageBean{id=" + id + ", appType=" + appType + ", title=" + title
                + ", content=" + content + ", timestamp=" + timestamp + "}";
    }
}
