package com.vivo.pay.base.buscard.http.entities;

/**
 * A bank entry of a card's payment list, handed to BusCardClickCallback when it is clicked.
 */
public class BankData {
}
