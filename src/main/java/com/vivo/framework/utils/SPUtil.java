/*
 * Stores and reads values in one private SharedPreferences file, keeping every value as a String:
 * strings and boxed numbers or booleans via String.valueOf, any other object as Base64 of its Java
 * serialization. get chooses how to parse the stored string from the runtime type of defaultValue,
 * so put and get for one key must agree on the type. Overloads without a Context use the
 * application from CommonInit. Every write goes through SPCompat, which calls the editor's apply
 * when reflection finds it and falls back to commit.
 */
package com.vivo.framework.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.framework.CommonInit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.Map;

public class SPUtil {

    private static SharedPreferences sharedPreferences;
    /**
     * Fetches the preferences from the given context on every call, overwriting the static field
     * each time.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return  sharedPreferences =context.getSharedPreferences("cc_health_sp", Context.MODE_PRIVATE);
    }

    /**
     * @param key   键
     * @param value 值
     * @param <E>   值类型
     */
    public static<E> void put(@NonNull String key, @NonNull E value) {
        put(CommonInit.INSTANCE.getApplication(), key, value);
    }

    /**
     * @param key          键
     * @param defaultValue 默认参数
     * @param <E>          值类型
     * @return E
     */
    public static<E> E get(@NonNull String key, @NonNull E defaultValue) {
        return get(CommonInit.INSTANCE.getApplication(), key, defaultValue);
    }

    /**
     * @param context
     * @param key     键
     * @param value   值
     * @param <E>     值类型
     */
    @SuppressLint("ApplySharedPref")
    public static<E> void put(Context context, @NonNull String key, @NonNull E value) {
        SharedPreferences.Editor prefEdit = getSharedPreferences(context).edit();

        // String, Integer, Boolean, Float, Long, Double 以字符串存储
        if (value instanceof String || value instanceof Integer || value instanceof Boolean || value instanceof Float || value instanceof Long || value instanceof Double) {
            prefEdit.putString(key, String.valueOf(value));
        } else {
            // other object
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(byteArrayOutputStream);
                // value and everything it references must be Serializable, or writeObject throws
                // NotSerializableException; that IOException is caught, the key is not written,
                // and the edit is still applied.
                oos.writeObject(value);
                byte[] bytes = byteArrayOutputStream.toByteArray();
                prefEdit.putString(key, new String(android.util.Base64.encode(bytes, Base64.DEFAULT)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        SPCompat.apply(prefEdit);
    }

    /**
     * @param context
     * @param key          键
     * @param defaultValue 默认参数
     * @param <E>          值类型
     * @return E
     */
    @SuppressWarnings("unchecked")
    public static<E> E get(Context context, @NonNull String key, @NonNull E defaultValue) {
        // An absent key falls back to the default's string form, which is then parsed back; a
        // stored value that doesn't parse, such as "abc" with an Integer default, throws
        // NumberFormatException out of get.
        String str = getSharedPreferences(context).getString(key, String.valueOf(defaultValue));
        if (defaultValue instanceof String) {
            return (E) str;
        }
        if (defaultValue instanceof Integer) {
            return (E) Integer.valueOf(str);
        }
        if (defaultValue instanceof Boolean) {
            // Boolean.valueOf yields true only for "true", ignoring case, and false for any other
            // stored text.
            return (E) Boolean.valueOf(str);
        }
        if (defaultValue instanceof Float) {
            return (E) Float.valueOf(str);
        }
        if (defaultValue instanceof Long) {
            return (E) Long.valueOf(str);
        }
        if (defaultValue instanceof Double) {
            return (E) Double.valueOf(str);
        }
        E object = null;
        // other object
        if (!getSharedPreferences(context).contains(key)) {
            return defaultValue;
        }
        try {
            // A stored empty string yields null rather than the default.
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            byte[] buffer = Base64.decode(str, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = new ObjectInputStream(bais);
            object = (E) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    @SuppressLint("ApplySharedPref")
    public static void remove(Context context, String key) {
        SharedPreferences.Editor prefEdit = getSharedPreferences(context).edit();
        prefEdit.remove(key);
        SPCompat.apply(prefEdit);
    }

    public static void remove(String key) {
        remove(CommonInit.INSTANCE.getApplication(), key);
    }

    @SuppressLint("ApplySharedPref")
    public static void clear(Context context) {
        SharedPreferences.Editor prefEdit = getSharedPreferences(context).edit();
        prefEdit.clear();
        SPCompat.apply(prefEdit);
    }

    public static boolean contains(Context context, String key) {
        return getSharedPreferences(context).contains(key);
    }

    public static boolean contains(String key) {
        return contains(CommonInit.INSTANCE.getApplication(), key);
    }

    public static Map<String, ?> getAll(Context context) {
        return getSharedPreferences(context).getAll();
    }

    /**
     * 存储对象到本地SP
     * @param key 本地SP存储的key
     * @param obj  被存储的对象
     */
    public static void saveObject(String key, Object obj) {
        put(key,obj);
    }

    /**
     * 从本地SP读取对象
     * @param key 本地SP的key
     * @param typeCls 读取对象的类型实例
     */
    public static <T> T  readObject(String key,Class<T> typeCls) {
        T res = null;
        try {
            if (contains(key)) {
                // typeCls is passed as the default value, so its type steers get into the
                // serialized-object branch; the casts are unchecked and nothing checks the decoded
                // object against typeCls.
                res = (T)get(key, typeCls);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 反射来调用{@link SharedPreferences.Editor#apply()}
     *
     */
    static class SPCompat {
        private SPCompat() {
        }

        /**
         * Resolved once, when SPCompat is first used; it is null when the method is not found.
         */
        private static final Method applyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         *
         * @return
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         *
         * @param editor
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                // A missing method or any failure while invoking apply falls through to commit,
                // which writes synchronously.
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (Exception e) {
            }
            editor.commit();
        }
    }
}
