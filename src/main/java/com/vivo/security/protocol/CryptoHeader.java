/*
 * Marker type with no members; SimpleCryptoHeader implements it.
 */
package com.vivo.security.protocol;

public interface CryptoHeader {
}
