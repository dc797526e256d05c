/*
 * Declares a class in the nfc package that holds no members.
 */
package com.vivo.pay.base.secard.nfc;

public class BankCardReader {
}
