/*
 * Declares an empty helper class with no fields or methods.
 */
package com.vivo.pay.base.buscard.helper;

public class FetchCardDetailHelper {
}
