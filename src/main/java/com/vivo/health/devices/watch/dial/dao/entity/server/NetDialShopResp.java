/*
 * Gson model of one dial-store category from the server: its name, category id and dial records.
 * toDialInfoStoreGroup converts each non-null record with toDialInfo and wraps the results in a
 * DialInfoStoreGroup whose netId is the category id.
 */
package com.vivo.health.devices.watch.dial.dao.entity.server;

import com.google.gson.annotations.SerializedName;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfoStoreGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 表盘商店返回实体类
 */
public class NetDialShopResp {
	@SerializedName("name")
	public String name;

	@SerializedName("items")
	public List<NetDialBaseInfo> items;

	@SerializedName("categoryId")
	public String categoryId;

	public DialInfoStoreGroup toDialInfoStoreGroup() {
		List<DialInfo> dialList = null;
		// With no items the group gets a null list and a count of 0. Its total stays 0 because
		// nothing here sets it.
		if (items != null && !items.isEmpty()) {
			dialList = new ArrayList<>(items.size());
			for (NetDialBaseInfo networkDial : items) {
				if (null == networkDial) {
					continue;
				}
				dialList.add(networkDial.toDialInfo());
			}
		}
		return new DialInfoStoreGroup(name, dialList, categoryId);
	}
}
