/*
 * Song record shared between the phone's own data and the watch message format. The @MsgPackData
 * type and the @MsgPackFieldOrder fields mark which values take part in packing and in what order.
 * Unannotated fields such as id, deviceId, displayName, filePath, isSelected, letter and
 * uploadTime stay on the phone side. Fields are public and also have accessors, so callers may
 * write either way.
 */
package com.vivo.framework.bean;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

/**
 * A song that is on the watch. The watch lists its songs in the sync file (see SyncMusics) with the
 * packed fields in the order the phone sends a song (fileId, title, artist, size, duration,
 * mimeType, album); the other fields are the phone's own.
 */
@MsgPackData
public class SyncMusicBean {

    public Long id;
    public String deviceId;
    /**
     * The order numbers run 1 to 7 without gaps. Renumbering a field or reusing a number changes
     * its position in the annotated order, which the class comment ties to the order in which the
     * phone sends a song.
     */
    @MsgPackFieldOrder(order = 1)
    public String fileId;
    public String displayName;
    @MsgPackFieldOrder(order = 2)
    public String title;
    @MsgPackFieldOrder(order = 3)
    public String artist;
    /**
     * size and duration are primitive ints, so an unset size or duration reads as 0 rather than
     * null.
     */
    @MsgPackFieldOrder(order = 4)
    public int size;
    @MsgPackFieldOrder(order = 5)
    public int duration;
    public String filePath;
    @MsgPackFieldOrder(order = 6)
    public String mimeType;
    @MsgPackFieldOrder(order = 7)
    public String album;
    /**
     * A phone-side selection state. It has no order annotation.
     */
    public boolean isSelected;
    public String letter;
    public long uploadTime;

    public SyncMusicBean() {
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

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    /**
     * setIsSelected and setSelected both write the same field, so either name can be used.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    @Override
    public String toString() {
        // Leaves out displayName, filePath, isSelected, letter and uploadTime, so log lines show
        // only id, deviceId and the packed song fields.
        return "SyncMusicBean{id=" + id + ", deviceId=" + deviceId + ", fileId=" + fileId
                + ", title=" + title + ", artist=" + artist + ", album=" + album + ", size=" + size
                + ", duration=" + duration + ", mimeType=" + mimeType + "}";
    }
}
