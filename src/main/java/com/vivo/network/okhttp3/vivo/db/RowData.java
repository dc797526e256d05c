/*
 * Holds one table row as a map from column name to value. The getters convert whatever object is
 * stored through its string form and fall back to a default when the key is absent, the value is
 * null, or the text does not parse.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 表中的一条数据的通用数据结构
 *
 */
@SuppressWarnings("unused")
public class RowData {

    /**
     * LinkedHashMap keeps the columns in insertion order.
     */
    public LinkedHashMap<String, Object> values = new LinkedHashMap<>();
    
    /**
     * keys gets an entry on every put, so putting the same key twice lists it twice, while values
     * keeps only the last value.
     */
    public ArrayList<String> keys = new ArrayList<>();

    /**
     * An absent key yields String.valueOf(def), which parses back to def. An unparsable value such
     * as "abc" logs the error and returns def.
     */
    public double getDouble(final String key, double def) {
        String val = null;
        if (key != null) {
            val = getString(key, String.valueOf(def));
        }
        if (!TextUtils.isEmpty(val)) {
            try {
                return Double.parseDouble(val);
            } catch (Throwable e) {
                LogUtils.e("RowData", e);
                return def;
            }
        }
        return def;
    }

    public int getInt(final String key) {
        return getInt(key, -1);
    }

    public int getInt(final String key, int def) {
        if (key == null) {
            return def;
        }
        // Goes through getDouble and truncates toward zero, so "7.9" gives 7 and "1e3" gives 1000.
        return (int) getDouble(key, def);
    }

    public long getLong(final String key) {
        return getLong(key, -1L);
    }

    public long getLong(final String key, long def) {
        if (key == null) {
            return def;
        }
        String val = getString(key, null);
        if (TextUtils.isEmpty(val)) {
            return def;
        }
        // The exact long parse comes first so that large values keep full precision. On failure,
        // e.g. for "12.7", the double path returns 12.
        try {
            return Long.parseLong(val.trim());
        } catch (NumberFormatException e) {
            return (long) getDouble(key, def);
        }
    }

    public String getString(final String key) {
        return getString(key, "");
    }

    public String getString(final String key, String def) {
        String val = null;
        if (key != null) {
            Object obj = values.get(key);
            if (obj != null) {
                val = String.valueOf(obj);
            }
        }
        // A stored null counts as absent and returns def.
        return val == null ? def : val;
    }

    public void put(final String key, Object value) {
        values.put(key, value);
        keys.add(key);
    }

}
