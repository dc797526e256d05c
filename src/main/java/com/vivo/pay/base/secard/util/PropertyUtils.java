/*
 * Small property helpers: reading and writing Android system properties through reflection,
 * parsing text in java.util.Properties format, and loading or saving Properties files. Each method
 * catches and logs its exceptions, so callers get a fallback (the default, null, or a possibly
 * empty Properties) instead of an exception.
 */
package com.vivo.pay.base.secard.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.vivo.pay.base.common.util.Logger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.Properties;

public class PropertyUtils {

    public static void set(String key, String value) {
        try {
            // android.os.SystemProperties is not public API, so its static set method is looked up
            // by reflection; catching Throwable also covers a missing class or denied access, and
            // a failed set is only logged.
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method set = SystemProperties.getDeclaredMethod("set", String.class, String.class);
            set.invoke(null, key, value);
        } catch (Throwable e) {
            Logger.e("PropertyUtils", "Exception:" + e.getMessage());
        }
    }

    public static String get(String key, String defaultValue) {
        String result = defaultValue;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getDeclaredMethod("get", String.class, String.class);
            // The default is passed to the platform call as well, so it comes back both when the
            // property is unset and when reflection fails.
            result = (String) get.invoke(null, key, defaultValue);
        } catch (Throwable e) {
            Logger.e("PropertyUtils", "Exception:" + e.getMessage());
        }
        return result;
    }

    public static Properties toProperties(String input) {
        try {
            Properties properties = new Properties();
            properties.load(new StringReader(input));
            return properties;
        } catch (IOException e) {
            Logger.e("PropertyUtils", "Exception:" + e.getMessage());
            return null;
        }
    }

    public static Properties loadConfig(Context context, String fileName) {
        Properties properties = new Properties();
        try {
            // Paths starting with /sdcard are read from the file system; any other name is opened
            // as an asset of the app package, the only branch that uses context.
            if (fileName.startsWith("/sdcard")) {
                try (FileInputStream fis = new FileInputStream(fileName)) {
                    properties.load(fis);
                }
            } else {
                AssetManager manager = context.getAssets();
                try (InputStream inStream = manager.open(fileName)) {
                    properties.load(inStream);
                }
            }
        } catch (Exception e) {
            Logger.e("PropertyUtils", "Exception:" + e.getMessage());
        }
        return properties;
    }

    public static void saveConfig(Context context, String outName, Properties properties) {
        try {
            String datetimePath = outName;
            // append=false replaces any existing file content with the stored properties.
            try (FileOutputStream os = new FileOutputStream(datetimePath, false)) {
                properties.store(os, "");
            }
        } catch (Exception e) {
            Logger.e("PropertyUtils", "Exception:" + e.getMessage());
        }
    }
}
