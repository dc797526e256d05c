/*
 * Static helpers whose only shared state is a SecureRandom and a character table. Four log
 * wrappers write at different levels under one tag. Two file tests accept a null or empty path.
 * Request keys are built from random characters. The DNS servers are read either from system
 * properties or from the resolver configuration file, and each list keeps distinct servers in the
 * order found.
 */
package com.baidu.vivosec.util;

import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared helpers of the security SDK: error logging, file checks, request keys and the device's
 * DNS servers.
 */
public final class DiagUtil {
    private static final String TAG = "vivosec";
    private static final char[] KEY_CHARS =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();

    private DiagUtil() {
    }

    public static void report(Throwable t) {
        Log.w(TAG, "report", t);
    }

    public static void handleThrowable(Throwable t) {
        Log.w(TAG, "handle", t);
    }

    public static void logError(Throwable t) {
        Log.e(TAG, "error", t);
    }

    public static void logException(Throwable t) {
        Log.w(TAG, "exception", t);
    }

    public static boolean fileExists(String path) {
        // A null or empty path answers false without touching the file system.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // False when the file is absent or the delete fails; File.delete also fails on a directory
        // that is not empty.
        return file.exists() && file.delete();
    }

    /**
     * A fresh 16-character key for one resolver request: 16 bytes, an AES-128 key for BytesCodec.
     */
    public static String createRequestKey() {
        char[] key = new char[16];
        for (int i = 0; i < key.length; i++) {
            // Each of the 16 characters is one of 62 ASCII letters and digits, which gives about
            // 16 × log2 62 ≈ 95 bits of randomness.
            key[i] = KEY_CHARS[RANDOM.nextInt(KEY_CHARS.length)];
        }
        return new String(key);
    }

    /**
     * The DNS servers the system properties net.dns1 to net.dns4 name, in that order.
     */
    public static List<String> listDnsServers() {
        List<String> servers = new ArrayList<String>();
        for (int i = 1; i <= 4; i++) {
            String server = SystemProperties.get("net.dns" + i, "");
            // Skips unset properties and repeats, so when net.dns1 and net.dns2 name the same
            // server it is listed once.
            if (!TextUtils.isEmpty(server) && !servers.contains(server)) {
                servers.add(server);
            }
        }
        return servers;
    }

    /**
     * The nameserver lines of the resolver configuration file, for systems whose properties name
     * none.
     */
    public static List<String> listDnsServersFallback() {
        List<String> servers = new ArrayList<String>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/etc/resolv.conf"));
            String line;
            while ((line = reader.readLine()) != null) {
                // A line "nameserver X" splits on runs of whitespace into two tokens. Only the
                // second token is kept, so any further tokens and other keywords are ignored.
                String[] parts = line.trim().split("\\s+");
                if (parts.length >= 2 && "nameserver".equals(parts[0]) && !servers.contains(parts[1])) {
                    servers.add(parts[1]);
                }
            }
        } catch (Throwable t) {
            // A missing or unreadable file is logged, and the method returns what it collected so
            // far, possibly an empty list.
            logException(t);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable t) {
                    logException(t);
                }
            }
        }
        return servers;
    }
}
