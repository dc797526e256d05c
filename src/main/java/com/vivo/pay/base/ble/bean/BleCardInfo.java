/*
 * Plain data holder for one card's identifiers and display details, filled in by one of three
 * constructors.
 */
package com.vivo.pay.base.ble.bean;

public class BleCardInfo {
    // 卡aid信息
    public String aid;
    // 卡名称信息
    public String cardName;
    // 卡背景图名称信息
    public String cardBg;
    // 卡卡号信息
    public String cardNumber;
    //卡标识
    public String cardId;
    //是否为公交卡（默认值 -1）
    public byte isMifareBus;
    //门禁卡uid
    public String uid;
    //是否为白卡
    public boolean whiteCard;

    /**
     * Sets cardBg and cardId to empty strings and isMifareBus to -1; uid stays null and whiteCard
     * stays false.
     */
    public BleCardInfo(String aid, String cardName, String cardNumber) {
        this.aid = aid;
        this.cardName = cardName;
        this.cardNumber = cardNumber;
        this.cardBg= "";
        this.isMifareBus = -1;
        this.cardId = "";
    }

    /**
     * Like the three-argument form, but takes cardId from the caller; uid stays null.
     */
    public BleCardInfo(String aid, String cardId, String cardName, String cardNumber) {
        this.aid = aid;
        this.cardId = cardId;
        this.cardName = cardName;
        this.cardNumber = cardNumber;
        this.cardBg= "";
        this.isMifareBus = -1;
    }

    /**
     * The only constructor that lets the caller set isMifareBus instead of defaulting it to -1.
     */
    public BleCardInfo(String aid, String cardId, String cardName, String cardNumber, byte isMifareBus) {
        this.aid = aid;
        this.cardId = cardId;
        this.cardName = cardName;
        this.cardNumber = cardNumber;
        this.cardBg= "";
        this.isMifareBus = isMifareBus;
    }

    @Override
    public String toString() {
        // Prints only aid, cardName, cardBg and isMifareBus; the number, id, uid and white-card
        // flag are left out.
        return "[aid:" + aid + " cardName:" + cardName + " cardbg:" + cardBg + " isMifareBus:" + isMifareBus + "]";
    }
}
