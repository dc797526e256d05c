/*
 * Holds one installed card's details and exposes them through the BaseCardInfo getters, each of
 * which maps onto a field here. Identity rests on aid alone, because equals and hashCode both use
 * only aid. In a HashSet, or as a map key, two infos with the same aid count as one card even when
 * every other field differs.
 */
package com.vivo.pay.base.buscard.http.entities;

import com.vivo.pay.base.bean.BaseCardInfo;

public class InstallCardInfo implements BaseCardInfo {
    public String aid;
    public String appCode;
    public long balance;
    public long balanceLimit;
    public long balanceMin;
    public String bizType;
    public String cardCode;
    public long cardFee;
    public String cardName;
    public String cardNo;
    public String cardPicUrl;
    public String cardStatus;
    public String cardUrl;
    public String code;
    public String deviceCardPicUrl;
    public String endDate;
    public int isAllowedDel;
    public int isAllowedShift;
    public int isDefaultCard;
    public String msg;
    public String ordeTsmNo;
    public long orderFee;
    public String orderNo;
    public String payChannel;
    public long rechargeFee;
    public String skillsName;
    public String skillsUrl;
    public String sptCities;
    public String startDate;
    public String errorMessage;
    public int stationShowSwitch;
    public String stationStatus;

    @Override
    public String toString() {
        // Prints the fields up to rechargeFee; errorMessage, stationShowSwitch and stationStatus
        // are not included.
        return "InstallCardInfo{cardNo='" + this.cardNo + "', cardName='" + this.cardName + "', cardUrl='" + this.cardUrl + "', cardStatus='" + this.cardStatus + "', cardCode='" + this.cardCode + "', appCode='" + this.appCode + "', cardPicUrl='" + this.cardPicUrl + "', deviceCardPicUrl='" + this.deviceCardPicUrl + "', startDate='" + this.startDate + "', endDate='" + this.endDate + "', aid='" + this.aid + "', orderNo='" + this.orderNo + "', ordeTsmNo='" + this.ordeTsmNo + "', code='" + this.code + "', bizType='" + this.bizType + "', msg='" + this.msg + "', payChannel='" + this.payChannel + "', sptCities='" + this.sptCities + "', skillsName='" + this.skillsName + "', skillsUrl='" + this.skillsUrl + "', isDefaultCard=" + this.isDefaultCard + ", isAllowedDel=" + this.isAllowedDel + ", isAllowedShift=" + this.isAllowedShift + ", balanceLimit=" + this.balanceLimit + ", balance=" + this.balance + ", balanceMin=" + this.balanceMin + ", orderFee=" + this.orderFee + ", cardFee=" + this.cardFee + ", rechargeFee=" + this.rechargeFee + '}';
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal without any field being compared.
        if (obj == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here.
        if (!(obj instanceof InstallCardInfo)) {
            return false;
        }
        String otherAid = ((InstallCardInfo) obj).aid;
        // The comparison is null-safe: two null aids are equal, while a null and a non-null aid
        // are not. Equal aid strings give true whatever cardNo or the other fields hold.
        return this.aid == null ? otherAid == null : this.aid.equals(otherAid);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal aids give equal hashes, and a null aid hashes to 0.
        return this.aid == null ? 0 : this.aid.hashCode();
    }

    @Override
    public String getCardId() {
        // The card id reported to BaseCardInfo callers is cardNo, not aid.
        return cardNo;
    }

    @Override
    public String getCardName() {
        return cardName;
    }

    @Override
    public String getCardPic() {
        return cardPicUrl;
    }

    @Override
    public String getWatchCardPic() {
        return deviceCardPicUrl;
    }

    @Override
    public String getAid() {
        return aid;
    }

    /**
     * Bus cards are type 1 of the local card list.
     */
    @Override
    public int getCardType() {
        return 1;
    }
}
