/*
 * Turns RF settings, from a file or a Properties object, into a LiteRFConfig of coded keys and
 * values. It hands that config to a remote setter, created as a BleRFConfigSet on first use.
 * Property names become codes through NfcRFKey. Both apply methods return the setter's result
 * code, or -1 when there is nothing to send.
 */
package com.vivo.pay.base.secard.nfc;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.pay.base.blebiz.IRemoteRFConfigSet;
import com.vivo.pay.base.blebiz.bean.LiteRFConfig;
import com.vivo.pay.base.blebiz.bean.LiteRFItem;
import com.vivo.pay.base.secard.util.FileUtil;
import com.vivo.pay.base.secard.util.PropertyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 负责nfc rf的处理
 */
public class NfcRFAdapter {

    /**
     * Created lazily by the first apply call and kept for the life of the singleton.
     */
    private IRemoteRFConfigSet configSet = null;

    /**
     * The holder class is initialized on first access, so the single instance is created then.
     */
    public static NfcRFAdapter get() {
        return MySingletonHandler.instance;
    }

    public int applyRFConfigFromPath(Context context, String path) {
        LiteRFConfig config = getRFConfigFromPath(context, path);
        // -1 when the file is missing or holds no recognized name.
        if (config == null) return -1;

        if (configSet == null) configSet = new BleRFConfigSet();
        return configSet == null ? -1 : configSet.applyRFConfig(config);
    }

    /**
     * Unlike the file path, names without a code are kept with a null key. BleRFConfigSet then
     * rejects the whole config with -1.
     */
    public int applyRFConfig(Properties properties) {
        if (properties == null || properties.isEmpty()) return -1;

        List<LiteRFItem> items = new ArrayList<>();
        for (String key : properties.stringPropertyNames()) {
            LiteRFItem item = new LiteRFItem();
            item.setKey(NfcRFKey.getRFKey(key));
            item.setValue(properties.getProperty(key));
            items.add(item);
        }

        LiteRFConfig config = new LiteRFConfig();
        config.setItems(items);

        if (configSet == null) configSet = new BleRFConfigSet();
        return configSet.applyRFConfig(config);
    }

    /**
     * Reads the file through the shared line filter, parses it as properties and keeps only names
     * that NfcRFKey maps to a code. Returns null for a missing file or when no name maps.
     */
    public static LiteRFConfig getRFConfigFromPath(Context context, String path) {
        File localFile = new File(path);
        if (!localFile.exists()) return null;

        String content = FileUtil.readTextFromFile(path, NfcSeConfig.getLineFilter());
        Properties properties = PropertyUtils.toProperties(content);

        List<LiteRFItem> items = new ArrayList<>();
        for (String key : properties.stringPropertyNames()) {
            String rfKey = NfcRFKey.getRFKey(key);
            if (TextUtils.isEmpty(rfKey)) continue;

            LiteRFItem item = new LiteRFItem();
            item.setKey(rfKey);
            item.setValue(properties.getProperty(key));
            items.add(item);
        }

        if (items.isEmpty()) return null;
        LiteRFConfig config = new LiteRFConfig();
        config.setItems(items);
        return config;
    }

    static class MySingletonHandler {
        private static NfcRFAdapter instance = new NfcRFAdapter();

        private MySingletonHandler() {
        }
    }
}
