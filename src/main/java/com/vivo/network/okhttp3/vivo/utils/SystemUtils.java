/*
 * Static helpers that read Android system properties, read or write whole files, and turn a stream
 * into text. Property lookups either call SystemProperties directly or, in getSystemProperties, go
 * through a reflective lookup whose Method and result are kept in two shared static fields that
 * every call overwrites. The file readers open and close their own streams, while
 * convertStreamToString closes the stream it is given.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.os.SystemProperties;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class SystemUtils {


    /**
     * Holds the value returned by the latest getSystemProperties call, including a fallback
     * default; concurrent callers overwrite each other.
     */
    public static String cachedProperty = null;
    public static Method propertyGetter = null;

    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Reads the stream line by line and ends each line with a space when isTokenSearch is true, or
     * a newline otherwise, so the result keeps a trailing separator: lines "a" and "b" with true
     * give "a b ". An IOException ends the loop and the text read so far is returned; the stream
     * is closed in every case.
     */
    public static String convertStreamToString(InputStream is, boolean isTokenSearch) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                if(isTokenSearch){
                    sb.append(line + " ");
                }else {
                    sb.append(line + "\n");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


    @SuppressWarnings({ "unchecked", "rawtypes" })
	public static String getSystemProperties(String key, String def) {
        String value = null;
        // The class and method are looked up again on every call, and any failure leaves value
        // null so the default applies.
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            propertyGetter = clazz.getMethod("get", String.class);
            value = (String)propertyGetter.invoke(null, key);
        } catch (ClassNotFoundException e) {
            LogUtils.e("ProxySystemUtils", "ClassNotFoundException, e is " + e);
        } catch (Exception e) {
            LogUtils.e("ProxySystemUtils", "Exception, e is " + e);
        }
        // An empty property value is handled like a missing one and replaced by def.
        if (TextUtils.isEmpty(value)) {
            value = def;
        }
        cachedProperty = value;
        return value;
    }
    
    public static String getVivoModelName() {
        return SystemProperties.get("ro.vivo.product.model");
    }
    
    public static boolean isMtkDevice(){
        return "MTK".equals(SystemProperties.get("ro.vivo.product.solution"));
    }

    public static boolean isQcomDevice(){
        return "QCOM".equals(SystemProperties.get("ro.vivo.product.solution"));
    }

    /**
     * Chooses a mode from max. A positive max, or zero with a non-empty file, reads the head; a
     * negative max keeps the last -max bytes; zero with an empty or unsized file reads everything.
     * Bytes are decoded with the platform default charset, and ellipsis is added only when text
     * was cut.
     */
    public static String readTextFile(File file, int max, String ellipsis) throws IOException {
        InputStream input = new FileInputStream(file);
        BufferedInputStream bis = new BufferedInputStream(input);
        try {
            long size = file.length();
            if (max > 0 || (size > 0 && max == 0)) { // "head" mode: read the
                                                     // first N bytes
                if (size > 0 && (max == 0 || size < max))
                    max = (int) size;
                // One extra byte is allocated so that a full read shows the file is longer than
                // max. For example, a 10-byte file with max 4 reads 5 bytes; since 5 > 4, the
                // first 4 bytes plus ellipsis are returned. With max 0, max becomes 10 and the
                // whole file comes back.
                byte[] data = new byte[max + 1];
                int length = bis.read(data);
                if (length <= 0)
                    return "";
                if (length <= max)
                    return new String(data, 0, length);
                if (ellipsis == null)
                    return new String(data, 0, max);
                return new String(data, 0, max) + ellipsis;
            } else if (max < 0) { // "tail" mode: keep the last N
                int len = 0;
                boolean rolled = false;
                byte[] last = null;
                byte[] data = null;
                // Two buffers of -max bytes take turns. Each pass moves the newer buffer to last
                // and reuses the older one, looping while reads fill the buffer. rolled turns true
                // when a third pass overwrites an already-filled buffer.
                do {
                    if (last != null)
                        rolled = true;
                    byte[] tmp = last;
                    last = data;
                    data = tmp;
                    if (data == null)
                        data = new byte[-max];
                    len = bis.read(data);
                } while (len == data.length);

                if (last == null && len <= 0)
                    return "";
                if (last == null)
                    return new String(data, 0, len);
                // The final partial read is merged by shifting last left by len and appending the
                // len new bytes, which leaves the file's last -max bytes. For example, max -4 on a
                // 10-byte file reads 4, 4, then 2, and keeps bytes 7 to 10 with ellipsis.
                if (len > 0) {
                    rolled = true;
                    System.arraycopy(last, len, last, 0, last.length - len);
                    System.arraycopy(data, 0, last, last.length - len, len);
                }
                // A file of exactly -max bytes leaves rolled false, so it is returned without
                // ellipsis.
                if (ellipsis == null || !rolled)
                    return new String(last);
                return ellipsis + new String(last);
            } else { // "cat" mode: size unknown, read it all in streaming
                     // fashion
                ByteArrayOutputStream contents = new ByteArrayOutputStream();
                int len = 0;
                byte[] data = new byte[1024];
                // Reads 1 KiB chunks and stops at the first read that does not fill the buffer.
                do {
                    len = bis.read(data);
                    if (len > 0)
                        contents.write(data, 0, len);
                } while (len == data.length);
                return contents.toString();
            }
        } finally {
            bis.close();
            input.close();
        }
    }
    
    /**
     * Creates or overwrites the file at filePath with all of data. An exception while opening or
     * writing returns false, while a failure on close is only logged and still returns true.
     */
    public static boolean writeFileData(byte[] data, String filePath) {
        FileOutputStream fos = null;
        try {
            File vivoXpagesFile = new File(filePath);
            fos = new FileOutputStream(vivoXpagesFile);
            fos.write(data);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }
}
