package com.vivo.health.devices.watch.dial.dao.entity.server;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's own settings of one dial (colour and shortcuts) as sent to the server.
 */
public class NetDialSelfConfigReq {
	@SerializedName("color")
	public int color;
	@SerializedName("deviceId")
	public String deviceId;
	@SerializedName("dialId")
	public long dialId;
	@SerializedName("shortcuts")
	public List<Integer> shortcuts;

	public NetDialSelfConfigReq(int color, String deviceId, long dialId, List<Integer> shortcuts) {
		this.color = color;
		this.deviceId = deviceId;
		this.dialId = dialId;
		this.shortcuts = shortcuts;
	}
}
