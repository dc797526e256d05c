package com.vivo.pay.base.buscard.http.entities;

/**
 * The top-up amounts on offer (in fen) and what each costs with the promotion.
 */
public class Promotion {
    public long[] normalFee;
    public long[] promotionFee;
}
