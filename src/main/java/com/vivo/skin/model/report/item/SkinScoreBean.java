/*
 * Holds the results of one skin detection as plain fields. SkinInfoSyncManager copies the total
 * score and record time into a SkinInfoModel, and SkinAssistantActivity shows all six fields on
 * the report card.
 */
package com.vivo.skin.model.report.item;

/**
 * 肌肤检测评分：总分、肤色、肤质、肌龄、检测时间与性别
 */
public class SkinScoreBean {
    /**
     * 总分 0..100
     */
    private int mainScoreValue;
    /**
     * 肤色类型，见 SkinDataTransferUtil.transferSkinColor
     */
    private int skinColor;
    /**
     * 肤质类型，见 SkinDataTransferUtil.transferSkinType
     */
    private int skinTextureType;
    /**
     * Shown through the main_score_skin_age_value format string on the home page.
     */
    private int skinAge;
    /**
     * SkinAssistantActivity compares it with System.currentTimeMillis(), so it is read as epoch
     * milliseconds; a time later than now hides the re-detect tip.
     */
    private long recordTime;
    /**
     * 1 男，其他 女
     */
    private int gender;

    public int getMainScoreValue() {
        return mainScoreValue;
    }

    public void setMainScoreValue(int mainScoreValue) {
        this.mainScoreValue = mainScoreValue;
    }

    public int getSkinColor() {
        return skinColor;
    }

    public void setSkinColor(int skinColor) {
        this.skinColor = skinColor;
    }

    public int getSkinTextureType() {
        return skinTextureType;
    }

    public void setSkinTextureType(int skinTextureType) {
        this.skinTextureType = skinTextureType;
    }

    public int getSkinAge() {
        return skinAge;
    }

    public void setSkinAge(int skinAge) {
        this.skinAge = skinAge;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    @Override
    public String toString() {
        // Prints every field, including the raw numeric colour, texture and gender codes.
        return "SkinScoreBean{mainScoreValue=" + mainScoreValue + ", skinColor=" + skinColor
                + ", skinTextureType=" + skinTextureType + ", skinAge=" + skinAge
                + ", recordTime=" + recordTime + ", gender=" + gender + '}';
    }
}
