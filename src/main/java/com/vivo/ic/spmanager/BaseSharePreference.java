/*
 * Opens a named preferences file only when it is first needed and keeps it for the calls that
 * follow. Each put or remove starts its own edit and applies it. Each get asks the open file and
 * gets the caller's default when the key is absent. init has to run before any read or write.
 */
package com.vivo.ic.spmanager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preferences file. init names it; release drops the open file, which the next read or
 * write opens again.
 */
public class BaseSharePreference {

    private Context mSpContext;
    private String mName;
    private boolean mMultiProcess;
    private SharedPreferences mSharedPreferences;

    /** multiProcess re-reads the file on each open, for files that other processes write. */
    public void init(Context context, String name, boolean multiProcess) {
        // The application context is kept when there is one, so a short-lived screen passed to
        // init is not held on to.
        mSpContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mName = name;
        mMultiProcess = multiProcess;
        // Clearing the open file makes the next call open the file under the new name and mode.
        mSharedPreferences = null;
    }

    /**
     * Synchronized, so two threads reading at once open the file a single time and share that
     * instance.
     */
    public synchronized SharedPreferences getSharedPreferences() {
        if (mSharedPreferences == null) {
            if (mSpContext == null) {
                // Any read or write before init ends here.
                throw new IllegalStateException("init was not called");
            }
            mSharedPreferences = mSpContext.getSharedPreferences(mName,
                    mMultiProcess ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }

    /**
     * apply changes the values in memory at once and writes them to disk in the background, so a
     * later get sees the new value right away.
     */
    public void putString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        getSharedPreferences().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        getSharedPreferences().edit().putLong(key, value).apply();
    }

    public void putFloat(String key, float value) {
        getSharedPreferences().edit().putFloat(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return getSharedPreferences().getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return getSharedPreferences().getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return getSharedPreferences().getFloat(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    public boolean isKeyExist(String key) {
        return getSharedPreferences().contains(key);
    }

    public void remove(String key) {
        getSharedPreferences().edit().remove(key).apply();
    }

    /**
     * The next read or write opens the file again; with multiProcess set, that reopening picks up
     * what other processes wrote.
     */
    public synchronized void release() {
        mSharedPreferences = null;
    }
}
