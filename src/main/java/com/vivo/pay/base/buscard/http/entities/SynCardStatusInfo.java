package com.vivo.pay.base.buscard.http.entities;

/**
 * The server's answer to a card's status being reported: the card it took.
 */
public class SynCardStatusInfo {
    public String cardNo;

    @Override
    public String toString() {
        return "SynCardStatusInfo{cardNo='" + cardNo + "'}";
    }
}
