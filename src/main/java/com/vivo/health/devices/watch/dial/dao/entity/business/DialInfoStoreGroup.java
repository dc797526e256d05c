package com.vivo.health.devices.watch.dial.dao.entity.business;

import java.util.List;

public class DialInfoStoreGroup {
	public final String name;
	public final int count;
	public final List<DialInfo> infos;

	public DialInfoStoreGroup(String name, List<DialInfo> dialList) {
		this.name = name;
		this.infos = dialList;
		// count is fixed at construction; a null list gives 0.
		this.count = dialList != null ? dialList.size() : 0;
	}

}
