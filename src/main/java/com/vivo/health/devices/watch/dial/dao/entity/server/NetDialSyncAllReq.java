/*
 * Gson request body that lists each dial installed on a device, with the dial's id, version,
 * in-use flag and custom settings.
 */
package com.vivo.health.devices.watch.dial.dao.entity.server;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 向服务器上报自身已安装列表
 */
public class NetDialSyncAllReq {
	/**
	 * One installed dial. customizeSetting holds that dial's custom settings in the server's
	 * request form.
	 */
	public static class NetDialInfoSync {
		@SerializedName("customizeSetting")
		public NetDialSelfConfigReq customizeSetting;
		@SerializedName("dialId")
		public long dialId;
		@SerializedName("inUse")
		public boolean inUse;
		@SerializedName("version")
		public int version;
	}

	@SerializedName("deviceId")
	public String deviceId;
	@SerializedName("dials")
	public List<NetDialInfoSync> dials;

	public NetDialSyncAllReq(String deviceId, List<NetDialInfoSync> dials) {
		this.deviceId = deviceId;
		this.dials = dials;
	}
}
