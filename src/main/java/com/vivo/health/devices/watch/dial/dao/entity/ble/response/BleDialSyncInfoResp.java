/*
 * Dial list sync response of type 7. parseBody reads the installed dials as (id, order) pairs and
 * the current dial id. When present, it also reads each dial's appearance config and a timestamp.
 * toDialBleData turns these into a DialBleData with an id list, an id-to-order map and copied
 * configs. Each list entry is a length-prefixed binary blob decoded with its own unpacker.
 */
package com.vivo.health.devices.watch.dial.dao.entity.ble.response;

import android.util.LongSparseArray;
import android.util.Pair;

import com.vivo.health.devices.watch.dial.dao.entity.ble.DialBleData;
import com.vivo.health.devices.watch.dial.dao.entity.ble.common.BleDialSelfConfig;
import com.vivo.health.devices.watch.dial.utils.BleMsgUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class BleDialSyncInfoResp extends BleDialComResp {

    public List<Pair<Long, Integer>> dialInfoList;/*可能为空*/
    public long currentDialId;
    public List<BleDialSelfConfig> bleDialSelfConfigList;

    public long timestamp;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BleDialSyncInfoResp that = (BleDialSyncInfoResp) o;
        // Compares only currentDialId and the two lists, and hashCode uses the same three fields.
        // Timestamp and code take no part, so two syncs that differ only in timestamp are equal.
        return currentDialId == that.currentDialId
                && Objects.equals(dialInfoList, that.dialInfoList)
                && Objects.equals(bleDialSelfConfigList, that.bleDialSelfConfigList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dialInfoList, currentDialId, bleDialSelfConfigList);
    }

    @Override
    protected void parseBody(final MessageUnpacker unPacker) throws IOException {
        // parse dial info list
        int arraySize = unPacker.unpackArrayHeader();
        // Created before the loop, so it is non-null once the header is read, even for a
        // zero-length array.
        dialInfoList = new ArrayList<>();
        for (int i = 0; i < arraySize; i++) {
            int infoSize = unPacker.unpackBinaryHeader();
            // A separate unpacker over each blob bounds the read. The outer unpacker has already
            // consumed infoSize bytes, so extra fields inside a blob cannot shift later reads.
            // Example: a blob holding dialId 1001 and order 3 adds the pair (1001, 3).
            try (MessageUnpacker dialUnpacker = MessagePack.newDefaultUnpacker(unPacker.readPayload(infoSize))) {
                long dialId = BleMsgUtils.unpackU32(dialUnpacker, "dial sync resp dialId");
                final int order = BleMsgUtils.unpackU8(dialUnpacker, "dial sync resp version");
                dialInfoList.add(new Pair<>(dialId, order));
            }
        }

        // parse current dial
        currentDialId = BleMsgUtils.unpackU32(unPacker, "dial sync resp currentDialId");

        // The config list is optional. When it is absent, bleDialSelfConfigList and timestamp are
        // not written, so a fresh instance keeps null and 0.
        if (!unPacker.hasNext()) {
            return;
        }
        // parse dial config list
        arraySize = unPacker.unpackArrayHeader();
        bleDialSelfConfigList = new ArrayList<>();
        for (int i = 0; i < arraySize; i++) {
            int configSize = unPacker.unpackBinaryHeader();
            try (MessageUnpacker dialConfigUnpacker = MessagePack.newDefaultUnpacker(unPacker.readPayload(configSize))) {
                BleDialSelfConfig selfConfig = new BleDialSelfConfig();
                selfConfig.dialId = BleMsgUtils.unpackU32(dialConfigUnpacker, "dial sync resp config_dialId");
                selfConfig.color = BleMsgUtils.unpackU8(dialConfigUnpacker, "dial sync resp config_color");
                selfConfig.background = BleMsgUtils.unpackU8(dialConfigUnpacker, "dial sync resp config_background");
                int shortcutSize = dialConfigUnpacker.unpackArrayHeader();
                // shortcutIdList is set only for a non-empty array; otherwise it stays as
                // BleDialSelfConfig constructs it.
                if (shortcutSize > 0) {
                    List<Integer> shortcutList = new ArrayList<>();
                    for (int index = 0; index < shortcutSize; index++) {
                        int shortcut = BleMsgUtils.unpackU8(dialConfigUnpacker, "dial sync resp config_shortcutId");
                        shortcutList.add(shortcut);
                    }
                    selfConfig.shortcutIdList = shortcutList;
                }
                bleDialSelfConfigList.add(selfConfig);
            }
        }
        // The timestamp is read only after the config list, so it cannot be present without one.
        if (!unPacker.hasNext()) {
            return;
        }
        timestamp = BleMsgUtils.unpackU32(unPacker, "dial sync resp timestamp");
    }

    public DialBleData toDialBleData() {
        DialBleData bleData = new DialBleData();
        bleData.currentDialId = currentDialId;
        // Without dial info only currentDialId is copied, and the config list is then not
        // converted either, even if it has entries.
        if (dialInfoList == null || dialInfoList.isEmpty()) {
            return bleData;
        }
        bleData.dialIds = new ArrayList<>(dialInfoList.size());
        bleData.dialStates = new LongSparseArray<>(dialInfoList.size());
        for (Pair<Long, Integer> dialInfo : dialInfoList) {
            if (dialInfo == null) {
                continue;
            }
            // With repeated ids, dialIds keeps every occurrence while dialStates keeps the last
            // value put. Example: (1001, 3) then (1001, 4) gives dialIds [1001, 1001] and
            // dialStates {1001: 4}.
            long id = dialInfo.first;
            int version = dialInfo.second;
            bleData.dialIds.add(id);
            bleData.dialStates.put(id, version);
        }
        if (bleDialSelfConfigList == null || bleDialSelfConfigList.isEmpty()) {
            return bleData;
        }
        bleData.selfConfigs = new ArrayList<>(bleDialSelfConfigList.size());
        for (BleDialSelfConfig config : bleDialSelfConfigList) {
            if (config == null) {
                continue;
            }
            DialBleData.SelfConfig selfConfig = new DialBleData.SelfConfig();
            selfConfig.color = config.color;
            selfConfig.dialId = config.dialId;
            if (config.shortcutIdList != null && !config.shortcutIdList.isEmpty()) {
                // Copied into a new list so the DialBleData does not share the response's list. An
                // empty or null list leaves the field as DialBleData.SelfConfig constructs it.
                selfConfig.shortcutIdList = new ArrayList<>(config.shortcutIdList);
            }
            bleData.selfConfigs.add(selfConfig);
        }
        return bleData;
    }

    @Override
    protected int getRespType() {
        return 7;
    }

    @Override
    public String toString() {
        return "BleDialSyncInfoResp{" +
                "dialInfoList=" + dialInfoList +
                ", currentDialId=" + currentDialId +
                ", bleDialSelfConfigList=" + bleDialSelfConfigList +
                ", code=" + code +
                '}';
    }
}
