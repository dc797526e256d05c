/*
 * Holds one entry of a card type list: card identity, balance limits, flags, URLs and an optional
 * recommended CardType. Entries sort by their numeric cardType. compareTo orders them ascending,
 * so sorting a list puts the lowest cardType first and entries without one at the end.
 */
package com.vivo.pay.base.buscard.http.entities;

public class CardTypeList implements Comparable<CardTypeList> {
    public String activityTag;
    public String aid;
    public String appCode;
    public long balanceLimit;
    public long balanceMin;
    public String cardCode;
    public String cardInst;
    public String cardName;
    public String cardNo;
    public String cardPicUrl;
    public String cardServiceUrl;
    public String cardStatus;
    /**
     * A boxed Integer, so a missing type can stay null; compareTo handles that case.
     */
    public Integer cardType;
    public String cplc;
    public String deviceCardPicUrl;
    public String isAllowedShift;
    public int isNeedPhone;
    public String isRecommend;
    public CardType recommended_city;
    public String supCities;
    public String supRange;

    @Override
    public String toString() {
        // recommended_city is printed through CardType, which has no toString of its own, so it
        // shows as Object's default class-and-hash text.
        return "CardTypeList{recommended_city=" + this.recommended_city + ", cardName='" + this.cardName + "', cardCode='" + this.cardCode + "', cardPicUrl='" + this.cardPicUrl + "', isRecommend='" + this.isRecommend + "', supRange='" + this.supRange + "', supCities='" + this.supCities + "', activityTag='" + this.activityTag + "', cardInst='" + this.cardInst + "', cardNo='" + this.cardNo + "', appCode='" + this.appCode + "', cplc='" + this.cplc + "', cardStatus='" + this.cardStatus + "', aid='" + this.aid + "', balanceLimit=" + this.balanceLimit + ", balanceMin=" + this.balanceMin + ", isAllowedShift='" + this.isAllowedShift + "', isNeedPhone=" + this.isNeedPhone + ", cardServiceUrl='" + this.cardServiceUrl + "', cardType=" + this.cardType + '}';
    }

    /**
     * An argument that is null gives -1, so this instance sorts before it. Entries with a null
     * cardType sort after those that have one.
     */
    @Override // java.lang.Comparable
    public int compareTo(CardTypeList cardTypeList) {
        if (cardTypeList == null) {
            return -1;
        }
        if (this.cardType == null) {
            return cardTypeList.cardType == null ? 0 : 1;
        }
        if (cardTypeList.cardType == null) {
            return -1;
        }
        // Numeric order: cardType 2 against 5 gives a negative result, so the 2 comes first. Equal
        // types give 0 even for distinct objects, and a stable sort such as Collections.sort keeps
        // such entries in their original order.
        return this.cardType.compareTo(cardTypeList.cardType);
    }
}
