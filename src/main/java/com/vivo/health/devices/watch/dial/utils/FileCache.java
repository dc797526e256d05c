/*
 * Stores objects as Gson JSON text files in a "dial_cache" folder under the app's external cache
 * directory, one file per key per day. A write goes from getCacheFile to Gson serialization to
 * writeFile, and a read goes from getCacheFile to readFile to Gson parsing. The async variants
 * wrap the sync ones in RxJava Singles. The folder is looked up once and kept in a static field
 * that all calls share, and it is looked up again if it has been deleted.
 */
package com.vivo.health.devices.watch.dial.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

public final class FileCache {
    /**
     * Shared by all callers and reused while it still exists on disk; null means it has not been
     * resolved yet or the last mkdir failed.
     */
    private static File cacheDir;

    public static <T> boolean cacheObjSync(Context context, String key, T obj, TypeToken<T> typeToken) {
        String source;
        File cacheFile = getCacheFile(context, key);
        // Null comes from a null context or a folder that could not be created, and the caller
        // then gets false.
        if (cacheFile == null) {
            return false;
        }
        source = new Gson().toJson(obj, typeToken.getType());
        return writeFile(cacheFile, source);
    }

    /**
     * The write runs on the io scheduler only when subscribed and is delivered on the main thread.
     * Every failure arrives as a false value rather than an error.
     */
    public static <T> Single<Boolean> cacheObjAsync(final Context context, final String key, final T obj, final TypeToken<T> typeToken) {
        return new Single<Boolean>() {
            @Override
            public void subscribeActual(SingleObserver<? super Boolean> observer) {
                observer.onSuccess(cacheObjSync(context, key, obj, typeToken));
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns null when the directory is unavailable or no file exists for today's name, which is
     * also what happens after the day changes. Malformed content throws JsonSyntaxException.
     */
    public static <T> T readObjSync(Context context, String key, TypeToken<T> typeToken) throws JsonSyntaxException {
        File cacheFile = getCacheFile(context, key);
        if (cacheFile != null && cacheFile.exists()) {
            String source = readFile(cacheFile);
            return new Gson().fromJson(source, typeToken.getType());
        }
        return null;
    }

    /**
     * No schedulers are applied here, so the read runs on the subscribing thread. A null result is
     * turned into an error, because a Single cannot emit null.
     */
    public static <T> Single<T> readObjAsync(final Context context, final String key, final TypeToken<T> typeToken) {
        return new Single<T>() {
            @Override
            public void subscribeActual(SingleObserver<? super T> observer) {
                try {
                    T t = readObjSync(context, key, typeToken);
                    if (t == null) {
                        observer.onError(new Exception("Source is null."));
                    } else {
                        observer.onSuccess(t);
                    }
                } catch (JsonSyntaxException e) {
                    observer.onError(e);
                }
            }
        };
    }

    private static File getCacheFile(Context context, String key) {
        File cacheDir = getCacheDir(context);
        if (cacheDir == null) {
            return null;
        }
        // File name is the MD5 of the key plus the current day, so entries expire daily
        String filePath = key + getDateSuffix();
        filePath = md5(filePath);
        return new File(cacheDir, filePath);
    }

    private static File getCacheDir(Context context) {
        if (context == null) {
            return null;
        }
        if (cacheDir != null && cacheDir.exists()) {
            return cacheDir;
        }

        File file = new File(context.getExternalCacheDir(), "dial_cache");
        if (file.exists()) {
            cacheDir = file;
            return cacheDir;
        }

        // On mkdir failure the field is set back to null, so the next call tries again.
        cacheDir = file.mkdir() ? file : null;
        return cacheDir;
    }

    private static boolean writeFile(File file, String source) {
        try (
                FileOutputStream fos = new FileOutputStream(file);
                OutputStreamWriter osw = new OutputStreamWriter(fos);
                BufferedWriter bw = new BufferedWriter(osw)) {
            bw.write(source);
            bw.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static String readFile(File file) {
        String result = null;
        try (
                FileInputStream fis = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader br = new BufferedReader(isr)
        ) {
            StringBuilder sb = new StringBuilder();
            // readLine strips line breaks, so a multi-line file is joined into one string. Gson
            // output without pretty printing is a single line, so a round trip keeps its content.
            String str = br.readLine();
            while (str != null) {
                sb.append(str);
                str = br.readLine();
            }
            result = sb.toString();
        } catch (IOException e) {
            // On an IOException the partial text is dropped and null is returned.
            e.printStackTrace();
        }
        return result;
    }

    private static String md5(String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }

        StringBuilder sb = null;
        try {
            // getBytes uses the platform default charset, so the same key could hash differently
            // under a different default.
            byte[] b = MessageDigest.getInstance("MD5").digest(source.getBytes());
            sb = new StringBuilder();
            for (byte value : b) {
                // Masking keeps negative bytes from sign-extending: byte -1 becomes 255 and gives
                // "ff", and byte 10 gives "a", which is padded to "0a". The digest always yields
                // 32 hex characters.
                int v = value & 0xFF;
                String s = Integer.toHexString(v);
                if (s.length() == 1) {
                    sb.append("0");
                }
                sb.append(s);
            }
        } catch (NoSuchAlgorithmException ignore) {

        }
        // An empty string also comes from an empty source, so any such key maps to a file named ""
        // inside the cache folder.
        return sb != null ? sb.toString() : "";
    }

    private static String getDateSuffix() {
        // The day of the year is not zero-padded, so day 45 gives a suffix ending in "_45". The
        // key and this suffix are hashed together in getCacheFile.
        return "" + Calendar.getInstance().get(Calendar.YEAR)
                + "_" + Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }
}
