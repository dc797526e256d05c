/*
 * Describes one bound watch: its identity, hardware and software version, battery, storage, and
 * market and language settings. Gson reads and writes the annotated fields under their
 * @SerializedName keys. Positive battery and free-storage values are stored and announced on the
 * EventBus as a CommonEvent, so listeners learn of the change. Non-positive values are ignored.
 * The version text is split at its last underscore into a hardware part and an OS part.
 */
package com.vivo.framework.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.vivo.framework.eventbus.CommonEvent;
import com.vivo.framework.utils.LogUtils;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class DeviceInfoBean implements Serializable {

    /**
     * Resolves to the simple class name "DeviceInfoBean" and is used as the log tag.
     */
    public static final String DEVICE_INFO_KEY = DeviceInfoBean.class.getSimpleName();

    /**
     * Must stay unchanged, or instances serialized before cannot be read back.
     */
    public static final long serialVersionUID = 1234134312334238L;

    public Long id;

    /**
     * 设备ID
     */
    @SerializedName("deviceId")
    public String deviceId;

    /**
     * 设备名称
     */
    @SerializedName("deviceName")
    public String deviceName;

    /**
     * 设备图标
     */
    @SerializedName("imageUrl")
    public String imageUrl;

    /**
     * mac地址
     */
    @SerializedName("macAddress")
    public String macAddress;


    /**
     * 蓝牙mac地址
     */
    @SerializedName("btMacAddress")
    public String btMacAddress;

    /**
     * 产品唯一ID
     */
    @SerializedName("productId")
    public int productId;

    /**
     * 产品型号
     */
    @SerializedName("series")
    private String series ;

    @SerializedName("model")
    private String model ;

    /**
     * This field and the other unannotated fields use their Java names as JSON keys under Gson.
     */
    public int battry;

    public long freeStorage;

    public long totalStorage;

    /**
     * 版本号
     */
    public String version;

    public int version_type;

    /**
     * Sets every field except eid, imei, device_type, watchLanguage, country, watchType and
     * transferRpkFile, which keep their defaults.
     */
    public DeviceInfoBean(Long id, String deviceId, String deviceName, String imageUrl, String macAddress, String btMacAddress, int productId, String series, String model, int battry, long freeStorage, long totalStorage, String version, int version_type) {
        this.id = id;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.imageUrl = imageUrl;
        this.macAddress = macAddress;
        this.btMacAddress = btMacAddress;
        this.productId = productId;
        this.series = series;
        this.model = model;
        this.battry = battry;
        this.freeStorage = freeStorage;
        this.totalStorage = totalStorage;
        this.version = version;
        this.version_type = version_type;
    }

    public DeviceInfoBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getSeries() {
        return this.series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public int getBattry() {
        return battry;
    }

    /**
     * The value is logged before the check, even when it is then ignored. Zero or a negative value
     * keeps the previous level and posts no event. The event posted carries the same name that
     * setFreeStorage uses.
     */
    public void setBattry(int battry) {
        LogUtils.i(DEVICE_INFO_KEY, "setBattry: " + battry);
        if (battry <= 0) {
            return;
        }
        this.battry = battry;
        EventBus.getDefault().post(new CommonEvent("com.vivo.health.update_storage"));
    }

    public long getFreeStorage() {
        return freeStorage;
    }

    /**
     * Unlike setBattry, a rejected value is not logged. Only a positive value is stored and
     * announced.
     */
    public void setFreeStorage(long freeStorage) {
        if (freeStorage <= 0) {
            return;
        }
        LogUtils.i(DEVICE_INFO_KEY, "setFreeStorage: " + freeStorage);
        this.freeStorage = freeStorage;
        EventBus.getDefault().post(new CommonEvent("com.vivo.health.update_storage"));
    }

    public long getTotalStorage() {
        return totalStorage;
    }

    /**
     * No check and no event, so zero or a negative value is stored as given.
     */
    public void setTotalStorage(long totalStorage) {
        this.totalStorage = totalStorage;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the text after the last underscore: "W1_2.0.1" gives "2.0.1", and "a_b_c" gives "c".
     * Null or empty text is returned unchanged. Text with no underscore, or with one only at index
     * 0, is returned whole. A trailing underscore gives "".
     */
    public String getOSVersion(){
        if(TextUtils.isEmpty(version)){
            return version;
        }
        if(version.lastIndexOf("_")>0){
            return version.substring(version.lastIndexOf("_")+1);
        }
        return version;
    }

    /**
     * The counterpart of getOSVersion, returning the text before the last underscore: "W1_2.0.1"
     * gives "W1", and "a_b_c" gives "a_b". The same null, empty and index-0 cases return the text
     * unchanged.
     */
    public String getHardVersion(){
        if(TextUtils.isEmpty(version)){
            return version;
        }
        if(version.lastIndexOf("_")>0){
            return version.substring(0,version.lastIndexOf("_"));
        }
        return version;
    }


    @Override
    public String toString() {
        // Leaves out btMacAddress, model, version_type and every field declared after it.
        return "DeviceInfoBean{" +
                "id=" + id +
                ", deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", productId=" + productId +
                ", series='" + series + '\'' +
                ", battry=" + battry +
                ", freeStorage=" + freeStorage +
                ", totalStorage=" + totalStorage +
                ", version='" + version + '\'' +
                '}';
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * This pair and getVersion_type/setVersion_type read and write the same field.
     */
    public int getVersionType() {
        return version_type;
    }

    public void setVersionType(int version_type) {
        this.version_type = version_type;
    }

    public String getBtMacAddress() {
        return btMacAddress;
    }

    public void setBtMacAddress(String btMacAddress) {
        this.btMacAddress = btMacAddress;
    }

    public int getVersion_type() {
        return version_type;
    }

    public void setVersion_type(int version_type) {
        this.version_type = version_type;
    }

    /** The watch's eUICC id and IMEI, as the watch reports them. */
    @SerializedName("eid")
    private String eid;

    @SerializedName("imei")
    private String imei;

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /** The kind of watch (DeviceType code), e.g. an Apple Watch bound through its own client. */
    @SerializedName("device_type")
    public int device_type;

    /** Index of the watch's system language (0 zh-CN, 1 zh-HK, ...), as the watch reports it. */
    @SerializedName("watchLanguage")
    private int watchLanguage;

    /** Country (ISO code, e.g. CN) the watch is set up for. */
    @SerializedName("country")
    private String country;

    /** Market variant of the watch; 2 marks an overseas watch. */
    @SerializedName("watchType")
    public int watchType;

    public int getWatchLanguage() {
        return watchLanguage;
    }

    public void setWatchLanguage(int watchLanguage) {
        this.watchLanguage = watchLanguage;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /** Whether dials go to this watch as the quick-app (rpk) package inside their file. */
    private boolean transferRpkFile;

    public boolean needTransferRpkFile() {
        return transferRpkFile;
    }

    public void setTransferRpkFile(boolean transferRpkFile) {
        this.transferRpkFile = transferRpkFile;
    }
}
