/*
 * An empty public class: it declares no fields, methods or constructors.
 */
package com.vivo.wallet.security.scan.compat;

public class PayConstants {
}
