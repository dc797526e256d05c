/*
 * Empty marker object whose type alone carries the meaning.
 */
package com.vivo.pay.base.bank.bean;

public class BankTitleEvent {
    public BankTitleEvent() {
    }
}
