/*
 * Wraps the MMKV key-value library so that callers get a usable store even when the library fails
 * to load or open. init starts MMKV once, and two static flags shared by every instance record
 * whether that worked. Each KVStorage built afterwards either holds an MMKV handle or holds null.
 * With null, every read hands back the caller's default, every write returns false, and clear and
 * remove do nothing. Objects are stored as JSON strings through GsonTool and read back as raw
 * strings. The key constants name the entries the rest of the SDK keeps here.
 */
package com.dorrelix.trainsdk.business.data.storage;

import android.content.Context;
import android.os.Parcelable;

import com.dorrelix.trainsdk.common.GsonTool;
import com.tencent.mmkv.MMKV;

import java.util.Set;

/**
 * @Description: 高速存取 MMKV 类
 */
public class KVStorageManager {
    /**
     * kv 数据存储的空间 key
     */
    public static final String ID = "crgecent_data";

    /**
     * event_core模块切换的事件id
     */
    public static final String EVENT_CORE_TRAIN_SWITCH = "event_core_train_switch";

    /**
     * 自定义kv数据存储的key
     */
    public static final String KEY_TRAIN_DATA = "trainData";
    public static final String KEY_TRAIN_SUPERX_DELETE_DATA = "deletesuperxtrainData";
    public static final String KEY_DELETED_DATA = "deleteTrainCardData";
    public static final String KEY_TRAIN_TOKEN = "trainToken";
    public static final String KEY_TRAIN_TOKEN_DEADLINE_TIME = "trainTokenDeadlineTime";
    public static final String KEY_TRAIN_SUPERX_DELETE_DATA_NOTIFICATION_TYPE = "deletesuperxtrainDataNotificationType";

    private static final String TAG = "KVStorageManager";

    /**
     * Set before MMKV.initialize runs, so initialization is attempted at most once per process,
     * even if that attempt throws.
     */
    private static boolean isInit = false;
    /**
     * Shared by all KVStorage instances and starts true, so a storage is attempted even if init
     * was never called. Once it turns false, later instances skip MMKV and stay unbacked.
     */
    private static boolean isSuccess = true;

    /**
     * 未初始化成功时，返回的实例不保存数据，读取时返回默认值
     */
    public static KVStorage getDefaultKVStorage() {
        // Builds a new wrapper on every call; whether it is backed depends on isSuccess at that
        // moment.
        return new KVStorage();
    }

    /**
     * 未初始化成功时，返回的实例不保存数据，读取时返回默认值
     */
    public static KVStorage getKVStorage(String id) {
        return new KVStorage(id);
    }

    /**
     * Should run before any KVStorage is created, so that MMKV is initialized when the
     * constructors open their instances.
     */
    public static void init(Context context) {
        try {
            if (!isInit) {
                isInit = true;
                MMKV.initialize(context.getApplicationContext());
                isSuccess = true;
            }
        } catch (Throwable e) {
            // Any Throwable, including Errors, is absorbed here and only marks storage as
            // unavailable for instances created later.
            isSuccess = false;
        }
    }

    /**
     * Null-tolerant facade over one MMKV instance: each method checks kv first and falls back to a
     * default, false or no action.
     */
    public static class KVStorage {
        private String id;
        /**
         * Null when MMKV was unavailable at construction; it is never reassigned afterwards, so an
         * instance stays unbacked for its whole life.
         */
        private MMKV kv;

        public KVStorage() {
            if (isSuccess) {
                try {
                    kv = MMKV.defaultMMKV();
                } catch (Throwable e) {
                    kv = null;
                    // A failure to open one instance also disables every KVStorage constructed
                    // after it.
                    isSuccess = false;
                }
            }
        }

        public KVStorage(String id) {
            if (isSuccess) {
                try {
                    kv = MMKV.mmkvWithID(id);
                } catch (Throwable e) {
                    kv = null;
                    isSuccess = false;
                }
            }
        }

        public String[] allKeys() {
            if (kv == null) {
                // An unbacked store reports no keys at all rather than null.
                return new String[0];
            }
            return kv.allKeys();
        }

        /**
         * 清空当前 MMKV 实例所有数据
         */
        public void clearAll() {
            if (kv == null) {
                return;
            }
            kv.clearAll();
        }

        public boolean containsKey(String key) {
            if (kv == null) {
                return false;
            }
            return kv.containsKey(key);
        }

        public boolean getBoolean(String key, Boolean defaultValue) {
            if (kv == null) {
                return defaultValue;
            }
            return kv.decodeBool(key, defaultValue);
        }

        public boolean getBoolean(String key) {
            return getBoolean(key, false);
        }

        public byte[] getBytes(String key, byte[] defaultValue) {
            if (kv == null) {
                return defaultValue;
            }
            return kv.decodeBytes(key, defaultValue);
        }

        public byte[] getBytes(String key) {
            // The no-default form yields an empty array, not null, for a missing key or an
            // unbacked store.
            return getBytes(key, new byte[0]);
        }

        public Double getDouble(String key, Double defaultValue) {
            if (kv == null) {
                return defaultValue;
            }
            return kv.decodeDouble(key, defaultValue);
        }

        public Double getDouble(String key) {
            return getDouble(key, 0.0d);
        }

        public Float getFloat(String key, Float defaultValue) {
            if (kv == null) {
                return defaultValue;
            }
            return kv.decodeFloat(key, defaultValue);
        }



        public Float getFloat(String key) {
            return getFloat(key, 0f);
        }

        public Integer getInt(String key, Integer defaultValue) {
            if (kv == null) {
                return defaultValue;
            }
            return kv.decodeInt(key, defaultValue);
        }

        public Integer getInt(String key) {
            return getInt(key, 0);
        }

        public Long getLong(String key, Long defaultValue) {
            if (kv == null) {
                return defaultValue;
            }
            return kv.decodeLong(key, defaultValue);
        }

        public Long getLong(String key) {
            return getLong(key, 0L);
        }

        /**
         * Reads back the JSON text written by putObject. The "" fallback applies only when
         * unbacked; a backed store calls decodeString without a default.
         */
        public String getObjectString(String key) {
            if (kv == null) {
                return "";
            }
            return kv.decodeString(key);
        }

        public <T extends Parcelable> T getParcelable(String key, Class<T> tClass) {
            return getParcelable(key, tClass, null);
        }

        public String getString(String key, String defaultValue) {
            if (kv == null) {
                return defaultValue;
            }
            return kv.decodeString(key, defaultValue);
        }

        public String getString(String key) {
            return getString(key, "");
        }

        public Set<String> getStringSet(String key) {
            return getStringSet(key, null);
        }

        public boolean putBoolean(String key, boolean value) {
            if (kv == null) {
                return false;
            }
            return kv.encode(key, value);
        }

        public boolean putBytes(String key, byte[] value) {
            if (kv == null) {
                return false;
            }
            return kv.encode(key, value);
        }

        public boolean putDouble(String key, Double value) {
            if (kv == null) {
                return false;
            }
            return kv.encode(key, value);
        }

        public boolean putFloat(String key, Float value) {
            if (kv == null) {
                return false;
            }
            return kv.encode(key, value);
        }

        public boolean putInt(String key, Integer value) {
            if (kv == null) {
                return false;
            }
            return kv.encode(key, value);
        }

        public boolean putLong(String key, Long value) {
            if (kv == null) {
                return false;
            }
            return kv.encode(key, value);
        }

        /**
         * Serializes value to JSON with GsonTool and stores it as a string, so it must be read
         * with getObjectString and parsed by the caller. Any exception from serializing or
         * encoding yields false.
         */
        public boolean putObject(String key, Object value) {
            try {
                if (kv == null) {
                    return false;
                }
                return kv.encode(key, GsonTool.toJson(value));
            } catch (Exception e) {
                return false;
            }
        }

        public boolean putParcelable(String key, Parcelable value) {
            if (kv == null) {
                return false;
            }
            return kv.encode(key, value);
        }

        public boolean putString(String key, String value) {
            if (kv == null) {
                return false;
            }
            return kv.encode(key, value);
        }

        public boolean putStringSet(String key, Set<String> value) {
            if (kv == null) {
                return false;
            }
            return kv.encode(key, value);
        }

        public void remove(String key) {
            if (kv == null) {
                return;
            }
            // MMKV's remove returns an editor, and commit completes the call in SharedPreferences
            // style.
            kv.remove(key).commit();
        }

        /**
         * Rebuilds the stored Parcelable as tClass, and returns defaultValue when unbacked or when
         * MMKV yields it.
         */
        public <T extends Parcelable> T getParcelable(String key, Class<T> tClass, T defaultValue) {
            if (kv == null) {
                return defaultValue;
            }
            return kv.decodeParcelable(key, tClass, defaultValue);
        }

        public Set<String> getStringSet(String key, Set<String> defaultValue) {
            if (kv == null) {
                return defaultValue;
            }
            return kv.decodeStringSet(key, defaultValue);
        }
    }
}
