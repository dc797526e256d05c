/*
 * Key-value storage over MMKV with four named stores: default, sdcard, multi and point. Each
 * static getter pairs one MMKVWrapper singleton with one MMKV store, and both are created lazily
 * in nested holder classes on first use. Store ids are built from the package name given to init,
 * so init must run before any getter. A holder's static block reads packageName only once, and a
 * null name would be concatenated as the text "null". All instance methods forward to whatever
 * MMKV store the instance field holds at the time.
 */
package com.norsabex.android.sdk.net.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import java.util.Set;

public class MMKVWrapper {

    private static final String TAG = "MMKVWrapper";

    private static final String DEFAULT = "_default";
    private static final String SDCARD = "_sdcard";
    private static final String MULTI = "_multi";
    private static final String POINT = "_point";

    /**
     * Prefix of every store id. init sets it, and only the holders' static initializers read it,
     * so changing it later does not rename a store that is already open.
     */
    private static String packageName;

    /**
     * The MMKV store that every instance method works on; the matching static getter sets it each
     * time it is called.
     */
    private MMKV instance;

    /**
     * Reassigns the store on every call, although the holder always supplies the same MMKV object.
     * The first call opens the store with id packageName + "_default".
     */
    public static MMKVWrapper getDefault() {
        MMKVWrapperHelper.instance.instance = MMKVHelper.defaultInstance;
        return MMKVWrapperHelper.instance;
    }

    public static MMKVWrapper getSdcardInstance() {
        MMKVWrapperSdcardHelper.instance.instance = MMKVSdcardHelper.defaultInstance;
        return MMKVWrapperSdcardHelper.instance;
    }

    public static MMKVWrapper getMultiInstance() {
        MMKVWrapperMultiHelper.instance.instance = MMKVMultiHelper.defaultInstance;
        return MMKVWrapperMultiHelper.instance;
    }

    public static MMKVWrapper getPointInstance() {
        MMKVWrapperPointHelper.instance.instance = MMKVPointHelper.defaultInstance;
        return MMKVWrapperPointHelper.instance;
    }

    /**
     * Records the package name for later store ids, then initializes MMKV for the context and
     * returns the string that MMKV.initialize gives back.
     */
    public static String init(Context context, String packageName) {
        MMKVWrapper.packageName = packageName;
        return MMKV.initialize(context);
    }

    public void clear() {
        instance.clear();
    }

    public void clearAll() {
        instance.clearAll();
    }

    public String[] getAllKey() {
        return instance.allKeys();
    }

    public boolean getBoolean(String key) {
        return instance.decodeBool(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return instance.decodeBool(key, defValue);
    }

    public byte[] getBytes(String key) {
        return instance.decodeBytes(key);
    }

    public double getDouble(String key) {
        return instance.decodeDouble(key);
    }

    public double getDouble(String key, double defValue) {
        return instance.decodeDouble(key, defValue);
    }

    public float getFloat(String key) {
        return instance.decodeFloat(key);
    }

    public float getFloat(String key, float defValue) {
        return instance.decodeFloat(key, defValue);
    }

    public int getInt(String key) {
        return instance.decodeInt(key);
    }

    public int getInt(String key, int defaultValue) {
        return instance.decodeInt(key, defaultValue);
    }

    public long getLong(String key) {
        return instance.decodeLong(key);
    }

    public long getLong(String key, long defaultValue) {
        return instance.decodeLong(key, defaultValue);
    }

    public <T extends Parcelable> T getParcelable(String key, Class<T> tClass) {
        return instance.decodeParcelable(key, tClass);
    }

    public <T extends Parcelable> T getParcelable(String key, Class<T> tClass, T defaultValue) {
        return instance.decodeParcelable(key, tClass, defaultValue);
    }

    public String getString(String key) {
        // Logs the store's toString() through UmeLog before each read.
        UmeLog.d(TAG, "getString: " + instance.toString());
        return instance.decodeString(key);
    }

    public String getString(String key, String defaultValue) {
        return instance.decodeString(key, defaultValue);
    }

    public Set<String> getStringSet(String key) {
        return instance.decodeStringSet(key);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValues) {
        return instance.decodeStringSet(key, defaultValues);
    }

    /**
     * Copies every entry from the preferences into this store, then clears the preferences with a
     * synchronous commit. Afterwards the values exist only in MMKV.
     */
    public void importSharedPreferences(SharedPreferences sharedPreferences) {
        instance.importFromSharedPreferences(sharedPreferences);
        sharedPreferences.edit().clear().commit();
    }

    public void putBoolean(String key, boolean value) {
        instance.encode(key, value);
    }

    public void putBytes(String key, byte[] value) {
        instance.encode(key, value);
    }

    public void putDouble(String key, double value) {
        instance.encode(key, value);
    }

    public void putFloat(String key, float value) {
        instance.encode(key, value);
    }

    public void putInt(String key, int value) {
        instance.encode(key, value);
    }

    public void putLong(String key, long value) {
        instance.encode(key, value);
    }

    public void putParcelable(String key, Parcelable value) {
        instance.encode(key, value);
    }

    public void putString(String key, String value) {
        instance.encode(key, value);
    }

    public void putStringSet(String key, Set<String> value) {
        instance.encode(key, value);
    }

    public void removeByKey(String key) {
        instance.removeValueForKey(key);
    }

    public void removeByKeys(String[] keys) {
        instance.removeValuesForKeys(keys);
    }

    /**
     * Opens the "_point" store with mode 2 when this class is first initialized, which happens on
     * the first getPointInstance call. The sdcard and multi helpers also pass 2, while MMKVHelper
     * uses the one-argument overload.
     */
    public static class MMKVPointHelper {
        private static MMKV defaultInstance;

        static {
            defaultInstance = MMKV.mmkvWithID(packageName + POINT, 2);
        }

        private MMKVPointHelper() {
        }
    }

    public static class MMKVMultiHelper {
        private static MMKV defaultInstance;

        static {
            defaultInstance = MMKV.mmkvWithID(packageName + MULTI, 2);
        }

        private MMKVMultiHelper() {
        }
    }

    public static class MMKVHelper {
        private static MMKV defaultInstance;

        static {
            defaultInstance = MMKV.mmkvWithID(packageName + DEFAULT);
        }

        private MMKVHelper() {
        }
    }

    public static class MMKVSdcardHelper {
        private static MMKV defaultInstance;

        static {
            defaultInstance = MMKV.mmkvWithID(packageName + SDCARD, 2);
        }

        private MMKVSdcardHelper() {
        }
    }

    /**
     * Holds the one MMKVWrapper that getPointInstance returns. The other three wrapper holders
     * follow the same pattern, so each store has its own wrapper object.
     */
    public static class MMKVWrapperPointHelper {
        private static MMKVWrapper instance;

        static {
            instance = new MMKVWrapper();
        }

        private MMKVWrapperPointHelper() {
        }
    }

    public static class MMKVWrapperMultiHelper {
        private static MMKVWrapper instance;

        static {
            instance = new MMKVWrapper();
        }

        private MMKVWrapperMultiHelper() {
        }
    }

    public static class MMKVWrapperHelper {
        private static MMKVWrapper instance;

        static {
            instance = new MMKVWrapper();
        }

        private MMKVWrapperHelper() {
        }
    }

    public static class MMKVWrapperSdcardHelper {
        private static MMKVWrapper instance;

        static {
            instance = new MMKVWrapper();
        }

        private MMKVWrapperSdcardHelper() {
        }
    }
}
