/*
 * Checks whether an installed package's first signing certificate matches an expected MD5 hex
 * digest: checkSignature gets the package's digest through getAppSignMd5, which hashes the
 * certificate bytes with bytesToMd5Hex, and compares the two strings ignoring case.
 */
package com.vivo.wallet.security.scan.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.utils.WLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignCheckUtils {
    public static boolean checkSignature(Context context, String packageName, String appSignMD5) {
        String currentAppSignMD5 = getAppSignMd5(context, packageName);
        WLog.d("SignCheckUtils", "currentAppSignMD5:" + currentAppSignMD5 + ",officialMD5:" + appSignMD5);
        // A null expected digest yields true without any comparison.
        if (appSignMD5 == null) {
            return true;
        }
        // Null means the package info could not be read, and empty means MD5 was unavailable in
        // bytesToMd5Hex; both give false.
        if (currentAppSignMD5 == null || currentAppSignMD5.isEmpty()) {
            return false;
        }
        return currentAppSignMD5.equalsIgnoreCase(appSignMD5);
    }

    /**
     * Any failure, such as a missing package or no signatures, is logged and gives null.
     */
    private static String getAppSignMd5(Context context, String packageName) {
        String appSignMD5 = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            appSignMD5 = bytesToMd5Hex(packageInfo.signatures[0].toByteArray());
        } catch (Exception e) {
            Logger.e("SignCheckUtils", "Exception:" + e.getMessage());
        }
        return appSignMD5;
    }

    /**
     * Builds two lowercase hex characters per hash byte, 32 for MD5. For example, 0x0A becomes
     * "0a" through the padding branch, and -1 masked with 0xFF becomes "ff". Returns an empty
     * string if MD5 is unavailable.
     */
    private static String bytesToMd5Hex(byte[] sig) {
        StringBuffer result = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(sig);
            byte[] hash = digest.digest();
            for (int i = 0; i < hash.length; i++) {
                String hex = Integer.toHexString(hash[i] & 0xFF);
                if (hex.length() == 1) {
                    result.append("0").append(hex);
                } else {
                    result.append(hex);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            Logger.e("SignCheckUtils", "Exception:" + e.getMessage());
        }
        return result.toString();
    }
}
