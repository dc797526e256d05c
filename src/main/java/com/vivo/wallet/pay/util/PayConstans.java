/*
 * Declares an empty class with no fields or methods.
 */
package com.vivo.wallet.pay.util;

public class PayConstans {
}
