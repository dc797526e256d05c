/*
 * Result of an AID status check from CardListQuery, pairing an AID with its status.
 */
package com.vivo.pay.base.secard.bean;

/**
 * @Desc: 卡状态类
 */

public class CardStatus {

    private String appCode;
    private String aid;
    /**
     * Stays -1 unless the response ends in 9000 and the activation check yields zero or a positive
     * value, giving 0 or 1.
     */
    private int status = -1;


    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "CardStatus{" +
                "mAppcode='" + appCode + '\'' +
                ", mAid='" + aid + '\'' +
                ", mStatus=" + status +
                '}';
    }
}
