/*
 * Keeps one process-wide SharedPreferencesImpl per file name, created lazily on the first get for
 * that name and reused afterwards. init must run first with a non-null context, and only that
 * context's application context is kept. The cache map is static while the context belongs to the
 * singleton instance, and releaseManager drops both.
 */
package com.vivo.upgradelibrary.sharedpreferences;

import android.content.Context;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.utils.Singleton;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @ClassName: SharedPreferencesManager 
 * @Description: 按文件名缓存每个sharedpreference文件对应的实例
 */
public class SharedPreferencesManager {
	public static final String TAG = "SharedPreferencesManager";
	
	//单例模式
	private static final Singleton<SharedPreferencesManager> sSingleton = new Singleton<SharedPreferencesManager>() {
		@Override
		protected SharedPreferencesManager newInstance() {
			return new SharedPreferencesManager();
		}
	};
	
	private Context mContext = null;
	
	private static Map<String, SharedPreferencesImpl> sMap;
	
	private SharedPreferencesManager(){
		LogPrinter.print(TAG, "constuctor");
	}
	
	public void init(Context context){
		if (context == null) {
			throw new NullPointerException("init params Context is null");
		}
		mContext = context.getApplicationContext();
		if (sMap == null) {
			sMap = new HashMap<String, SharedPreferencesImpl>();
		} else {
			// Re-init empties the cache, so later gets build new wrappers while callers keep using
			// any wrappers they already hold.
			sMap.clear();
		}
		
		LogPrinter.print(TAG, "init over");
	}
	
	public static SharedPreferencesManager getInstance(){
		return sSingleton.getInstance();
	}
	
	public SharedPreferencesImpl get(String name) {
		if (sMap == null) {
			LogPrinter.print(TAG, "get", "init again",
					"context is", mContext == null ? "null" : " not null");
			// Without any earlier init there is no context to rebuild from, so callers must handle
			// a null result.
			if (mContext == null) {
				return null;
			}
			init(mContext);
		}
        if (sMap.containsKey(name)) {
        	SharedPreferencesImpl sharedPreferencesImpl=sMap.get(name);
	    	// A null entry is treated like a missing one and replaced with a new wrapper.
	    	if(sharedPreferencesImpl!=null){
	    		return sharedPreferencesImpl;
	    	}
        }
        
        SharedPreferencesImpl impl = new SharedPreferencesImpl(mContext,name);
        sMap.put(name, impl);
        
        return impl;
    }
	
	public void releaseSpecifySharedPreferencesImpl(String name) {
		if (sMap != null && sMap.containsKey(name)) {
			SharedPreferencesImpl impl = sMap.get(name);
			// The cleared wrapper is unusable afterwards, and a later get for this name creates a
			// fresh one.
			impl.clear();
			sMap.remove(name);
		}
	}
	
	public void releaseManager(){
		LogPrinter.print(TAG, "releaseManager");
		if(sMap==null) {
			sSingleton.releaseInstance();
			return;
		}
		if(sSingleton.getInstance()==null){
			return ;
		}
		Iterator<String> iter = sMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			sMap.put(key, null);
		}
		sMap = null;
		
		//将单例的内容清空
		sSingleton.releaseInstance();
	}
	
	/**
	 * 
	 * @ClassName: ContextNullException 
	 * @Description: context异常类,当为null时抛出
	 */
	public static class ContextNullException extends Exception{
		private static final long serialVersionUID = 1L;
		public ContextNullException(String msg){
			super(msg);
		}
	}
}
