/*
 * Keeps one key/value pair in a properties-format file under /cache/recovery so that a flag
 * survives between runs; dirtyKey is the key provided for this. write creates the file if needed,
 * then truncates it and stores only the given pair, so each write discards any key written before.
 * read loads the file and looks the key up. Both methods log and swallow I/O failures instead of
 * throwing.
 */
package com.vivo.pay.base.secard.util;

import com.vivo.pay.base.common.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 记录ESE脏标识工具类
 */
public class NVEseUtil {
    public static String dirtyKey = "key_ese_dirty";
    private static String cache_path = "/cache/recovery/last_ese";

    public static void write(String key, String value) {
        File file = new File(cache_path);
        // If creating the file fails, the method returns without writing, so the value is lost and
        // only a log entry remains.
        if (!file.exists()) {
            try {
                file.createNewFile();
                // The false argument grants the permission to all users, not only the owner.
                file.setReadable(true,false);
                file.setWritable(true,false);
            } catch (Exception e) {
                Logger.e("NVEseUtil", "Exception:" + e.getMessage());
                LogUtil.loge("NVEseUtil", "create nv file fail");
                return;
            }
        }
        FileOutputStream fos = null;
        try {
            // Opening without append truncates the file, so after a successful write it holds
            // exactly this one entry.
            fos = new FileOutputStream(cache_path);
            Properties property = new Properties();
            property.setProperty(key, value);
            property.store(fos, "eSE cache File");
        } catch (FileNotFoundException e) {
            Logger.e("NVEseUtil", "Exception:" + e.getMessage());
        } catch (IOException e) {
            Logger.e("NVEseUtil", "Exception:" + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Logger.e("NVEseUtil", "Exception:" + e.getMessage());
                }
            }
        }
    }

    public static String read(String key, String defaultValue) {
        String result = defaultValue;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(cache_path);
            Properties property = new Properties();
            property.load(fis);
            // getProperty returns null when the file loads but lacks the key, so defaultValue
            // comes back only when opening or loading fails.
            result = property.getProperty(key);
            LogUtil.log("read key success");
        } catch (FileNotFoundException e) {
            Logger.e("NVEseUtil", "Exception:" + e.getMessage());
            LogUtil.loge("NVEseUtil", "e:" + e);
        } catch (IOException e) {
            Logger.e("NVEseUtil", "Exception:" + e.getMessage());
            LogUtil.loge("NVEseUtil", "e:" + e);
        } catch (NumberFormatException e) {
            Logger.e("NVEseUtil", "Exception:" + e.getMessage());
            LogUtil.loge("NVEseUtil", "e:" + e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Logger.e("NVEseUtil", "Exception:" + e.getMessage());
                }
            }
        }
        LogUtil.log("read key result:" + result);
        return result;
    }
}
