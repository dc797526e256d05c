/*
 * Gson model of one dial the server records as installed for the user: the dial's base record, its
 * id and version, whether it is in use, and its chosen color and shortcut ids.
 */
package com.vivo.health.devices.watch.dial.dao.entity.server;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NetDialUserInstalledResp {
	@SerializedName("customizeSetting")
	public NetDialConfig customizeSetting;
	@SerializedName("dial")
	public NetDialBaseInfo dial;
	@SerializedName("dialId")
	public int dialId;
	@SerializedName("inUse")
	public boolean inUse;
	@SerializedName("version")
	public int version;

	/**
	 * Custom settings as a color plus shortcut ids, the same pair that DialInfo.DialInfoConfig
	 * holds locally.
	 */
	public static class NetDialConfig {
		@SerializedName("color")
		public int color;
		@SerializedName("shortcuts")
		public List<Integer> shortcuts;
	}
}
