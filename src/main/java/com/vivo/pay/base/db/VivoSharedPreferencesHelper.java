/*
 * Keeps one process-wide wrapper around the private "se_config" preferences file and reads and
 * writes typed values in it. getInstance builds the single instance on first use, and that
 * instance holds the SharedPreferences and one shared Editor for its lifetime. Most writes stage
 * values on the shared editor through storeValue and then commit synchronously. putNewApply
 * instead uses a fresh editor and writes asynchronously.
 */
package com.vivo.pay.base.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.pay.base.VivoNfcPayApplication;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences操作Helper类
 * 使用单一实例模式
 *
 */
public class VivoSharedPreferencesHelper {
    /**
     * Created lazily inside getInstance's synchronized block and never replaced afterwards.
     */
    private static volatile VivoSharedPreferencesHelper instance;
    
    private SharedPreferences preferences;
    /**
     * One editor reused by every write method, so any edits staged on it go out with the next
     * commit.
     */
    private SharedPreferences.Editor editor;

    private VivoSharedPreferencesHelper(Context context,String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * 初始化SharedPreferences
     */
    public static VivoSharedPreferencesHelper getInstance(Context context) {
        // The lock is taken on every call, not only the first, so two first callers cannot each
        // build an instance. The context passed by the first caller fixes the instance; contexts
        // passed later are ignored.
        synchronized (VivoSharedPreferencesHelper.class) {
            if (instance == null) {
                if(context != null){
                    instance = new VivoSharedPreferencesHelper(context.getApplicationContext(), "se_config");
                }else {
                    // A null context falls back to the application object exposed by
                    // VivoNfcPayApplication.
                    instance = new VivoSharedPreferencesHelper(VivoNfcPayApplication.getInstance().getVivoPayApplication(), "se_config");
                }
            }
        }
        return instance;
    }

    public boolean put(String key, Object value) {
        if (editor == null) {
            return false;
        }
        
        // A null value stages nothing, yet the commit still runs and returns its result.
        storeValue(key, value);
        
        return editor.commit();
    }

    public boolean putApply(String key, Object value) {
        if (editor == null) {
            return false;
        }
        storeValue(key, value);
        // Same path as put: it stages through storeValue, then commits synchronously and returns
        // the commit result.
        return editor.commit();
    }

    public Object get(String key, Object defaultValue) {
        if (preferences == null) {
            return null;
        }
        
        // The getter is picked by the runtime type of defaultValue. For example, get("k", 5) calls
        // getInt and returns an Integer. A null or other default reads a String with a null
        // default.
        if (defaultValue instanceof String) {
            return preferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else {
            return preferences.getString(key, null);
        }
    }

    public void remove(String key) {
        if (editor != null) {
            editor.remove(key);
            editor.commit();
        }
    }

    public void clear() {
        if (editor != null) {
            editor.clear();
            editor.commit();
        }
    }

    public boolean contains(String key) {
        return preferences != null && preferences.contains(key);
    }

    public Map<String, ?> getAll() {
        return preferences == null ? null : preferences.getAll();
    }

    /**
     * 辅助方法：根据值类型保存数据
     * 
     * @param key
     *            键
     * @param value
     *            值
     */
    private void storeValue(String key, Object value) {
        if (editor == null || value == null) {
            return;
        }
        
        // Types are tested in order. A Set is cast unchecked to Set<String>, and any other object
        // is stored as its toString(), so a Double 1.5 is saved as the String "1.5".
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
        } else if (value instanceof Set){
            editor.putStringSet(key, (Set<String>) value);
        }else {
            editor.putString(key, value.toString());
        }
    }

    public boolean putStringSet(String key, Set<String> value) {
        if (editor == null) {
            return false;
        }
        editor.putStringSet(key, value);
        return editor.commit();
    }

    public Set<String> getStringSet(String key) {
        if (preferences == null) {
            return null;
        }
        return preferences.getStringSet(key, null);
    }

    public String getString(String key, String defaultValue) {
        return preferences == null ? defaultValue : preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences == null ? defaultValue : preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences == null ? defaultValue : preferences.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences == null ? defaultValue : preferences.getBoolean(key, defaultValue);
    }

    /**
     * Returns defaultValue (which may be null) when the key is absent.
     */
    public Boolean getBooleanWithNull(String key, Boolean defaultValue) {
        // The contains check lets an absent key return defaultValue, even null. The false fallback
        // below is therefore reached only for a stored key.
        if (preferences == null || !preferences.contains(key)) {
            return defaultValue;
        }
        return preferences.getBoolean(key, false);
    }

    /**
     * Writes the string on a new editor and applies it asynchronously.
     */
    public void putNewApply(String key, String value) {
        if (preferences != null) {
            // A new editor keeps this write apart from edits staged on the shared editor, and
            // apply writes to disk asynchronously.
            preferences.edit().putString(key, value).apply();
        }
    }
}
