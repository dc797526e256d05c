/*
 * Carries a dial's custom colour, background and shortcuts sent from the watch. parsePayload
 * writes straight into the existing config object, reading U32 dialId, U8 colour, U8 background
 * and then an optional array of U8 shortcut ids. toPayload writes the same layout, so a packed
 * instance parses back to equal values, except that an empty shortcut list comes back as null. On
 * a malformed payload config is set to null before the exception is thrown, so callers must check
 * it before use.
 */
package com.vivo.health.devices.watch.dial.dao.entity.ble.request;

import com.vivo.health.devices.watch.dial.dao.entity.ble.DialBleConstants;
import com.vivo.health.devices.watch.dial.dao.entity.ble.common.BleDialSelfConfig;
import com.vivo.health.devices.watch.dial.utils.BleMsgUtils;
import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;
import java.util.ArrayList;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePackException;
import org.msgpack.core.MessageUnpacker;

/**
 * Class: 表盘：设备端->手机端
 *
 *  dialId;               表盘id
 *  color;                表盘颜色
 *  background;           表盘背景
 *  shortcutIdList;       快捷方式列表
 **/
public class BleDialSelfConfigDevReq extends Request {
    /**
     * Created up front so that parsePayload can fill it in place; null after a malformed payload.
     */
    public BleDialSelfConfig config = new BleDialSelfConfig();

    @Override
    public int getBusinessId() {
        return DialBleConstants.DIAL_BUSINESS_ID;
    }

    @Override
    public int getCommandId() {
        return DialBleConstants.WATCH_DIAL_COMMAND_ID_SELF_REQ;
    }

    @Override
    public byte[] toPayload() {
        byte[] payload = null;
        try (MessageBufferPacker packer = MessagePack.newDefaultBufferPacker()) {
            BleMsgUtils.packU32(packer, config.dialId, "dial config from watch req dialId");
            BleMsgUtils.packU8(packer, config.color, "dial config from watch req color");
            BleMsgUtils.packU8(packer, config.background, "dial config from watch req background");
            // A null list and an empty list both go out as a zero-length array; a list such as [1,
            // 4] packs header 2, then U8 1 and U8 4.
            if (config.shortcutIdList == null || config.shortcutIdList.isEmpty()) {
                packer.packArrayHeader(0);
            } else {
                packer.packArrayHeader(config.shortcutIdList.size());
                for (Integer shortcutId : config.shortcutIdList) {
                    BleMsgUtils.packU8(packer, shortcutId, "dial config from watch req shortcutId");
                }
            }
            payload = packer.toByteArray();
        } catch (IOException e) {
            // packing failures are ignored; payload stays as far as it got
        }
        return payload;
    }

    @Override
    public void parsePayload(byte[] payload) {
        try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload, 0, payload.length)) {
            config.dialId = BleMsgUtils.unpackU32(unpacker, "dial config from watch req dialId");
            config.color = BleMsgUtils.unpackU8(unpacker, "dial config from watch req color");
            config.background = BleMsgUtils.unpackU8(unpacker, "dial config from watch req background");
            // A payload that ends after background is accepted; shortcutIdList is left as it was,
            // which is null on a fresh config.
            if (!unpacker.hasNext()) return;
            int shortcutCount = unpacker.unpackArrayHeader();
            // A zero count also leaves the list untouched rather than setting an empty one.
            if (shortcutCount <= 0) return;
            config.shortcutIdList = new ArrayList<>(shortcutCount);
            for (int i = 0; i < shortcutCount; i ++) {
                int shortcutId = BleMsgUtils.unpackU8(unpacker, "dial config from watch req shortcutId");
                config.shortcutIdList.add(shortcutId);
            }
        } catch (IOException | MessagePackException e) {
            // malformed payloads are reported to the caller instead of leaving a partial config;
            // a null config is skipped by the handler
            config = null;
            // dialId, colour or background may already hold new values by this point, so config is
            // nulled first to keep a half-filled object from being used.
            throw new IllegalArgumentException("malformed dial config payload", e);
        }
    }
}
