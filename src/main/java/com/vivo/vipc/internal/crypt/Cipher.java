/*
 * Two-way string transformation used by CipherHolder for encrypting and decrypting.
 */
package com.vivo.vipc.internal.crypt;

public interface Cipher {
    String encrypt(String data);
    String decrypt(String data);
}
