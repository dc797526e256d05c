/*
 * Client request descriptor: provider package, schema, Request.Action mode, optional Body and
 * storage key. Instances are taken from and returned to a static pool of at most four objects,
 * like Param.
 */
package com.vivo.vipc.databus.request;

import android.support.annotation.NonNull;

import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.interfaces.Body;
import com.vivo.vipc.databus.utils.BusUtil;

/**
 * 请求对象。使用此对象，不要直接new.
 * 尽可能使用{@link #obtain(String, String)}获取对象
 */
public class Request {
	private String providerPkgName;
	private String schema;
	/**
	 * Defaults to REQUEST_ONLY, which CallProxy treats as a one-shot call ended by its first
	 * matching reply.
	 */
	@Action
	private int action = Action.REQUEST_ONLY;
	private Body body;
	/**
	 * Read from BusConfig when the object is constructed, so BusConfig.init must run first or
	 * construction throws IllegalStateException.
	 */
	private String storageKey = BusConfig.getDefaultStorageKey();
	private Request next;
	
	private static final Object POOL_LOCK = new Object();
	private static Request sPool;
	private static int poolSize = 0;
	
	private Request(String providerPkgName, String schema) {
		this.providerPkgName = providerPkgName;
		this.schema = schema;
	}
	
	@NonNull
	String getSchema() {
		return schema;
	}
	
	/**
	 * 动作常量
	 */
	public @interface Action {
		/**
		 * 只负责发送请求
		 */
		int REQUEST_ONLY = 1;
		/**
		 * 只关心数据监听
		 */
		int LISTEN_ONLY = 2;
		/**
		 * 既负责发送请求并且还关心数据监听
		 */
		int REQUEST_AND_LISTEN = 3;
	}
	
	Body getBody() {
		return body;
	}
	
	String getStorageKey() {
		return storageKey;
	}
	
	/**
	 * Clears package, schema, action and body; storageKey is left as it was.
	 */
	private void reset() {
		providerPkgName = null;
		schema = null;
		//默认值，在设置过程可以覆盖
		action = Action.REQUEST_ONLY;
		body = null;
	}
	
	/**
	 * Called from CallProxy.finish; once four objects are pooled, further ones are dropped.
	 */
	void recycle() {
		reset();
		//归还对象池
		synchronized (POOL_LOCK) {
			if (poolSize < 4) {
				next = sPool;
				sPool = this;
				poolSize++;
			}
		}
	}
	
	/**
	 * 获取请求对象实例, 并带上值对象
	 *
	 * @param providerPkgName ContentProvider所在包名
	 * @param schema          请求
	 * @return 对象
	 */
	public static Request obtain(@NonNull String providerPkgName, @NonNull String schema) {
		// Both strings are checked before the pool is touched.
		BusUtil.checkString(providerPkgName, "contentProviderPkgName can not be null");
		BusUtil.checkString(schema, "schema can not be null");
		synchronized (POOL_LOCK) {
			if (sPool == null) {
				return new Request(providerPkgName, schema);
			}
			Request obj = sPool;
			sPool = sPool.next;
			obj.next = null;
			poolSize--;
			obj.providerPkgName = providerPkgName;
			obj.schema = schema;
			return obj;
		}
	}
}
