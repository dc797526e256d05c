/*
 * Holds one transaction record as strings: date, amount, status and remark. The fields are
 * declared after the accessors, and remark has a setter but no getter.
 */
package com.vivo.pay.base.secard.bean;

/**
 * @Desc: 交易流水记录
 */

public class CardTransactionBean {

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    private String date; //时间
    private String amount; //金额
    private String status; //状态
    private String remark; //备注
}
