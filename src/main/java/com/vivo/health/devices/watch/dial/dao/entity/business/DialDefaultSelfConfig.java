/*
 * Holds the customization options a dial offers: its id, how many shortcut slots it supports, the
 * shortcut groups offered by the server, and the color values with their display strings. The
 * constructor sets only the id, slot count and groups. The color list and names stay null until
 * they are assigned later, as NetDialSelfConfigQueryResp.applyColors does.
 */
package com.vivo.health.devices.watch.dial.dao.entity.business;

import android.util.SparseArray;

import java.util.List;

/**
 * 默认的功能配置选项，其实包含固件(Ble)和云端两部分选项
 */
public class DialDefaultSelfConfig {
	public final long dialId;
	/**
	 * colorList and colorNames are null unless assigned after construction. colorNames maps each
	 * color value to its rgb string.
	 */
	public List<Integer> colorList;
	public SparseArray<String> colorNames;
	public final int supportShortcutCount;
	public final List<DialShortcutGroup> netShortcutGroupList;

	public DialDefaultSelfConfig(long dialId, int supportShortcutCount, List<DialShortcutGroup> netShortcutGroupList) {
		this.dialId = dialId;
		this.supportShortcutCount = supportShortcutCount;
		this.netShortcutGroupList = netShortcutGroupList;
	}

	@Override
	public String toString() {
		return "BleDialSelfConfig{" +
				"dialId='" + dialId + '\'' +
				", colorList=" + colorList +
				", supportShortcutCount=" + supportShortcutCount +
				", netShortcutGroupList=" + netShortcutGroupList +
				'}';
	}

	/**
	 * A named group of shortcuts. shortcutList is null when the server's group had no items.
	 */
	public static class DialShortcutGroup {
		public final String groupName;
		public final List<DialShortcut> shortcutList;

		public DialShortcutGroup(String groupName, List<DialShortcut> shortcutList) {
			this.groupName = groupName;
			this.shortcutList = shortcutList;
		}

		@Override
		public String toString() {
			return "NetShortcutGroup{" +
					"groupName='" + groupName + '\'' +
					", shortcutList=" + shortcutList +
					'}';
		}
	}

	public static class DialShortcut {
		public final int shortcutId;
		public final String name;

		public DialShortcut(int shortcutId, String name) {
			this.shortcutId = shortcutId;
			this.name = name;
		}

		@Override
		public String toString() {
			return "DialShortcut{" +
					"id='" + shortcutId + '\'' +
					", name='" + name + '\'' +
					'}';
		}
	}
}
