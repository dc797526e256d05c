/*
 * Holds one card color string, set in the constructor.
 */
package com.vivo.wallet.common.model;

/**
 * 小v卡 bean 信息
 */
public class BankCardStyle{
    public String cardColor;

    public BankCardStyle(String cardColor){
        this.cardColor = cardColor;
    }
}
