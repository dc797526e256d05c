/*
 * Mutable record of one device row, filled column by column by DbUtils from the device content
 * provider. DbUtils reads back only the feature mask and, through toString, the name. String
 * fields start as empty strings and classId as -1. Every setter stores its argument as given, so a
 * null column value replaces the default. The getters for uid, logoUrl, series, name and
 * manufacturerName turn such a null back into an empty string.
 */
package com.evlanex.sporthealth.bean;

public class DeviceInfo {
    private String productId = "";
    private String cpOpenid = "";
    private String cpDeviceId = "";
    private String cpDeviceType = "";
    private String uid = "";
    private String parentDeviceId = "";
    private int status = 0;
    private String logoUrl = "";
    private String category = "";
    private String deviceKind = "";
    private String series = "";
    /**
     * Defaults to -1; DbUtils overwrites it from the class_id column.
     */
    private long classId = -1;
    private String className = "";
    private String name = "";
    private String nameEn = "";
    private String manufacturerId = "";
    private String manufacturerName = "";
    private String openid = "";
    private String reserved = "";
    private String extraJson = "";
    /**
     * Feature mask made of decimal digits, decoded by FeatureSupportEnum.contains. DbUtils keeps a
     * device only when the tens digit has bit 1 set, e.g. 13 qualifies and 10103 does not.
     */
    private int featureSupport = 0;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCpDeviceId(String cpDeviceId) {
        this.cpDeviceId = cpDeviceId;
    }

    public void setCpDeviceType(String cpDeviceType) {
        this.cpDeviceType = cpDeviceType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return this.uid == null ? "" : this.uid;
    }

    public void setParentDeviceId(String parentDeviceId) {
        this.parentDeviceId = parentDeviceId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLogoUrl() {
        return this.logoUrl == null ? "" : this.logoUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getSeries() {
        return this.series == null ? "" : this.series;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name == null ? "" : this.name;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public String getManufacturerName() {
        return this.manufacturerName == null ? "" : this.manufacturerName;
    }

    public void setCpOpenid(String cpOpenid) {
        this.cpOpenid = cpOpenid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setDeviceKind(String deviceKind) {
        this.deviceKind = deviceKind;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public int getFeatureSupport() {
        return featureSupport;
    }

    public void setFeatureSupport(int featureSupport) {
        this.featureSupport = featureSupport;
    }

    @Override
    public String toString() {
        // Prints only the name, through getName so it is never null, and the raw feature mask;
        // DbUtils logs this for every row it reads.
        return "name:" + getName() + ", mFeatureSupport:" + featureSupport;
    }

    /**
     * Unlike the guarded getters, this returns null when a null string was stored.
     */
    public String getCpDeviceId() {
        return cpDeviceId;
    }
}
