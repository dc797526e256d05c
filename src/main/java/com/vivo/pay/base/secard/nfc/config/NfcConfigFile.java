/*
 * Builds NFC configuration Properties from plain-text config files, keeping only keys that
 * NfcRFKey.containsStrictKey accepts. getNfcConfigProperties reads one named file from the conf
 * folder on external storage, and falls back to the app asset of the same name when that gives no
 * accepted keys. getPropertiesFromExternalStorage merges every file in that folder. Both pass the
 * text to addConfigToProperties, which parses it with PropertyUtils and copies the filtered keys
 * into the caller's Properties.
 */
package com.vivo.pay.base.secard.nfc.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.nfc.NfcRFKey;
import com.vivo.pay.base.secard.util.FileUtil;
import com.vivo.pay.base.secard.util.PropertyUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

/**
 * Function: 从外部存储 conf 下读取配置文件，没有时使用 assets 中的默认配置
 */
public class NfcConfigFile {

    private static final String TAG = "NfcConfigFile";

    /**
     * Description: 读取 conf 下的配置文件
     *
     *  i = 0 -> libnfc
     *  i = 1 -> libnfc_1
     *
     */
    public static Properties getNfcConfigProperties(Context context, int i) {

        Properties p;
        String filePre;
        if (i > 0) {
            filePre = "libnfc" + "_" + i;
        } else {
            filePre = "libnfc";
        }

        p = new Properties();
        File confFile = new File(new File(Environment.getExternalStorageDirectory(), "/conf"), filePre);
        Logger.d(TAG, "get property from external storage: " + confFile.getName());
        // A missing path or a directory skips the read and leads straight to the asset fallback.
        String extContent = confFile.isFile() ? FileUtil.readConfigFile(confFile) : null;
        if (extContent != null) {
            addConfigToProperties(extContent, p);
        }
        // The fallback runs whenever nothing survived filtering, so an external file that exists
        // but holds no accepted key is treated the same as no file.
        if (p.isEmpty()) {
            Logger.d(TAG, "no properties, use asset default");
            AssetManager assets = context.getAssets();
            try {
                InputStream assetInput = assets.open(filePre);
                String content = FileUtil.readConfigInputStream(assetInput);
                if (content != null) {

                    addConfigToProperties(content, p);
                }
            } catch (IOException e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
                Logger.e(TAG, "open asset config file " + filePre + " exception: " + e.toString());
            }
        }

        if (p.isEmpty()) {
            p = null;
        }
        return p;
    }

    /**
     * Returns an empty Properties, not null, when the folder is missing or empty. When two files
     * set the same key, the file read later wins, and listFiles gives no defined order.
     */
    public static Properties getPropertiesFromExternalStorage() {
        Properties p = new Properties();

        Logger.d(TAG, "get property from external storage");
        File dirFile = new File(Environment.getExternalStorageDirectory(), "/conf");
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();

            if (files == null || files.length == 0) {
                Logger.d(TAG, "directory has no file");
            } else {
                for (File f: files) {
                    Logger.d(TAG, "parse file: " + f.getName());
                    String content = FileUtil.readConfigFile(f);
                    if (content != null) {

                        //parse config

                        addConfigToProperties(content, p);
                    }
                }
            }

        } else {
            Logger.d(TAG, "directory not exists or not a directory");
        }

        return p;
    }

    /**
     * Adds into the given Properties and overwrites keys it already has. When parsing fails,
     * nothing is added and the raw content is logged.
     */
    private static void addConfigToProperties(String content, Properties properties) {

        // parse content to properties
        Properties p = PropertyUtils.toProperties(content);
        if (p != null) {
            Set<String> s = p.stringPropertyNames(); //保存所有的key
            for (String key: s) {
                if (NfcRFKey.containsStrictKey(key)) {
                    String value = p.getProperty(key); //从配置文件properties中根据key得到value
                    properties.put(key, value);
                    Logger.d(TAG, "add property " + key + ": " + value);
                }
            }
        } else {
            Logger.e(TAG, "addConfigToProperties, parse content to properties failed " + content);
        }
    }
}
