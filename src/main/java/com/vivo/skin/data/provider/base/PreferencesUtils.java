/*
 * Thin static wrappers over Android SharedPreferences, where each fileName names a preferences
 * file opened in MODE_PRIVATE. Each getter opens the file and reads one typed value, returning a
 * default when the key is absent. Each put and remove gets a fresh editor from getEditor, changes
 * one key and commits it synchronously. They return commit's success flag, so callers can tell
 * whether the write reached storage.
 */
package com.vivo.skin.data.provider.base;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {

	/**
	 * Every call returns a new editor, so edits made through it are lost unless the caller commits
	 * or applies them.
	 */
	public static SharedPreferences.Editor getEditor(Context context, String fileName) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return sp.edit();
	}

	/**
	 * The default is null, so a missing key returns null.
	 */
	public static String getString(Context context, String fileName, String key) {
		return getString(context, fileName, key, null);
	}

	public static String getString(Context context, String fileName, String key, String defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return sp.getString(key, defaultValue);
	}

	public static boolean putString(Context context, String fileName, String key, String value) {
		SharedPreferences.Editor edit = getEditor(context, fileName);
		edit.putString(key, value);
		// commit writes synchronously on the calling thread and returns false if the write fails.
		return edit.commit();
	}

	public static boolean getBoolean(Context context, String fileName, String key) {
		// A missing key reads as false, the same as a stored false.
		return getBoolean(context, fileName, key, false);
	}

	public static boolean getBoolean(Context context, String fileName, String key, boolean defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return sp.getBoolean(key, defaultValue);
	}

	public static boolean putBoolean(Context context, String fileName, String key, boolean value) {
		SharedPreferences.Editor edit = getEditor(context, fileName);
		edit.putBoolean(key, value);
		return edit.commit();
	}

	public static float getFloat(Context context, String fileName, String key) {
		// The default is -1.0f, so a stored -1.0f cannot be told apart from a missing key. getLong
		// and getInt below behave the same way with -1.
		return getFloat(context, fileName, key, -1.0f);
	}

	public static float getFloat(Context context, String fileName, String key, float defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// SharedPreferences throws ClassCastException if the key holds a value of another type.
		return sp.getFloat(key, defaultValue);
	}

	public static boolean putFloat(Context context, String fileName, String key, float value) {
		SharedPreferences.Editor edit = getEditor(context, fileName);
		edit.putFloat(key, value);
		return edit.commit();
	}

	public static long getLong(Context context, String fileName, String key) {
		return getLong(context, fileName, key,-1);
	}

    public static long getLong(Context context, String fileName, String key,long defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getLong(key, defaultValue);
    }

	public static boolean putLong(Context context, String fileName, String key, long value) {
		SharedPreferences.Editor edit = getEditor(context, fileName);
		edit.putLong(key, value);
		return edit.commit();
	}

	public static int getInt(Context context, String fileName, String key) {
		return getInt(context, fileName, key,-1);
	}

	public static int getInt(Context context, String fileName, String key,int defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return sp.getInt(key, defaultValue);
	}

	public static boolean putInt(Context context, String fileName, String key, int value) {
		SharedPreferences.Editor edit = getEditor(context, fileName);
		edit.putInt(key, value);
		return edit.commit();
	}

	/**
	 * Removing a key that is absent still commits, and the call returns true when the write
	 * succeeds.
	 */
	public static boolean remove(Context context, String fileName, String key) {
		SharedPreferences.Editor edit = getEditor(context, fileName);
		edit.remove(key);
		return edit.commit();
	}
}
