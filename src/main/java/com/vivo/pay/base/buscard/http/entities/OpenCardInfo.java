package com.vivo.pay.base.buscard.http.entities;

/**
 * The fee of opening a card (in fen) and its promotion text and page.
 */
public class OpenCardInfo {
    public long normalFee;
    public String promotion;
    public String promotionUrl;
}
