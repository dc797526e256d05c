/*
 * Compares the SHA-256 digest of another installed package's first signing certificate with the
 * digest of this app's own, so callers can tell whether both share a signer. checkSha256Signature
 * asks signingDigest for each package and logs the result. A lookup that throws, missing signing
 * info or an empty signer list gives null, and so a false result.
 */
package com.vivo.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Checks that another installed app is signed by the same certificate as this app, by comparing
 * the SHA-256 digests of the signing certificates.
 */
public class StaticCheckSign {
    private static final String TAG = "StaticCheckSign";

    private StaticCheckSign() {
    }

    public static boolean checkSha256Signature(String packageName, Context context) {
        byte[] other = signingDigest(context, packageName);
        byte[] own = signingDigest(context, context.getPackageName());
        // Both digests must exist, so two nulls never count as a match; Arrays.equals compares
        // contents, not array identity.
        boolean pass = other != null && own != null && Arrays.equals(other, own);
        LogUtils.i(TAG, "checkSha256Signature " + packageName + ": " + pass);
        return pass;
    }

    private static byte[] signingDigest(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            if (info.signingInfo == null) {
                return null;
            }
            Signature[] signatures = info.signingInfo.getApkContentsSigners();
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            return MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
        } catch (Exception e) {
            LogUtils.e(TAG, "signingDigest " + packageName, e);
            return null;
        }
    }
}
