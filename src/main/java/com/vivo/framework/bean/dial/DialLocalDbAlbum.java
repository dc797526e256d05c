package com.vivo.framework.bean.dial;

import java.io.Serializable;

/**
 * A photo of a photo dial, stored per device. name is the file name on the watch ("dial_<dialId>_..."),
 * fgName the name of its foreground layer; the paths point at the local picture files (png, foreground,
 * and the watch formats). mediaId is the media store id of the source picture for featured photos.
 * selected marks the photo the dial shows, tempDel a deletion not yet synced to the watch,
 * transferState whether the file is on the watch (1) or still to be sent (0), src where the photo came
 * from (0 the user's pick, 1 featured photos). order and tempOrder sort the photos, highest first.
 * bestLayoutType is where the time fits best on the photo.
 * The colour pairs (major and reverse colour) are the text colours for the four positions, with
 * majColor and revColor as the shared fallback.
 */
public class DialLocalDbAlbum implements Serializable {

    private static final long serialVersionUID = 2717451316325478716L;

    private Long id;
    private String deviceId;
    private String name;
    private String fgName;
    private Long mediaId;
    private String pngPath;
    private String fgPath;
    private String hdcPath;
    private String fgVugPath;
    private boolean selected;
    private boolean tempDel;
    private int transferState;
    private int src;
    private int order;
    private int tempOrder;
    private String bestLayoutType;
    private String majColor;
    private String revColor;
    private String leftMajColor;
    private String leftRevColor;
    private String topMajColor;
    private String topRevColor;
    private String rightMajColor;
    private String rightRevColor;
    private String bottomMajColor;
    private String bottomRevColor;

    public DialLocalDbAlbum() {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFgName() {
        return fgName;
    }

    public void setFgName(String fgName) {
        this.fgName = fgName;
    }

    public Long getMediaId() {
        return mediaId;
    }

    public void setMediaId(Long mediaId) {
        this.mediaId = mediaId;
    }

    public String getPngPath() {
        return pngPath;
    }

    public void setPngPath(String pngPath) {
        this.pngPath = pngPath;
    }

    public String getFgPath() {
        return fgPath;
    }

    public void setFgPath(String fgPath) {
        this.fgPath = fgPath;
    }

    public String getHdcPath() {
        return hdcPath;
    }

    public void setHdcPath(String hdcPath) {
        this.hdcPath = hdcPath;
    }

    public String getFgVugPath() {
        return fgVugPath;
    }

    public void setFgVugPath(String fgVugPath) {
        this.fgVugPath = fgVugPath;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getTempDel() {
        return tempDel;
    }

    public void setTempDel(boolean tempDel) {
        this.tempDel = tempDel;
    }

    public int getTransferState() {
        return transferState;
    }

    public void setTransferState(int transferState) {
        this.transferState = transferState;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getTempOrder() {
        return tempOrder;
    }

    public void setTempOrder(int tempOrder) {
        this.tempOrder = tempOrder;
    }

    public String getBestLayoutType() {
        return bestLayoutType;
    }

    public void setBestLayoutType(String bestLayoutType) {
        this.bestLayoutType = bestLayoutType;
    }

    public String getMajColor() {
        return majColor;
    }

    public void setMajColor(String majColor) {
        this.majColor = majColor;
    }

    public String getRevColor() {
        return revColor;
    }

    public void setRevColor(String revColor) {
        this.revColor = revColor;
    }

    public String getLeftMajColor() {
        return leftMajColor;
    }

    public void setLeftMajColor(String leftMajColor) {
        this.leftMajColor = leftMajColor;
    }

    public String getLeftRevColor() {
        return leftRevColor;
    }

    public void setLeftRevColor(String leftRevColor) {
        this.leftRevColor = leftRevColor;
    }

    public String getTopMajColor() {
        return topMajColor;
    }

    public void setTopMajColor(String topMajColor) {
        this.topMajColor = topMajColor;
    }

    public String getTopRevColor() {
        return topRevColor;
    }

    public void setTopRevColor(String topRevColor) {
        this.topRevColor = topRevColor;
    }

    public String getRightMajColor() {
        return rightMajColor;
    }

    public void setRightMajColor(String rightMajColor) {
        this.rightMajColor = rightMajColor;
    }

    public String getRightRevColor() {
        return rightRevColor;
    }

    public void setRightRevColor(String rightRevColor) {
        this.rightRevColor = rightRevColor;
    }

    public String getBottomMajColor() {
        return bottomMajColor;
    }

    public void setBottomMajColor(String bottomMajColor) {
        this.bottomMajColor = bottomMajColor;
    }

    public String getBottomRevColor() {
        return bottomRevColor;
    }

    public void setBottomRevColor(String bottomRevColor) {
        this.bottomRevColor = bottomRevColor;
    }

    @Override
    public String toString() {
        return "DialLocalDbAlbum{" + "id=" + id
                + ", deviceId=" + deviceId
                + ", name=" + name
                + ", fgName=" + fgName
                + ", mediaId=" + mediaId
                + ", pngPath=" + pngPath
                + ", fgPath=" + fgPath
                + ", hdcPath=" + hdcPath
                + ", fgVugPath=" + fgVugPath
                + ", selected=" + selected
                + ", tempDel=" + tempDel
                + ", transferState=" + transferState
                + ", src=" + src
                + ", order=" + order
                + ", tempOrder=" + tempOrder
                + ", bestLayoutType=" + bestLayoutType
                + ", majColor=" + majColor
                + ", revColor=" + revColor
                + ", leftMajColor=" + leftMajColor
                + ", leftRevColor=" + leftRevColor
                + ", topMajColor=" + topMajColor
                + ", topRevColor=" + topRevColor
                + ", rightMajColor=" + rightMajColor
                + ", rightRevColor=" + rightRevColor
                + ", bottomMajColor=" + bottomMajColor
                + ", bottomRevColor=" + bottomRevColor + "}";
    }
}
