/*
 * Gson model of a dial's base record from the server. toDialInfo turns it into a DialInfo, with
 * imageUrl becoming iconUrl and customizeSupport becoming supportConfig.
 */
package com.vivo.health.devices.watch.dial.dao.entity.server;

import com.google.gson.annotations.SerializedName;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;

public class NetDialBaseInfo {
	@SerializedName("customizeSupport")
	public boolean customizeSupport;
	@SerializedName("dialId")
	public int dialId;
	@SerializedName("fileMd5")
	public String fileMd5;
	@SerializedName("fileUrl")
	public String fileUrl;
	@SerializedName("imageUrl")
	public String imageUrl;
	@SerializedName("name")
	public String name;
	@SerializedName("version")
	public int version;
	@SerializedName("internal")
	public boolean internal;

	/**
	 * version is set after construction because the DialInfo constructor has no version parameter.
	 * Config, sizes, hashes and status stay at their defaults.
	 */
	public DialInfo toDialInfo() {
		DialInfo dialInfo = new DialInfo(dialId, name, imageUrl, customizeSupport, fileMd5, fileUrl, internal);
		dialInfo.version = version;
		return dialInfo;
	}
}
