package com.vivo.framework.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

import java.io.Serializable;

@Entity
public class TestIceActionBean implements Serializable {
    public static final long serialVersionUID = 12341334538L;
    @Id(autoincrement = true)
    public Long id;
    @Property
    public long time;
    @Property
    public String watchVersion;
    @Property
    public String macAddress;
    @Property
    public int type;
    @Property
    public int level;
    @Property
    public String describe;

    @Generated(hash = 1737315167)
    public TestIceActionBean(Long id, long time, String watchVersion,
                             String macAddress, int type, int level, String describe) {
        this.id = id;
        this.time = time;
        this.watchVersion = watchVersion;
        this.macAddress = macAddress;
        this.type = type;
        this.level = level;
        this.describe = describe;
    }

    @Generated(hash = 739807851)
    public TestIceActionBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWatchVersion() {
        return this.watchVersion;
    }

    public void setWatchVersion(String watchVersion) {
        this.watchVersion = watchVersion;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescribe() {
        return this.describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }


    @Override
    public String toString() {
        return "TestIceActionBean{" +
                "id=" + id +
                ", time=" + time +
                ", watchVersion='" + watchVersion + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", type=" + type +
                ", level=" + level +
                ", describe='" + describe + '\'' +
                '}';
    }
}
