/*
 * A process-wide store backed by the "sport_info" SharedPreferences file. getInstance creates the
 * single instance from the application context on first use. putValue and removeValue write
 * through one shared Editor and commit synchronously. getValue picks the typed getter from the
 * runtime type of the default.
 */
package com.vivo.health.sport.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SportSharedPreferencesHelper {


    /**
     * volatile so a fully built instance is visible to other threads.
     */
    private static volatile SportSharedPreferencesHelper instance;
    private SharedPreferences sharedPreferences;
    //用于批量修改Preferences内容
    private SharedPreferences.Editor editor;

    /**
     * SharedPreferences 存储辅助类
     *
     * @param context
     */
    private SportSharedPreferencesHelper(Context context, String prefrencesName) {
        sharedPreferences = context.getSharedPreferences(prefrencesName, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * The lock is taken on every call. The context matters only on the first call; later calls
     * ignore it.
     */
    public static SportSharedPreferencesHelper getInstance(Context context){
        synchronized (SportSharedPreferencesHelper.class){
            if(instance == null){
                // The application context keeps the singleton from holding an Activity.
                instance = new SportSharedPreferencesHelper(context.getApplicationContext(),"sport_info");
            }
        }

        return instance;
    }

    /**
     * 保存单一数据,立即保存
     *
     * @param key   键
     * @param value 值
     * @return 是否成功
     */
    public boolean putValue(String key, Object value) {
        boolean result = false;
        if (editor != null) {
            putValueToEditor(key, value);
            // commit writes synchronously and returns success. A null value adds nothing, but
            // commit still runs and flushes any edits pending on the shared editor.
            result = editor.commit();
        }
        return result;
    }


    /**
     * 读取Sp缓存的信息
     */
    public Object getValue(String key, Object defaultvalue) {
        Object result = null;
        if (sharedPreferences != null) {
            // Example: getValue("k", 0) calls getInt. A default of another type, or null, reads a
            // String with a null default. A stored value of a different type than the getter
            // expects makes SharedPreferences throw ClassCastException.
            if (defaultvalue instanceof String) {
                result = sharedPreferences.getString(key, (String) defaultvalue);
            } else if (defaultvalue instanceof Integer) {
                result = sharedPreferences.getInt(key, (Integer) defaultvalue);
            } else if (defaultvalue instanceof Boolean) {
                result = sharedPreferences.getBoolean(key, (Boolean) defaultvalue);
            } else if (defaultvalue instanceof Float) {
                result = sharedPreferences.getFloat(key, (Float) defaultvalue);
            } else if (defaultvalue instanceof Long) {
                result = sharedPreferences.getLong(key, (Long) defaultvalue);
            } else {
                result = sharedPreferences.getString(key, null);
            }
        }
        return result;
    }

    /**
     * 删除某个键值对
     *
     * @param key
     */
    public void removeValue(String key) {
        if (editor != null) {
            editor.remove(key);
            // commit blocks until the removal is written to disk.
            editor.commit();
        }
    }


    /**
     * Null values are ignored. Sets are cast unchecked, assuming String elements. Any other type
     * is stored as its toString, so a Double 1.5 becomes "1.5" and must be read back with a String
     * default.
     */
    private void putValueToEditor(String key, Object value) {
        if (editor != null && value != null) {
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Set) {
                editor.putStringSet(key, (Set<String>) value);
            } else {
                editor.putString(key, value.toString());
            }
        }
    }
}
