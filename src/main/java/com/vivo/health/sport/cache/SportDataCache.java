/*
 * Stores each Serializable value in its own file under a cache subfolder, named by an MD5 hex
 * digest of the key, behind one lazily created shared instance. put, getAsObject and remove are
 * synchronized on that instance. Their failures are logged and turned into a null result or a
 * removed file instead of being thrown.
 */
package com.vivo.health.sport.cache;

import android.content.Context;

import com.vivo.framework.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keeps serializable objects (for example a week summary) in files under the app's cache folder,
 * one file per key, so a page can show its last data before the network answers.
 */
public final class SportDataCache {
    private static final String TAG = "SportDataCache";
    private static final String DIR = "SportDataCache";
    /**
     * volatile so that the double-checked locking in get publishes a fully built instance to other
     * threads.
     */
    private static volatile SportDataCache instance;

    private final File dir;

    private SportDataCache(File dir) {
        this.dir = dir;
    }

    public static SportDataCache get(Context context) {
        if (instance == null) {
            synchronized (SportDataCache.class) {
                if (instance == null) {
                    // Only the first caller's Context decides the folder; later calls return the
                    // same instance whatever Context they pass.
                    File dir = new File(context.getApplicationContext().getCacheDir(), DIR);
                    if (!dir.exists() && !dir.mkdirs()) {
                        LogUtils.w(TAG, "cannot create " + dir);
                    }
                    instance = new SportDataCache(dir);
                }
            }
        }
        return instance;
    }

    public synchronized void put(String key, Serializable value) {
        File file = fileOf(key);
        if (value == null) {
            remove(key);
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            LogUtils.e(TAG, "put " + key + ": " + e.getMessage());
            // Deletes a partly written file so that a later getAsObject does not find a truncated
            // object.
            if (file.exists() && !file.delete()) {
                LogUtils.w(TAG, "cannot delete " + file);
            }
        }
    }

    /** The object stored under key, or null when there is none or it cannot be read. */
    public synchronized Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            LogUtils.e(TAG, "getAsObject " + key + ": " + e.getMessage());
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        File file = fileOf(key);
        return !file.exists() || file.delete();
    }

    private File fileOf(String key) {
        return new File(dir, hash(key));
    }

    private static String hash(String key) {
        try {
            // String.valueOf turns a null key into the text null, so a null key and the string
            // null share one file.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each of the 16 digest bytes becomes two lowercase hex digits, so file names are
                // 32 characters long; a byte of -1 prints as ff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(String.valueOf(key).hashCode());
        }
    }
}
