/*
 * Response type built on this side: toPayload packs the subclass's writePayload output with
 * MessagePack, while received bytes are ignored.
 */
package com.vivo.framework.ble;

import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * 这里直接包装了BLE框架的Response，隔绝了第三方请求框架。
 */
public abstract class BleSyncResponseWrapper extends Response {
	/**
	 * Discards incoming bytes, so nothing sent by the peer reaches this type's fields.
	 */
	@Override
	public void parsePayload(byte[] bytes) {

	}

	@Override
	public byte[] toPayload() {
		MessageBufferPacker messageBufferPacker = MessagePack.newDefaultBufferPacker();
		// If writePayload or packing throws IOException, the trace is printed and this empty array
		// is returned instead of partial output.
		byte[] bytes = new byte[0];
		try {
			writePayload(messageBufferPacker);
			bytes = messageBufferPacker.toByteArray();
			messageBufferPacker.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * doc {@link org.msgpack.core.MessagePacker}
	 */
	protected abstract void writePayload(MessageBufferPacker packer) throws IOException;
}
