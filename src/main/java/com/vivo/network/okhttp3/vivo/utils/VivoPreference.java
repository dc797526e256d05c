/*
 * Thin wrapper over one SharedPreferences instance that reads typed values with caller defaults
 * and writes single keys.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.content.SharedPreferences;

public class VivoPreference {
    public SharedPreferences preferences;

    /**
     * A null SharedPreferences is rejected here, so the accessors use preferences without null
     * checks.
     */
    public VivoPreference(SharedPreferences sp) {
        if (sp == null) {
            throw new RuntimeException("networkSDK preference cannot create without SharedPreferences");
        }

        preferences = sp;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
    
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
    
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
    
    /**
     * Each put opens its own editor and commits synchronously, returning whether the write was
     * stored, so setting several keys takes several commits.
     */
    public boolean putBoolean(String key,boolean val) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, val);
		return editor.commit();
    }
    
    public boolean putInt(String key,int val) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, val);
		return editor.commit();
    }
    
    public boolean putString(String key,String val) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, val);
		return editor.commit();
    }
}
