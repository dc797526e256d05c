package com.vivo.framework.db.imagedatadb;

/**
 * Cached watch appearance picture: one row per cache key (a key built from the device id and the
 * day), holding the picture data and when it was stored.
 */
public class WatchAppearanceBean {

    public Long id;
    /** Cache key; it contains the device id. */
    public String deviceId;
    /** Picture of the watch, as a URL or encoded image data. */
    public String img;
    public long createTime;

    public WatchAppearanceBean() {
    }

    public WatchAppearanceBean(Long id, String deviceId, String img, long createTime) {
        this.id = id;
        this.deviceId = deviceId;
        this.img = img;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
