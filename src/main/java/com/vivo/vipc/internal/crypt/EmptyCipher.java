/*
 * Pass-through cipher: encrypt and decrypt both return the given string unchanged.
 */
package com.vivo.vipc.internal.crypt;

public class EmptyCipher implements Cipher {
    @Override
    public String encrypt(String data) {
        return data;
    }

    @Override
    public String decrypt(String data) {
        return data;
    }
}
