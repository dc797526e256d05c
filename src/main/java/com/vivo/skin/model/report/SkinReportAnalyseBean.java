/*
 * Groups one detection report's id, serial number, score bean and original-image address.
 * SkinInfoSyncManager, LoadingActivity and SkinAssistantActivity read its id and score.
 */
package com.vivo.skin.model.report;

import com.vivo.skin.model.report.item.SkinScoreBean;

/**
 * 一次肌肤检测的报告：报告 id、检测流水号、评分与原图地址
 */
public class SkinReportAnalyseBean {
    private int id;
    private String serialNumber;
    /**
     * May be null; SkinInfoSyncManager.toModel and SkinAssistantActivity.refreshReport both check
     * it before reading scores.
     */
    private SkinScoreBean skinScoreBean;
    /**
     * 检测原图的下载地址
     */
    private String originImageUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public SkinScoreBean getSkinScoreBean() {
        return skinScoreBean;
    }

    public void setSkinScoreBean(SkinScoreBean skinScoreBean) {
        this.skinScoreBean = skinScoreBean;
    }

    public String getOriginImageUrl() {
        return originImageUrl;
    }

    public void setOriginImageUrl(String originImageUrl) {
        this.originImageUrl = originImageUrl;
    }

    @Override
    public String toString() {
        // originImageUrl is left out of the text, and skinScoreBean is printed through its own
        // toString, or as "null".
        return "SkinReportAnalyseBean{id=" + id + ", serialNumber='" + serialNumber + "', skinScoreBean="
                + skinScoreBean + '}';
    }
}
