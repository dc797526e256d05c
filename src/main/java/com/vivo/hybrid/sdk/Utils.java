/*
 * Hex and SHA-256 helpers used to reduce app signatures to one lowercase hex digest.
 * getSignSHA256ByCallingUid takes the first package owned by a uid, reads its signatures, and
 * hashes a single signature directly. With several signatures, getSHA256FromSignatures hashes each
 * one, joins the 64-character hex digests in array order and hashes that string.
 * getSHA256FromStringArray applies the same join-and-hash to digests given as strings and returns
 * a single one unchanged, so both paths agree when fed per-signature digests.
 */
package com.vivo.hybrid.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import vivo.util.VLog;

public class Utils {
   public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

   public static String toHexString(byte[] bytes) {
      char[] chars = new char[bytes.length * 2];

      for(int i = 0; i < bytes.length; ++i) {
         // Masking maps a signed byte to 0..255, so -1 becomes 255 and is written "ff", while 10
         // is written "0a".
         int b = bytes[i] & 255;
         chars[i * 2] = HEX_DIGITS[b >>> 4];
         chars[i * 2 + 1] = HEX_DIGITS[b & 15];
      }

      return new String(chars);
   }

   public static String sha256(byte[] data) {
      try {
         MessageDigest md = MessageDigest.getInstance("SHA-256");
         md.update(data);
         byte[] bytes = md.digest();
         return toHexString(bytes);
      } catch (NoSuchAlgorithmException e) {
         VLog.e("Utils", "SHA256 algorithm NOT found.", e);
         // Callers get an empty string rather than null when SHA-256 is unavailable.
         return "".toLowerCase();
      }
   }

   public static String getSHA256FromSignatures(Signature[] signatures) {
      if (signatures == null) {
         VLog.e("Utils", "getSHA256FromSignatures signatures is empty.");
         return null;
      } else {
         String appSign = "";

         // Order matters: the same signatures in another order give a different final digest.
         for(Signature signature : signatures) {
            appSign = appSign + sha256(signature.toByteArray());
         }

         // The joined string is hex ASCII, so getBytes yields one byte per character regardless of
         // charset.
         appSign = sha256(appSign.getBytes());
         return appSign;
      }
   }

   public static String getSHA256FromString(String appSign) {
      if (TextUtils.isEmpty(appSign)) {
         VLog.e("Utils", "getSHA256FromString appSign is Empty");
         return null;
      } else {
         // Flag 0 is Base64.DEFAULT; the decoded bytes, not the text, are hashed.
         byte[] byteSigns = Base64.decode(appSign, 0);
         return sha256(byteSigns);
      }
   }

   public static String getSHA256FromStringArray(String[] appSigns) {
      if (appSigns != null && appSigns.length >= 1) {
         if (appSigns.length > 1) {
            String appSign = "";

            for(String sign : appSigns) {
               appSign = appSign + sign;
            }

            appSign = sha256(appSign.getBytes());
            return appSign;
         } else {
            // A single entry is returned as given, not hashed.
            return appSigns[0];
         }
      } else {
         VLog.e("Utils", "getSHA256FromStringArray no signs");
         return null;
      }
   }

   public static String getSignSHA256ByCallingUid(Context context, int callingUid) {
      if (context == null) {
         VLog.e("Utils", "getSignSHA256ByCallingUid context is null");
         return null;
      } else {
         PackageManager packageManager = context.getPackageManager();
         String[] packageNames = packageManager.getPackagesForUid(callingUid);
         String signature256 = null;
         if (packageNames != null && packageNames.length > 0) {
            // Only the first package is used when several share the uid.
            String packageName = packageNames[0];

            Signature[] signatures;
            try {
               // 64 is PackageManager.GET_SIGNATURES, which fills packageInfo.signatures.
               PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 64);
               signatures = packageInfo.signatures;
            } catch (PackageManager.NameNotFoundException e) {
               VLog.e("Utils", "HybridService can not found package " + packageName, e);
               return null;
            }

            if (signatures != null && signatures.length >= 1) {
               if (signatures.length > 1) {
                  signature256 = getSHA256FromSignatures(signatures);
               } else {
                  // A single signature is hashed once, with no second hash over the hex string.
                  signature256 = sha256(signatures[0].toByteArray());
               }

               return signature256;
            } else {
               VLog.e("Utils", "HybridService get application source ChannelId null or length < 1");
               return null;
            }
         } else {
            VLog.e("Utils", "getSignSHA256ByCallingUid find no package");
            return null;
         }
      }
   }
}
