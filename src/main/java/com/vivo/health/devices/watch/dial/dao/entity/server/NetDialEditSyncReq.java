/*
 * Gson request body that reports a device's list of dial ids to the server, together with the id
 * of the dial in use.
 */
package com.vivo.health.devices.watch.dial.dao.entity.server;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NetDialEditSyncReq {
	@SerializedName("deviceId")
	public String deviceId;

	@SerializedName("dialIds")
	public List<Long> dialIds;
	// 标记#dialIds#中当前使用的
	@SerializedName("inUseDialId")
	public long inUseDialId;

	public NetDialEditSyncReq(String deviceId, List<Long> dialIds, long inUseDialId) {
		this.deviceId = deviceId;
		this.dialIds = dialIds;
		this.inUseDialId = inUseDialId;
	}
}
