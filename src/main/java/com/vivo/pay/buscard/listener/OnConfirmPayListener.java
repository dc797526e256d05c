/*
 * Interface for a callback that receives a card aid, an order number and an amount.
 */
package com.vivo.pay.buscard.listener;

/**
 * 确认支付监听器
 */
public interface OnConfirmPayListener {
    void onConfirmPay(String aid , String orderNo, long amount);
}
