/*
 * Computes an installed package's signing certificate fingerprint as an uppercase SHA-1 hex
 * string, chaining getSignature through generateSHA1 and bytesToHexString.
 */
package com.vivo.pay.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.util.ValueUtil;

import java.security.MessageDigest;

public class PkgSignUtil {

	public static String getSignature(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		String signature = "";
		// When ValueUtil.isEmpty(packageName) is true, or the package is not installed, the method
		// returns the empty string instead of throwing.
		if (!ValueUtil.isEmpty(packageName)) {
			try {
				// Only the first entry in signatures is hashed. Its 20-byte digest becomes 40
				// uppercase hex characters.
				PackageInfo p = pm.getPackageInfo(packageName,
						PackageManager.GET_SIGNATURES);
				// 获取签名信息
				signature = bytesToHexString(generateSHA1(p.signatures[0]
						.toByteArray())).toUpperCase();
			} catch (PackageManager.NameNotFoundException e) {
				Logger.e("PkgSignUtil", "Exception:" + e.getMessage());
			}
		}
		return signature;
	}
	
	/**
	 * 计算SHA1摘要
	 * 
	 * @param data 源数据
	 * @return sha1
	 */
	public static byte[] generateSHA1(byte[] data) {
		byte[] sha1hash = null;
		try {
			MessageDigest md;
			md = MessageDigest.getInstance("SHA-1");
			md.update(data);
			// Any failure leaves the hash null, which bytesToHexString turns into "", so
			// getSignature then returns "".
			sha1hash = md.digest();
		} catch (Exception e) {
			sha1hash = null;
		}
		return sha1hash;
	}
	
    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : src) {
            // Masks off the sign bit and pads values below 0x10, so byte 0x0A becomes "0a" rather
            // than "a".
            int v = b & 0xFF;
            if (v < 0x10) {
                stringBuilder.append('0');
            }
            stringBuilder.append(Integer.toHexString(v));
        }
        return stringBuilder.toString();
    }
}
