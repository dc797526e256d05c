/*
 * Callback that receives the BankData item the user clicked.
 */
package com.vivo.pay.buscard;

import com.vivo.pay.base.buscard.http.entities.BankData;

public interface BusCardClickCallback {
    void onClick(BankData bankData);
}
