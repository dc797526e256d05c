/*
 * Describes one watch dial as the app tracks it: its server identity and download data, whether it
 * can be customized, its current custom config and whether it is in use. It also carries size,
 * hash, ordering and sync-state fields for the dial file and its phone-side companion file. The
 * copy constructor copies every field and gives the copy its own DialInfoConfig through copy(), so
 * editing the copy's config leaves the original unchanged. The nested DialInfoConfig compares by
 * dial id, color and shortcut list.
 */
package com.vivo.health.devices.watch.dial.dao.entity.business;

import com.vivo.health.devices.watch.dial.dao.entity.ble.DialBleData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 表盘信息
 */
public class DialInfo {
	public final long dialId;
	public int version = 0;
	public final String name;
	public final String iconUrl;

	public boolean supportConfig;
	// MD5
	public final String fileMd5;
	// 下载路径
	public final String fileUrl;

	public final boolean internal;

	public DialInfoConfig config;
	public boolean inUsing;
	/** The dial package's size, SHA-256 and place in the user's list, as the server gives them. */
	public long fileSize;
	public String fileHashCode;
	public int sortIndex;
	/** The dial's companion resource file on the phone side (custom and photo dials). */
	public String appFileUrl;
	public String appFileMd5;
	public String appFileHashCode;
	public long appFileSize;
	/** Sync state of the dial (3: synced) and the business action of its sync task (2: update). */
	public int status;
	public int action;

	/**
	 * The id arrives as an int and is widened to the long field. version and every field not
	 * passed here start at 0, false or null.
	 */
	public DialInfo(int dialId, String name, String iconUrl, boolean supportConfig, String fileMd5, String fileUrl, boolean internal) {
		this.dialId = dialId;
		this.name = name;
		this.iconUrl = iconUrl;
		this.supportConfig = supportConfig;
		this.fileMd5 = fileMd5;
		this.fileUrl = fileUrl;
		this.internal = internal;
	}

	public DialInfo(DialInfo dialInfo) {
		this.dialId = dialInfo.dialId;
		this.version = dialInfo.version;
		this.name = dialInfo.name;
		this.iconUrl = dialInfo.iconUrl;
		this.supportConfig = dialInfo.supportConfig;
		this.fileMd5 = dialInfo.fileMd5;
		this.fileUrl = dialInfo.fileUrl;
		this.internal = dialInfo.internal;
		this.inUsing = dialInfo.inUsing;
		// DialInfoConfig.copy goes through the list-copying constructor, so the copy also gets its
		// own shortcut id list.
		this.config = dialInfo.config != null ? dialInfo.config.copy() : null;
		this.fileSize = dialInfo.fileSize;
		this.fileHashCode = dialInfo.fileHashCode;
		this.sortIndex = dialInfo.sortIndex;
		this.appFileUrl = dialInfo.appFileUrl;
		this.appFileMd5 = dialInfo.appFileMd5;
		this.appFileHashCode = dialInfo.appFileHashCode;
		this.appFileSize = dialInfo.appFileSize;
		this.status = dialInfo.status;
		this.action = dialInfo.action;
	}

	/**
	 * Marks an unset dial with id -1, null strings and no config support.
	 */
	public DialInfo() {
		this(-1, null, null, false, null, null, false);
	}

	@Override
	public String toString() {
		// Leaves out the size, hash, sort, companion-file and sync-state fields.
		return "DialInfo{" +
				"dialId=" + dialId +
				", name='" + name + '\'' +
				", iconUrl='" + iconUrl + '\'' +
				", supportConfig=" + supportConfig +
				", version=" + version +
				", fileMd5='" + fileMd5 + '\'' +
				", fileUrl='" + fileUrl + '\'' +
				", internal=" + internal +
				", config=" + config +
				", isInUsing=" + inUsing +
				'}';
	}

	/**
	 * A dial's chosen color and its ordered shortcut ids. The list-taking constructors copy the
	 * incoming list into a new ArrayList, or use an immutable empty list when it is null, so later
	 * changes to the caller's list do not reach the config.
	 */
	public static class DialInfoConfig {
		public long dialId;
		public int color;
		public List<Integer> shortcutIdList;

		public DialInfoConfig(long dialId, int color, List<Integer> shortcutIdList) {
			this.dialId = dialId;
			this.color = color;
			this.shortcutIdList = shortcutIdList != null ? new ArrayList<>(shortcutIdList) : Collections.emptyList();
		}

		/**
		 * Built from the config the watch reports. A null config leaves dialId and color at 0 and
		 * shortcutIdList null, whereas the other constructor never leaves the list null.
		 */
		public DialInfoConfig(DialBleData.SelfConfig config) {
			if (null == config) {
				return;
			}
			this.dialId = config.dialId;
			this.color = config.color;
			this.shortcutIdList = config.shortcutIdList != null ? new ArrayList<>(config.shortcutIdList) : Collections.emptyList();
		}

		private DialInfoConfig(DialInfoConfig dialInfo) {
			this(dialInfo.dialId, dialInfo.color, dialInfo.shortcutIdList);
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			DialInfoConfig that = (DialInfoConfig) o;
			// List equality depends on order, so configs whose shortcut ids are [1, 2] and [2, 1]
			// are unequal. hashCode uses the same three fields, which keeps it consistent with
			// equals.
			return dialId == that.dialId && color == that.color && Objects.equals(shortcutIdList, that.shortcutIdList);
		}

		@Override
		public int hashCode() {
			return Objects.hash(dialId, color, shortcutIdList);
		}

		public DialInfoConfig copy() {
			return new DialInfoConfig(this);
		}

		@Override
		public String toString() {
			return "DialInfoConfig{" +
					"dialId=" + dialId +
					", color=" + color +
					", shortcutIdList=" + shortcutIdList +
					'}';
		}
	}
}
