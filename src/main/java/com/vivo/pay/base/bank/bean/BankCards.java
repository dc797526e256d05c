/*
 * Wrapper for a list of BankCardInfo; the list stays null until assigned.
 */
package com.vivo.pay.base.bank.bean;

import com.vivo.wallet.common.model.BankCardInfo;

import java.util.List;

public class BankCards {
    public List<BankCardInfo> cards;
}
