/*
 * Wraps Md5Utils to digest files, strings and an APK's signing certificate. getSignaturesFromApk
 * opens the APK as a jar, lets loadCertificates read the manifest entry to its end, and hashes the
 * first certificate's encoded bytes. Any failure on the way yields null.
 */
package com.vivo.upgradelibrary.utils;

import android.text.TextUtils;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ArithmeticUtils {
    private static final String TAG = "ArithmeticUtils";
    //错误时完整性字段默认值
    public static final String ERROR_MD5 = "000000";
    /**
     * 获取MD5值
     *
     * @param path 文件路径
     * @return 指定文件的MD5值
     */
    public static String getMd5(String path) {
        // Stays null for a null or empty path; otherwise holds whatever Md5Utils computes for the
        // file.
        String mUpgradeMD5 = null;
        if (TextUtils.isEmpty(path)) {
            return mUpgradeMD5;
        }

        LogPrinter.print(TAG, "getSha256", "path:", path);
        mUpgradeMD5 = Md5Utils.calculateMdFive(path);

        return mUpgradeMD5;
    }

    /**
     * 获取值的MD5值
     * mdf5Str是需要md5的字符串
     *
     * @return
     */
    public static String getMd5Hash(String ... mdf5Str) {
        String result = null;
        if (mdf5Str == null || mdf5Str.length == 0) {
            return result;
        }

        // Only the first argument is hashed; any later ones are ignored.
        result = Md5Utils.calculateMdFiveHash(mdf5Str[0]);
        return result;
    }

    public static String getApkMd5(String path) {
        if (TextUtils.isEmpty(path)) {
            return ERROR_MD5;
        }
        return Md5Utils.calculateMdFive(path);
    }


    public static String getSignaturesFromApk(File apkFile) {
        // Checked before the try, so a missing file returns null without opening anything.
        if (!apkFile.exists()) {
            return null;
        }

        String sigMd5 = null;
        JarFile jarFile = null;

        try {
            jarFile = new JarFile(apkFile);
            // getJarEntry returns null when the archive has no manifest, and loadCertificates then
            // returns null as well.
            JarEntry je = jarFile.getJarEntry("AndroidManifest.xml");

            byte[] readBuffer = new byte[8192];

            Certificate[] certs = loadCertificates(jarFile, je, readBuffer);
            // Only the first certificate is used; an unsigned or unreadable entry leaves sigMd5
            // null.
            if (certs != null && certs.length >= 1 && certs[0] != null) {
                sigMd5 = Md5Utils.getMd5FromBytes(certs[0].getEncoded());
            }
        } catch (Exception e) {
            // Ignore
        } finally {
            // Closing in finally releases the zip handle on both the success and the failure
            // paths.
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    VLog.e(TAG,e.getMessage(),e);
                }
            }
        }

        return sigMd5;
    }

    /**
     * @param jarFile  需要加载的jar包[即一个APK]
     * @param je       zip包实体.
     * @param readBuff 缓冲器
     * @return 返回该JarFile包的证书列表
     */
    private static Certificate[] loadCertificates(JarFile jarFile, JarEntry je, byte[] readBuff) {
        if (jarFile == null || je == null) {
            return null;
        }

        InputStream is = null;
        try {
            is = jarFile.getInputStream(je);
            while (is.read(readBuff, 0, readBuff.length) != -1) {
                // 需读完整个条目才能取得证书
            }
            // getCertificates returns null for an unsigned entry, which callers treat as no
            // signature.
            return je != null ? je.getCertificates() : null;
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                   VLog.e(TAG,e.getMessage(),e);
                }
            }
        }
    }
}
