/*
 * Plain holder for card details that CardDetailQuery fills from APDU responses: balance as a
 * decimal string, card number, start and end dates, AID and a check value.
 */
package com.vivo.pay.base.secard.bean;

/**
 * @Desc: 卡详情信息
 */

public class CardDetailBean {

    private String amount; // 余额
    private String cardNum; // 卡号
    private String startDate; // 启用日期
    private String endDate; // 过期日期
    private String aid; // Aid

    private String appCode;

    /**
     * Stays zero unless a query sets it; CardDetailQuery stores -1 for an empty first response, -2
     * for one ending in 6A82, or a number parsed from a response.
     */
    private int checkValue = 0; // 验证结果

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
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

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public int getCheckValue() {
        return checkValue;
    }

    public void setCheckValue(int checkValue) {
        this.checkValue = checkValue;
    }

    @Override
    public String toString() {
        // Lists the five string fields other than appCode; appCode and checkValue are left out of
        // the text.
        return "CardDetailBean{" +
                "mAmount='" + amount + '\'' +
                ", mCardNum='" + cardNum + '\'' +
                ", mStartDate='" + startDate + '\'' +
                ", mEndDate='" + endDate + '\'' +
                ", mAid='" + aid + '\'' +
                '}';
    }
}
