/*
 * Declares an empty class with no fields or methods.
 */
package com.vivo.pay.base.secard.nfc.config;

public class SAK6020 {
}
