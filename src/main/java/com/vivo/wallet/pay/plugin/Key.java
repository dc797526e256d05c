/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.vivo.wallet.pay.plugin;

public class Key {
}
