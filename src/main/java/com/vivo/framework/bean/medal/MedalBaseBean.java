/*
 * Keeps one medal's catalogue data and the user's state of it in a single mutable bean. Values
 * enter through the 26-argument constructor or the setters and leave through the getters, with no
 * validation, defaults or derived fields. Every rule about ranges and states is therefore kept by
 * the callers. Every field is a primitive, a String or a Long, so Serializable lets the whole bean
 * go through Java serialization.
 */
package com.vivo.framework.bean.medal;

import java.io.Serializable;

/**
 * A sport medal (achievement): its id, title and texts, the sport and target it is earned for, the
 * pictures (flat and 3D, with their MD5), when it was obtained (obtainedTime, milliseconds, 0 while not
 * obtained) and the user's state of it: readState 1 once the user has seen it, showState 1 to keep it
 * off the medal wall, syncState 1 once the watch has it.
 */
public class MedalBaseBean implements Serializable {

    /**
     * Pinned so that serialized medals stay readable when the class changes compatibly. A
     * different value makes older serialized data fail with InvalidClassException on reading.
     */
    private static final long serialVersionUID = -2372119405711330512L;

    /**
     * A boxed Long, null after the no-argument constructor, so callers that unbox getId must
     * handle null. It is a separate field from the String currentMedalId.
     */
    private Long id;
    private String currentMedalId;
    private String title;
    private String subTitle;
    private int category;
    private int level;
    /**
     * In milliseconds. Nothing here keeps it in step with readState, showState or syncState, so
     * changing one leaves the others as they were.
     */
    private long obtainedTime;
    /**
     * Also an unchecked long, and its unit is not fixed by this class.
     */
    private long updateTime;
    /**
     * A String, not the int sport type that SportStaModel uses, so compare it with equals rather
     * than ==.
     */
    private String sportType;
    private int targetType;
    private double targetValue;
    private String description;
    private String shareText;
    private String remark;
    /**
     * imageUrl and image3dUrl are stored as text only; nothing here loads or checks them.
     */
    private String imageUrl;
    /**
     * imageMd5 and image3dMd5 are plain strings kept beside their URLs; no hashing or checking
     * happens in this class.
     */
    private String imageMd5;
    private String image3dUrl;
    private String image3dMd5;
    /**
     * A String, so leading zeros or non-digit text stay exactly as given.
     */
    private String number;
    /**
     * readState, showState and syncState are ints that start at 0 with the no-argument
     * constructor. The setters accept any int, not only 0 and 1.
     */
    private int readState;
    /**
     * Kept as a double with no clamp to a range and no link to targetValue. Whoever sets it
     * decides its scale.
     */
    private double progress;
    private int showState;
    private int syncState;
    /**
     * Only stored; nothing in this class sorts by it.
     */
    private int sortOrder;
    /**
     * extra1 and extra2 are free strings with no meaning assigned in this class. They are only
     * stored, copied by the constructor and printed.
     */
    private String extra1;
    private String extra2;

    /**
     * Leaves every object field null and every number 0, including obtainedTime, so the bean reads
     * as not obtained until it is set.
     */
    public MedalBaseBean() {
    }

    /**
     * Assigns the 26 parameters to the fields of the same names. Many neighbouring parameters
     * share a type (int, long, double, String), so swapped arguments compile without error and end
     * up in the wrong field.
     */
    public MedalBaseBean(Long id, String currentMedalId, String title, String subTitle, int category, int level, long obtainedTime, long updateTime, String sportType, int targetType, double targetValue, String description, String shareText, String remark, String imageUrl, String imageMd5, String image3dUrl, String image3dMd5, String number, int readState, double progress, int showState, int syncState, int sortOrder, String extra1, String extra2) {
        this.id = id;
        this.currentMedalId = currentMedalId;
        this.title = title;
        this.subTitle = subTitle;
        this.category = category;
        this.level = level;
        this.obtainedTime = obtainedTime;
        this.updateTime = updateTime;
        this.sportType = sportType;
        this.targetType = targetType;
        this.targetValue = targetValue;
        this.description = description;
        this.shareText = shareText;
        this.remark = remark;
        this.imageUrl = imageUrl;
        this.imageMd5 = imageMd5;
        this.image3dUrl = image3dUrl;
        this.image3dMd5 = image3dMd5;
        this.number = number;
        this.readState = readState;
        this.progress = progress;
        this.showState = showState;
        this.syncState = syncState;
        this.sortOrder = sortOrder;
        this.extra1 = extra1;
        this.extra2 = extra2;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCurrentMedalId() {
        return currentMedalId;
    }

    public void setCurrentMedalId(String currentMedalId) {
        this.currentMedalId = currentMedalId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getObtainedTime() {
        return obtainedTime;
    }

    public void setObtainedTime(long obtainedTime) {
        this.obtainedTime = obtainedTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getSportType() {
        return sportType;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public double getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(double targetValue) {
        this.targetValue = targetValue;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageMd5() {
        return imageMd5;
    }

    public void setImageMd5(String imageMd5) {
        this.imageMd5 = imageMd5;
    }

    public String getImage3dUrl() {
        return image3dUrl;
    }

    public void setImage3dUrl(String image3dUrl) {
        this.image3dUrl = image3dUrl;
    }

    public String getImage3dMd5() {
        return image3dMd5;
    }

    public void setImage3dMd5(String image3dMd5) {
        this.image3dMd5 = image3dMd5;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public int getShowState() {
        return showState;
    }

    public void setShowState(int showState) {
        this.showState = showState;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    @Override
    public String toString() {
        // Prints all 26 fields, URLs and MD5 strings included, so the lines are long. Null fields
        // print as null.
        return "MedalBaseBean{" + "id=" + id
                + ", currentMedalId=" + currentMedalId
                + ", title=" + title
                + ", subTitle=" + subTitle
                + ", category=" + category
                + ", level=" + level
                + ", obtainedTime=" + obtainedTime
                + ", updateTime=" + updateTime
                + ", sportType=" + sportType
                + ", targetType=" + targetType
                + ", targetValue=" + targetValue
                + ", description=" + description
                + ", shareText=" + shareText
                + ", remark=" + remark
                + ", imageUrl=" + imageUrl
                + ", imageMd5=" + imageMd5
                + ", image3dUrl=" + image3dUrl
                + ", image3dMd5=" + image3dMd5
                + ", number=" + number
                + ", readState=" + readState
                + ", progress=" + progress
                + ", showState=" + showState
                + ", syncState=" + syncState
                + ", sortOrder=" + sortOrder
                + ", extra1=" + extra1
                + ", extra2=" + extra2 + "}";
    }
}
