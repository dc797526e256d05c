/*
 * Reads and writes a whole text file as UTF-8 for the account cache. readFile returns an empty
 * string for an empty path or a missing file, and writeFile returns false for an empty path or an
 * I/O failure. AccountCacheManager uses that boolean to decide whether to update its memory copy.
 * Exceptions are printed, not thrown.
 */
package com.vivo.business.account.api.cache;

import android.text.TextUtils;

import com.vivo.framework.utils.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * 读写文件工具
 */
public class RWFileUtils {
    public static String TAG = "com.vivo.business.account.api.cache.RWFileUtils";
    /**
     * 读文件
     *
     * @param fileName 文件路径
     * @return 返回读取的字符串
     */
    public static String readFile(String fileName) {
        String readStr = "";
        if (TextUtils.isEmpty(fileName)) {
            if (LogUtils.isEnableLog()) {
                LogUtils.v(TAG, "filename is null");
            }
            return readStr;
        }
        InputStreamReader reader = null;
        try {

            File file = new File(fileName);
            if (!file.exists()) {
                return readStr;
            }
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            BufferedReader br = new BufferedReader(reader);
            String line = null;
            while ((line = br.readLine()) != null) {
                // Lines are joined without separators, so "a\nb" reads back as "ab"; JSON still
                // parses because a newline is only whitespace.
                readStr += line;
            }
        } catch (Exception e) {
            // After a read exception, whatever text was read before it is returned.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed close discards the content read and returns an empty string.
                    return "";
                }
            }
        }
        return readStr;
    }

    /**
     * 写文件
     *
     * @param fileName 文件路径
     * @param writestr 要写入的内容
     */
    public static boolean writeFile(String fileName, String writestr) {
        if (TextUtils.isEmpty(fileName)) {
            if (LogUtils.isEnableLog()) {
                LogUtils.v(TAG, "filename is null");
            }
            return false;
        }
        File destDir = new File(fileName);
        if (!destDir.exists()) {
            try {
                // createNewFile does not create parent directories, so the directory must already
                // exist.
                destDir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        BufferedWriter writer = null;
        try {
            // FileOutputStream without append truncates the file, so each call replaces its whole
            // content.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(destDir), "UTF-8"));
            writer.write(writestr);
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // A failed close after a successful write and flush still returns true.
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
}
