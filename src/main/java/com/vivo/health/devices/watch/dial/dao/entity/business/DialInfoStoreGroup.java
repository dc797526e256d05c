package com.vivo.health.devices.watch.dial.dao.entity.business;

import java.util.List;

public class DialInfoStoreGroup {
	public final String name;
	public final int count;
	public final List<DialInfo> infos;
	/** The server's id of the group (its category); empty for a plain result list. */
	public String netId;
	/** How many dials the group has on the server, of which infos holds one page. */
	public int total;

	public DialInfoStoreGroup(String name, List<DialInfo> dialList) {
		this.name = name;
		this.infos = dialList;
		// count is fixed at construction; a null list gives 0.
		this.count = dialList != null ? dialList.size() : 0;
	}

	public DialInfoStoreGroup(String name, List<DialInfo> dialList, String netId) {
		this(name, dialList);
		this.netId = netId;
	}

}
