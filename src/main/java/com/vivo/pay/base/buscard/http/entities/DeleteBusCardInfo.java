package com.vivo.pay.base.buscard.http.entities;

/**
 * The server's answer to deleting a bus card: the order of the deletion.
 */
public class DeleteBusCardInfo {
    public String orderNo;
    /**
     * Password attempts left, sent with a wrong-password answer.
     */
    public int surplusTimes;

    @Override
    public String toString() {
        return "DeleteBusCardInfo{orderNo='" + orderNo + "', surplusTimes=" + surplusTimes + "}";
    }
}
