package com.vivo.pay.base.buscard.http.entities;

/**
 * Carries only the account value.
 */
public class DeleteBusCardInitInfo {
    public String account;
}
