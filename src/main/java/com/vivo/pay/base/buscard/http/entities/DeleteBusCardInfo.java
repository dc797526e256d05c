package com.vivo.pay.base.buscard.http.entities;

/**
 * The server's answer to deleting a bus card: the order of the deletion.
 */
public class DeleteBusCardInfo {
    public String orderNo;

    @Override
    public String toString() {
        return "DeleteBusCardInfo{orderNo='" + orderNo + "'}";
    }
}
