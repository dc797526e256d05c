package com.vivo.framework.bean;

/**
 * A song of the phone's media store that can be sent to the watch. The stored columns describe the
 * file; progress, currentNum and totalNum only carry the state of a running transfer and are not
 * stored.
 */
public class LocalMusicBean {

    public Long id;
    public String deviceId;
    public String fileId;
    public String displayName;
    public String title;
    public String artist;
    /** File size in bytes. */
    public int size;
    /** Length in milliseconds. */
    public int duration;
    public String filePath;
    public String mimeType;
    public String album;
    public boolean isSelected;
    /** First letter of the title used to sort the list, "#" for other characters. */
    public String letter;
    /** When the song finished uploading to the watch, 0 while it has not. */
    public long uploadTime;

    /** Bytes sent so far of the running transfer. */
    public int progress;
    /** Position of this song in the running transfer, from 1. */
    public int currentNum;
    /** Number of songs in the running transfer. */
    public int totalNum;

    public LocalMusicBean() {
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

    public boolean isSelected() {
        return isSelected;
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

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    @Override
    public String toString() {
        return "LocalMusicBean{id=" + id + ", deviceId=" + deviceId + ", fileId=" + fileId
                + ", title=" + title + ", artist=" + artist + ", album=" + album + ", size=" + size
                + ", duration=" + duration + ", mimeType=" + mimeType + ", filePath=" + filePath
                + ", uploadTime=" + uploadTime + "}";
    }
}
