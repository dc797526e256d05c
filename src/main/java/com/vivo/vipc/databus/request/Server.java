package com.vivo.vipc.databus.request;

import android.support.annotation.NonNull;

import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.utils.BusUtil;

/**
 * 服务后台处理者
 * 最终的目的是获取Param, 根据Param的内容去构造Response
 */
public abstract class Server {
	private ServerProxy proxy;
	
	public Server() {
	}
	
	/**
	 * Each Server owns one ServerProxy, created on first use, once a subclass's constructor has set
	 * what its getters read.
	 */
	synchronized ServerProxy getProxy() {
		if (proxy == null) {
			proxy = ServerProxy.create(this);
		}
		return proxy;
	}
	
	/**
	 * 服务名称
	 *
	 * @return 服务名称
	 */
	@NonNull
	public abstract String getServerName();
	
	/**
	 * 存储的路径
	 *
	 * @return 默认与{@link BusConfig#getDefaultStorageKey()}一致
	 */
	@NonNull
	public String getStorageKey() {
		// Reads BusConfig, so this throws until BusConfig has been initialised.
		return BusConfig.getDefaultStorageKey();
	}
	
	/**
	 * 当前应用的包名
	 *
	 * @return 包名
	 */
	public String getPkgName() {
		return BusUtil.pkgName();
	}
	
	/**
	 * 处理请求，根据{@link Param}构造{@link Response}
	 *
	 * @param param {@link Param}是用于携带发送方的数据和其他信息的载体
	 * @return 响应，不能为{@code null}；{@link Response#obtainError(int, String)} 可以得到一个错误响应。
	 */
	@NonNull
	public abstract Response handleRequest(Param param);
	
}
