/*
 * Serializable holder for one week's sport report as parsed from the server response.
 * SportWeekSummaryUtil adjusts it before handing it to a listener: it raises the per-day steps to
 * local values, recomputes the total and overwrites the cycling and jogging figures with local
 * records. Every field is a plain property with no validation or derived logic.
 */
package com.vivo.health.weeklysport;

import com.vivo.framework.utils.NoProguard;

import java.io.Serializable;

public class SportWeekSummaryBean implements NoProguard, Serializable {

    /**
     * The account fields and the two date strings are carried as received from the server and are
     * not read or changed by the merging code.
     */
    private String openId;
    private String token;
    private String startDate;
    private String endDate;
    /**
     * SportWeekSummaryUtil replaces this with the sum of the seven per-day fields after merging,
     * so a server value that differs from that sum does not survive.
     */
    private int totalStep;
    /**
     * This is not recomputed during merging, so it keeps the server's figure even when per-day
     * steps are raised from local data.
     */
    private double totalDist;
    /**
     * This and jogDist are overwritten from the local sport record service when a record exists,
     * replacing the server values outright rather than taking the larger one.
     */
    private int jogNum;
    /**
     * This and cycDist are filled the same way from the local sport-type-4 query result.
     */
    private int cycNum;
    private double jogDist;
    private double cycDist;
    /**
     * These seven per-day fields run from Monday through Sunday, matching index 0 to 6 of the
     * arrays in SportWeekSummaryUtil. Each one ends up as the larger of the server and local
     * counts for that day.
     */
    private int monStep;
    private int tueStep;
    private int wedStep;
    private int thurStep;
    private int friStep;
    private int satStep;
    private int sunStep;
    /**
     * This is passed to the listener as its second argument on success.
     */
    private String preReportDate;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }

    public double getTotalDist() {
        return totalDist;
    }

    public void setTotalDist(double totalDist) {
        this.totalDist = totalDist;
    }

    public int getJogNum() {
        return jogNum;
    }

    public void setJogNum(int jogNum) {
        this.jogNum = jogNum;
    }

    public int getCycNum() {
        return cycNum;
    }

    public void setCycNum(int cycNum) {
        this.cycNum = cycNum;
    }

    public double getJogDist() {
        return jogDist;
    }

    public void setJogDist(double jogDist) {
        this.jogDist = jogDist;
    }

    public double getCycDist() {
        return cycDist;
    }

    public void setCycDist(double cycDist) {
        this.cycDist = cycDist;
    }

    public int getMonStep() {
        return monStep;
    }

    public void setMonStep(int monStep) {
        this.monStep = monStep;
    }

    public int getTueStep() {
        return tueStep;
    }

    public void setTueStep(int tueStep) {
        this.tueStep = tueStep;
    }

    public int getWedStep() {
        return wedStep;
    }

    public void setWedStep(int wedStep) {
        this.wedStep = wedStep;
    }

    public int getThurStep() {
        return thurStep;
    }

    public void setThurStep(int thurStep) {
        this.thurStep = thurStep;
    }

    public int getFriStep() {
        return friStep;
    }

    public void setFriStep(int friStep) {
        this.friStep = friStep;
    }

    public int getSatStep() {
        return satStep;
    }

    public void setSatStep(int satStep) {
        this.satStep = satStep;
    }

    public int getSunStep() {
        return sunStep;
    }

    public void setSunStep(int sunStep) {
        this.sunStep = sunStep;
    }

    public String getPreReportDate() {
        return preReportDate;
    }

    public void setPreReportDate(String preReportDate) {
        this.preReportDate = preReportDate;
    }

}
