/*
 * Carries four string fields of maintenance notice information for the access card list. Instances
 * are compared and hashed by value, so two objects with the same four values, including matching
 * nulls, are equal and hash alike.
 */
package com.vivo.pay.base.mifare.http.entities;

import java.util.Objects;

/**
 * 门禁列表维护的信息
 */
public class MifareMaintainInfo {
    public String noticeStatus;
    public String noticeHurl;
    public String beltTitle;
    public String cardType;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, so a subclass instance never equals a base
        // instance even when all four fields match; hashCode uses the same four fields so equal
        // objects keep equal hashes.
        if (o == null || getClass() != o.getClass()) return false;
        MifareMaintainInfo that = (MifareMaintainInfo) o;
        return Objects.equals(noticeStatus, that.noticeStatus) &&
                Objects.equals(noticeHurl, that.noticeHurl) &&
                Objects.equals(beltTitle, that.beltTitle) &&
                Objects.equals(cardType, that.cardType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(noticeStatus, noticeHurl, beltTitle, cardType);
    }

    @Override
    public String toString() {
        return "MifareMaintainInfo{" +
                "noticeStatus='" + noticeStatus + '\'' +
                ", noticeHurl='" + noticeHurl + '\'' +
                ", beltTitle='" + beltTitle + '\'' +
                ", cardType='" + cardType + '\'' +
                '}';
    }
}
