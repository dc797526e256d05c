/*
 * Hashes a string with SHA-256 over the UTF-8 bytes of the text plus a trimmed salt, and returns
 * it as hex through HexUtils. It does this only when BaseConstants.isPasswordEncrypt() is true and
 * the input is non-empty; otherwise the input comes back unchanged. The validate methods hash
 * again and compare with equals.
 */
package com.vivo.wallet.common.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA256 {
    public static String encrypt(String srcStr) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        return encrypt(srcStr, null);
    }

    public static String encrypt(String srcStr, String salt) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // When hashing is switched off, or the input is empty or null, the input is returned as
        // is, so null in gives null out.
        if (BaseConstants.isPasswordEncrypt() && !TextUtils.isEmpty(srcStr)) {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // A null salt becomes empty and other salts are trimmed; for example, "123" with salt
            // " x " hashes the text "123x".
            String plainTxt = srcStr + (salt == null ? "" : salt.trim());
            md.update(plainTxt.getBytes("UTF-8"));
            byte b[] = md.digest();
            return HexUtils.toHex(b);
        } else {
            return srcStr;
        }
    }

    public boolean validate(String plainTxt, String cipherTxt) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        String encryptTxt = encrypt(plainTxt);
        // The null check makes a null input give false.
        if (encryptTxt != null && encryptTxt.equals(cipherTxt)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean validate(String plainTxt, String cipherTxt, String salt) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        String encryptTxt = encrypt(plainTxt, salt);
        if (encryptTxt != null && encryptTxt.equals(cipherTxt)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Calls the static one-argument encrypt through reflection with a null receiver and prints the
     * result.
     */
    public static void main(String[] args) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method method = SHA256.class.getMethod("encrypt", String.class);
        String cipherTxt = (String) method.invoke(null, "test test1 test2 test3");
        System.out.println(cipherTxt);
    }
}
