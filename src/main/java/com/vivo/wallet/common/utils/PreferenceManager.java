/*
 * Gives one shared access point to two preference files: this object, set up on one file, and an
 * inner AppPreferenceManager set up on a second. Every accessor takes an isApp flag. When it is
 * true the call goes to the inner object; when false it goes to the inherited two-argument method
 * on this object, so the same key can hold different values in each file. getInstance creates the
 * instance on first use, and both files use the application context from AppUtils.
 */
package com.vivo.wallet.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.ic.spmanager.BaseSharePreference;

public class PreferenceManager extends BaseSharePreference  {
    /**
     * An empty array used only as the lock for the first construction.
     */
    private static final byte[] sLock = new byte[0];
    private static final String SHARED_PREFS_FILE_NAME = "com.vivo.wallet_preferences";
    private Context mContext;
    /**
     * volatile, so a thread that sees a non-null reference in the unlocked check also sees a fully
     * built object.
     */
    private static volatile PreferenceManager mSpManager;
    private  AppPreferenceManager mAppPreferenceManager;

    private PreferenceManager() {
        mAppPreferenceManager = new AppPreferenceManager();
        mContext = AppUtils.getInstance().getApplicationContext();
        init(mContext, SHARED_PREFS_FILE_NAME, false);
    }

    /**
     * Double-checked locking: the fast path returns without taking the lock, and the null test is
     * repeated inside the lock so two first callers racing each other create only one instance.
     */
    public static PreferenceManager getInstance() {
        if (mSpManager != null) {
            return mSpManager;
        }

        synchronized (sLock) {
            if (mSpManager == null) {
                mSpManager = new PreferenceManager();
            }
        }
        return mSpManager;
    }

    /**
     * isApp selects the second file; false returns the file this object was set up on.
     */
    public SharedPreferences getSharedPreferences(boolean isApp) {
        if (isApp) {
            return mAppPreferenceManager.getSharedPreferences();
        } else {
            return this.getSharedPreferences();
        }
    }

    public void putString(String key, String value, boolean isApp) {
        if (isApp) {
            mAppPreferenceManager.putString(key, value);
        } else {
           // This two-argument call is the inherited BaseSharePreference method, so it acts on
           // this object's own file; the same holds for every false branch below.
           this.putString(key, value);
        }
    }

    public void putInt(String key, int value, boolean isApp) {
        if (isApp) {
            mAppPreferenceManager.putInt(key, value);
        } else {
            this.putInt(key, value);
        }
    }

    public void putLong(String key, long value, boolean isApp) {
        if (isApp) {
            mAppPreferenceManager.putLong(key, value);
        } else {
            this.putLong(key, value);
        }
    }

    public void putFloat(String key, float value, boolean isApp) {
        if (isApp) {
            mAppPreferenceManager.putFloat(key, value);
        } else {
            this.putFloat(key, value);
        }
    }

    public void putBoolean(String key, boolean value, boolean isApp) {
        if (isApp) {
            mAppPreferenceManager.putBoolean(key, value);
        } else {
            this.putBoolean(key, value);
        }
    }

    public String getString(String key, String defaultValue, boolean isApp) {
         if (isApp) {
            return mAppPreferenceManager.getString(key, defaultValue);
        } else {
            return this.getString(key, defaultValue);
        }
    }

    public boolean getBoolean(String key, boolean defaultValue, boolean isApp) {
        if (isApp) {
            return mAppPreferenceManager.getBoolean(key, defaultValue);
        } else {
            return this.getBoolean(key, defaultValue);
        }
    }

    public int getInt(String key, int defaultValue, boolean isApp) {
        if (isApp) {
            return mAppPreferenceManager.getInt(key, defaultValue);
        } else {
            return this.getInt(key, defaultValue);
        }
    }

    public long getLong(String key, long defaultValue, boolean isApp) {
        if (isApp) {
            return mAppPreferenceManager.getLong(key, defaultValue);
        } else {
            return this.getLong(key, defaultValue);
        }
    }

    public float getFloat(String key, float defaultValue, boolean isApp) {
        if (isApp) {
            return mAppPreferenceManager.getFloat(key, defaultValue);
        } else {
            return this.getFloat(key, defaultValue);
        }
    }


    public boolean isKeyExist(String key, boolean isApp) {
        if (isApp) {
            return mAppPreferenceManager.isKeyExist(key);
        } else {
            return this.isKeyExist(key);
        }
    }

    public void remove(String key, boolean isApp) {
        if (isApp) {
            mAppPreferenceManager.remove(key);
        } else {
            this.remove(key);
        }
    }

    /**
     * Releases only the selected file's wrapper, so releasing both takes two calls.
     */
    public void release(boolean isApp) {
        if (isApp) {
            mAppPreferenceManager.release();
        } else {
            this.release();
        }
    }

    /**
     * A non-static inner class, so it is created through an outer instance, as the outer
     * constructor does.
     */
    class AppPreferenceManager extends BaseSharePreference {
        private static final String APP_SHARED_PREFS_FILE_NAME = "com.vivo.wallet_app_preferences";

        public AppPreferenceManager() {
            mContext = AppUtils.getInstance().getApplicationContext();
            init(mContext, APP_SHARED_PREFS_FILE_NAME, false);
        }
    }
}
