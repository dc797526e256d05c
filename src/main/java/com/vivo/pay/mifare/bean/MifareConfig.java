/*
 * A plain holder of settings fields with no behaviour apart from a toString that prints each
 * field.
 */
package com.vivo.pay.mifare.bean;

public class MifareConfig {
    public long isRealName;
    public long passwordType;
    public long isUseAid;
    public long isUseUid;
    public int passwordTime;
    public int passwordOK;
    public String name;
    public String idNo;

    @Override
    public String toString() {
        // The output includes name and idNo as they are, so any log of this object carries both
        // values.
        return "MifareConfig{" +
                "isRealName=" + isRealName +
                ", passwordType=" + passwordType +
                ", isUseAid=" + isUseAid +
                ", isUseUid=" + isUseUid +
                ", passwordTime=" + passwordTime +
                ", passwordOK=" + passwordOK +
                ", name='" + name + '\'' +
                ", idNo='" + idNo + '\'' +
                '}';
    }
}
