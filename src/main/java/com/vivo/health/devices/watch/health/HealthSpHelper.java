/*
 * Keeps one shared helper plus a cached SharedPreferences file and editor for each file name
 * passed to getInstance. Every getInstance call also makes that file the current one, held in
 * static fields, and all later reads and writes act on the file chosen last. So callers must call
 * getInstance with the right name just before using the helper it returns. putValue only stages
 * values on that file's editor, while commitValue, remove and commit write to disk at once.
 * getValue chooses a typed getter from the runtime type of the default value.
 */
package com.vivo.health.devices.watch.health;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.framework.CommonInit;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 封装SharedPreference,目前配置文件名称通过传参设置
 */
public class HealthSpHelper {
    /**
     * Created lazily under double-checked locking; volatile ensures other threads see the fully
     * built instance.
     */
    private static volatile HealthSpHelper instance = null;
    /**
     * The current file and editor, replaced on each getInstance(context, name) call.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    /**
     * Keyed by file name, so each file is opened once and one editor per file is reused. Staged
     * puts therefore wait on that editor until some later commit.
     */
    private static Map<String, SharedPreferences> prefsMap = new HashMap<>();
    private static Map<String, SharedPreferences.Editor> editorMap = new HashMap<>();

    private HealthSpHelper() {

    }

    /** The shared default file, for settings that belong to no single screen. */
    public static HealthSpHelper getInstance() {
        return getInstance(CommonInit.INSTANCE.getApplication(), DEFAULT_SP_NAME);
    }

    private static final String DEFAULT_SP_NAME = "health_setting";

    public static HealthSpHelper getInstance(Context context, String SpName) {
        if (instance == null) {
            //同步锁
            synchronized (HealthSpHelper.class) {
                if (instance == null) {
                    instance = new HealthSpHelper();
                }
            }
        }
        // The file is opened only on its first request; later calls reuse the cached one.
        if (prefsMap.get(SpName) == null) {
            SharedPreferences prefs;
            prefs = context.getSharedPreferences(SpName, Context.MODE_PRIVATE);
            prefsMap.put(SpName, prefs);
        }
        if (editorMap.get(SpName) == null) {
            SharedPreferences.Editor editor = prefsMap.get(SpName).edit();
            editorMap.put(SpName, editor);
        }
        // The shared instance is returned, so a later getInstance for another name redirects this
        // same reference.
        HealthSpHelper.prefs = prefsMap.get(SpName);
        HealthSpHelper.editor = editorMap.get(SpName);
        return instance;
    }

    /**
     * 同步保存多种类型保存
     *
     * @param key   保存key
     * @param value 待保存的数据
     * @return 是否提交成功
     */
    public boolean commitValue(String key, Object value) {
        if (HealthSpHelper.editor == null) return false;
        // A null value is skipped, but the commit still runs and its result is returned.
        writeEntry(key, value);
        return editor.commit();
    }

    /**
     * 多种类型保存，使用此函数务必要调用commit函数进行提交
     *
     * @param value 待保存的数据
     */
    public HealthSpHelper putValue(String key, Object value) {
        writeEntry(key, value);
        return this;
    }

    public boolean putInt(String key, int value) {
        return commitValue(key, value);
    }

    public boolean remove(String key) {
        if (HealthSpHelper.editor == null) return false;
        // Committing this editor also writes any values staged earlier by putValue on the same
        // file.
        return editor.remove(key).commit();
    }

    /**
     * 提交保存
     */
    public boolean commit() {
        // Requires an earlier getInstance call, because editor is used with no null check.
        return editor.commit();
    }

    /**
     * 获取保存的数据内容
     *
     * @param defaultValue 默认值
     */
    public Object getValue(String key, Object defaultValue) {
        Object v;
        if (HealthSpHelper.prefs == null) return null;
        // The default's runtime type picks the getter. For example, getValue("drink_water_notify",
        // 0) autoboxes 0 to Integer and uses getInt. A null or other default reads a String with a
        // null default.
        if (defaultValue instanceof String) {
            v = prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            v = prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            v = prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            v = prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            v = prefs.getLong(key, (Long) defaultValue);
        } else {
            v = prefs.getString(key, null);
        }
        return v;
    }

    private void writeEntry(String key, Object value) {
        if (editor == null || value == null) return;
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
            // A Set is stored as a string set, so its elements must be Strings.
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, value.toString());
        }
    }

    /**
     * Removes every non-digit and then parses the rest. For example, "12:30" gives "1230", which
     * is 1230, and "-5" gives 5. When no digits remain, or the number is too big for an int,
     * parseInt throws and the method returns 0.
     */
    public static int getIntFromString(String str) {
        String numberStr = "";
        //获取纯数字
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(str);
        numberStr = matcher.replaceAll("").trim();
        int number = 0;
        try {
            number = Integer.parseInt(numberStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return number;
    }
}
