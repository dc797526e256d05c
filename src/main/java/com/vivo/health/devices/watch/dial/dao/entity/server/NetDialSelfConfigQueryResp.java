package com.vivo.health.devices.watch.dial.dao.entity.server;

import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialDefaultSelfConfig;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialDefaultSelfConfig.DialShortcut;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialDefaultSelfConfig.DialShortcutGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the server's customization options for a dial: colors, shortcut slot count and
 * grouped shortcut choices. toDialDefaultSelfConfig converts each group through
 * toDialShortcutGroup, which converts each item through toDialShortcut, and builds the config.
 * applyColors then fills in its color list and names. Null entries are skipped at every level, and
 * an absent or empty list leaves the matching target null rather than empty.
 */
public class NetDialSelfConfigQueryResp {
	@SerializedName("colors")
	public List<NetColorItem> colors;
	@SerializedName("shortcutNumber")
	public int shortcutNumber;
	@SerializedName("shortcutOptions")
	public List<NetShortcutGroup> shortcutOptions;

	public DialDefaultSelfConfig toDialDefaultSelfConfig(long dialId) {
		List<DialShortcutGroup> shortcutGroupList = null;
		// A null or empty shortcutOptions gives the config a null group list. Null groups are
		// dropped, so the result can be shorter than the input.
		if (shortcutOptions != null && !shortcutOptions.isEmpty()) {
			shortcutGroupList = new ArrayList<>(shortcutOptions.size());
			for (NetShortcutGroup networkGroup : shortcutOptions) {
				if (null == networkGroup) {
					continue;
				}
				shortcutGroupList.add(networkGroup.toDialShortcutGroup());
			}
		}

		DialDefaultSelfConfig config = new DialDefaultSelfConfig(dialId,
				shortcutNumber,
				shortcutGroupList);
		return applyColors(config, colors);
	}

	/**
	 * 将云端颜色写入配置
	 *
	 * @param bleConfig 待写入的配置
	 * @param colors    云端的颜色列表
	 * @return 写入颜色后的配置
	 */
	private DialDefaultSelfConfig applyColors(DialDefaultSelfConfig bleConfig, List<NetColorItem> colors) {
		if (null == bleConfig) {
			return null;
		}
		if (null == colors || colors.isEmpty()) {
			return bleConfig;
		}

		// Sizing and iteration read this.colors, which is the list toDialDefaultSelfConfig passes
		// in, so the null and empty check above covers it.
		List<Integer> colorList = new ArrayList<>(this.colors.size());
		SparseArray<String> colorNames = new SparseArray<>(this.colors.size());
		// Example: items {value 1, rgb "a"}, null, {value 2, rgb "b"} give colorList [1, 2] and
		// colorNames {1: "a", 2: "b"}. A repeated value appears twice in colorList, but colorNames
		// keeps only the later rgb because put replaces the earlier entry.
		for (NetColorItem colorItem : this.colors) {
			if (null == colorItem) {
				continue;
			}
			colorList.add(colorItem.value);
			colorNames.put(colorItem.value, colorItem.rgb);
		}
		bleConfig.colorList = colorList;
		bleConfig.colorNames = colorNames;
		return bleConfig;
	}

	static class NetColorItem {
		@SerializedName("rgb")
		public String rgb;
		@SerializedName("value")
		public int value;

		/**
		 * Instances come from Gson deserialization, which can use this private no-arg constructor.
		 */
		private NetColorItem() {}
	}

	public static class NetShortcutGroup {
		@SerializedName("name")
		public String name;
		@SerializedName("items")
		public List<NetShortcutItem> items;

		public DialShortcutGroup toDialShortcutGroup() {
			List<DialShortcut> shortcutList = null;
			// Null or empty items give a group with a null shortcut list. Null items are skipped.
			if (items != null && !items.isEmpty()) {
				shortcutList = new ArrayList<>(items.size());
				for (NetShortcutItem item : items) {
					if (null == item) {
						continue;
					}
					shortcutList.add(item.toDialShortcut());
				}
			}
			return new DialShortcutGroup(name, shortcutList);
		}
	}

	public static class NetShortcutItem {
		@SerializedName("name")
		public String name;
		@SerializedName("shortcutId")
		public int shortcutId;

		public DialShortcut toDialShortcut() {
			return new DialShortcut(shortcutId, name);
		}
	}
}
