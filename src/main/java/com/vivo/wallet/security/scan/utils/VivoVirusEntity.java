/*
 * Describes one virus or risky app found by a scan, and can travel between components as a
 * Parcelable or be stored through Java serialization. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, and CREATOR hands that constructor to Android when
 * unparceling.
 */
package com.vivo.wallet.security.scan.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VivoVirusEntity implements Parcelable, Serializable {
    // 引擎返回的病毒类型
    public int engType;
    // 病毒名称
    public String name;
    // 病毒文件路径
    public String path;
    // 包名
    public String packageName;
    // 病毒软件的名称
    public String softName;
    // 安全等级
    public int safeLevel = 0;
    // 应用类型
    public int apkType;
    // 病毒描述
    public String description;
    // 病毒短描述
    public String shortDesc;
    // 应用证书的MD5
    public String certMD5 = "";
    // 版本名
    public String verName = "";
    // 云查标记
    public int cloud = 0;
    // 扫描出来的时间
    public long time = 0;
    // 是否是缓存
    public boolean isCache = false;

    /**
     * Records the creation time as the scan time; other fields keep their defaults.
     */
    public VivoVirusEntity() {
        this.time = System.currentTimeMillis();
    }

    /**
     * certMD5 and verName stay empty strings and isCache stays false; set them afterwards if
     * needed.
     */
    public VivoVirusEntity(int engtype, String name, String path, String packName, String softName, int safelev,
                           int apktype, String description, String shortdesc, int cloud) {
        this.engType = engtype;
        this.name = name;
        this.path = path;
        this.packageName = packName;
        this.softName = softName;
        this.safeLevel = safelev;
        this.apkType = apktype;
        this.description = description;
        this.shortDesc = shortdesc;
        this.cloud = cloud;
        this.time = System.currentTimeMillis();
    }

    /**
     * Must read the thirteen fields in the same order and with the same types as writeToParcel;
     * changing one side alone shifts every later value. isCache is not in the parcel, so it comes
     * back false.
     */
    private VivoVirusEntity(Parcel source) {
        this.engType = source.readInt();
        this.name = source.readString();
        this.path = source.readString();
        this.packageName = source.readString();
        this.softName = source.readString();
        this.safeLevel = source.readInt();
        this.apkType = source.readInt();
        this.description = source.readString();
        this.shortDesc = source.readString();
        this.certMD5 = source.readString();
        this.verName = source.readString();
        this.cloud = source.readInt();
        this.time = source.readLong();
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int parcelableFlags) {
        dest.writeInt(this.engType);
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeString(this.packageName);
        dest.writeString(this.softName);
        dest.writeInt(this.safeLevel);
        dest.writeInt(this.apkType);
        dest.writeString(this.description);
        dest.writeString(this.shortDesc);
        dest.writeString(this.certMD5);
        dest.writeString(this.verName);
        dest.writeInt(this.cloud);
        dest.writeLong(this.time);
    }

    /**
     * Raw Creator type, so the overridden methods return Object and delegate to the typed helpers
     * readFromParcel and newVirusArray.
     */
    public static final Creator<VivoVirusEntity> CREATOR = new Creator() {

        public VivoVirusEntity readFromParcel(Parcel source) {
            return new VivoVirusEntity(source);
        }

        public VivoVirusEntity[] newVirusArray(int size) {
            return new VivoVirusEntity[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return newVirusArray(size);
        }
    };

    /**
     * Leaves out certMD5, time, isCache and shortDesc, and puts description after the closing
     * bracket.
     */
    @Override
    public String toString() {
        return "Virus:[packageName=" + packageName + ", softName="
                + softName + ", VirusName=" + name + ", engType=" + engType
                + ", level=" + safeLevel + ", apkType=" + apkType + ", verName=" + verName + ", path=" + path + ", cloud=" + cloud
                + "]" + " description=" + description;
    }
}
