/*
 * Wraps one named SharedPreferences file and a single Editor that init creates once and every
 * write method shares. The put...Value methods only stage changes in that editor. putInt and
 * putLong stage and then apply, while commit and remove write synchronously. Because the editor is
 * shared, whichever of these runs next also writes any values staged earlier. Reads go straight to
 * the SharedPreferences object. After clear, every getter and remove throws, and writes fail on
 * the null editor until init is called again.
 */
package com.vivo.upgradelibrary.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * @ClassName: SharedPreferencesImpl 
 * @Description: 管理SharedPreferences的工具类
 */
public class SharedPreferencesImpl {

	/**
     * SharedPreferences对象
     */
	private SharedPreferences mSharePreferences = null;
	
	/**
     * Editor对象
     */
	private SharedPreferences.Editor mEditor = null;
	
	public SharedPreferencesImpl(Context context, String sharedFileName) {
		init(context, sharedFileName);
	}
	
    /**
     * 
     * @Title: init
     * @Description:初始化
     * @param sharedFileName
     * @return void
     */
    public void init(Context context, String sharedFileName) {
        // TextUtils.isEmpty rejects both null and zero-length names, so no instance is ever bound
        // to an unnamed file.
        if (TextUtils.isEmpty(sharedFileName)) {
            throw new RuntimeException("sharedFileName can't be null");
        }
        mSharePreferences = context.getSharedPreferences(sharedFileName,
                                                               Context.MODE_PRIVATE);
        // Calling init again replaces both references, and edits staged in the old editor but
        // never committed are not written.
        mEditor = mSharePreferences.edit();
    }
    
    /**
     * Staged only: nothing reaches storage until commit, putInt, putLong or a remove of an
     * existing key runs on this same editor.
     */
    public void putIntValue(String key, int value){
    	mEditor.putInt(key, value);
    }
    
    public void putLongValue(String key, long value){
    	mEditor.putLong(key, value);
    }
    
    public void putStringValue(String key, String value){
    	mEditor.putString(key, value);
    }
    
    public void putBooleanValue(String key, boolean value){
    	mEditor.putBoolean(key, value);
    }
    
    /**
     * Writes every staged change synchronously and returns whether the write succeeded.
     */
    public boolean commit(){
    	return mEditor.commit();
    }
    
    /**
     * apply writes asynchronously and returns nothing, so unlike commit a failure is not reported
     * to the caller.
     */
    public void putInt(String key, int value){
    	mEditor.putInt(key, value);
    	mEditor.apply();
    }
    
    public void putLong(String key, long value){
    	mEditor.putLong(key, value);
    	mEditor.apply();
    }
    
    /**
     * 
     * @Title: getString
     * @Description: 获取String类型的值
     * @param key
     * @param defaultValue
     * @return String
     */
    public String getString(String key, String defaultValue) {
        if (mSharePreferences == null) {
            throw new RuntimeException("SharedPreferences is not init",
                                       new Throwable());
        }
        
        return mSharePreferences.getString(key, defaultValue);
    }

    /**
     * 
     * @Title: getBoolean
     * @Description: 获取完整数据中的boolean值
     * @param key
     * @param defaultValue
     * @return boolean
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        if (mSharePreferences == null) {
            throw new RuntimeException("SharedPreferences is not init",
                                       new Throwable());
        }
        return mSharePreferences.getBoolean(key, defaultValue);
    }

    /**
     * 
     * @Title: getInt
     * @Description: 获取int类型的值
     * @param key
     * @param defaultValue
     * @return int
     */
    public int getInt(String key, int defaultValue) {
        if (mSharePreferences == null) {
            throw new RuntimeException("SharedPreferences is not init",
                                       new Throwable());
        }
        return mSharePreferences.getInt(key, defaultValue);
    }
    
    /**
     * 
     * @Title: getLong
     * @Description: 获取long类型的值
     * @param key
     * @param defaultValue
     * @return long
     */
    public long getLong(String key, long defaultValue){
        if (mSharePreferences == null) {
            throw new RuntimeException("SharedPreferences is not init",
                                       new Throwable());
        }
        return mSharePreferences.getLong(key, defaultValue);
    }

    /**
     * 
     * @Title: remove
     * @Description: 删除数据
     * @param key
     * @return void
     */
    public void remove(String key) {
        if (mSharePreferences == null) {
            throw new RuntimeException("SharedPreferences is not init",
                                       new Throwable());
        }
        // For a missing key nothing is committed, so values staged earlier stay pending.
        if (mSharePreferences.contains(key)) {
            mEditor.remove(key);
            mEditor.commit();
        }
    }

    /**
     * 
     * @Title: clear
     * @Description: 释放SharedPreferences和Editor的引用
     * @return void
     */
    public void clear() {
        // Only drops the references; staged changes that were never written are not saved.
        mSharePreferences = null;
        mEditor = null;
    }
}
